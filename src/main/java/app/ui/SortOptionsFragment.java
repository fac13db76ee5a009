/*
 * Shows the sort options as a one-column grid with the stored choice preselected. onCreate maps
 * the saved SORT_PREFERENCE to a row index and builds the SortOptionAdapter with it. onViewCreated
 * attaches that adapter, selects and focuses that row, and sends item clicks to a MultiDispatcher
 * built with this fragment. onCreate must run first, because onViewCreated throws when the adapter
 * is missing.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.db.MultiDispatcher;
import app.ui.adapter.SortOptionAdapter;
import app.ui2.ItemClickSupport;
import app.strings.StringDecoder;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SortOptionsFragment extends DialogFragment {
    public static final int INITIAL_SORT;
    public static final int DEFAULT_VALUE = 0;
    public SortOptionAdapter sortOptionsAdapter;
    public int selectedSort;

    /**
     * Assigned to the grid's ItemClickSupport in onViewCreated.
     */
    public ItemClickSupport.ItemClickListener focusListener = new MultiDispatcher(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means the dialog only works inside MainActivity; any other host throws
        // ClassCastException.
        MainActivity lMainActivity1 = (MainActivity) requireActivity();
        // Stored values 112 to 115 map to rows 1 to 4. A missing key reads as 112 and gives row 1,
        // and any other stored value gives row 0. The preferences file name comes from
        // StringDecoder.decode.
        switch(lMainActivity1.getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), 0).getInt("SORT_PREFERENCE", 112)) {
            case 112:
                selectedSort = 1;
                break;
            case 113:
                selectedSort = 2;
                break;
            case 114:
                selectedSort = 3;
                break;
            case 115:
                selectedSort = 4;
                break;
            default:
                selectedSort = 0;
                break;
        }
        // The adapter gets the same index that onViewCreated selects in the grid, so the marked
        // row and the focused row match.
        sortOptionsAdapter = new SortOptionAdapter(requireContext(), selectedSort);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sort_options, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((VerticalGridView) findCachedView(R.id.sort_options_view)).setNumColumns(1);
        RecyclerView lRecyclerView = (VerticalGridView) findCachedView(R.id.sort_options_view);
        SortOptionAdapter lSortOptionsAdapter = this.sortOptionsAdapter;
        if (lSortOptionsAdapter != null) {
            lRecyclerView.setAdapter(lSortOptionsAdapter);
            ((VerticalGridView) findCachedView(R.id.sort_options_view)).setSelectedPosition(selectedSort);
            ((VerticalGridView) findCachedView(R.id.sort_options_view)).requestFocus();
            ItemClickSupport.get((VerticalGridView) findCachedView(R.id.sort_options_view)).itemClickListener = focusListener;
        } else {
            throw new IllegalStateException("lateinit property sortOptionsAdapter has not been initialized");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Memoizes findViewById per id and skips misses, so a later call retries. onDestroyView clears
     * it so a recreated view never gets stale widgets.
     */
    public View findCachedView(int id) {
        Map cache = viewCache;
        if(cache.get(id) == null) {
            View view = getView();
            View new_value = view != null ? view.findViewById(id) : null;
            if (new_value != null) {
                cache.put(id, new_value);
            }
        }
        return ((View) cache.get(id));
    }

    public SortOptionsFragment() {
        super();
    }

    static {
        // Sets INITIAL_SORT to 0, the same value as DEFAULT_VALUE.
        INITIAL_SORT = 0;
    }
}
