/*
 * Dialog fragment that lists the themes in a single-column Leanback grid. onCreate asks the
 * hosting MainActivity for the saved theme index and builds the adapter with it. onViewCreated
 * attaches that adapter, selects and focuses the saved row, and sends item clicks to a
 * MultiDispatcher built around this fragment. Views are looked up through a cache that lasts for
 * one view lifecycle and that onDestroyView empties.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.VerticalGridView;

import app.db.MultiDispatcher;
import app.ui.adapter.ThemesAdapter;
import app.ui2.ItemClickSupport;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ThemesFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
  public  Map<Integer, View> viewCache = new LinkedHashMap<>();
    public int selectedPosition;

    public ItemClickSupport.ItemClickListener selectionListener =
            new MultiDispatcher(this);
    public ThemesAdapter themesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because of this cast, the fragment must be hosted by MainActivity; any other activity
        // throws ClassCastException.
        selectedPosition = ((MainActivity) requireActivity()).getSavedThemeIndex();
        themesAdapter = new ThemesAdapter(requireContext(), selectedPosition);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater
                .inflate(R.layout.fragment_themes, container, false);
    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {

        ((VerticalGridView)
                findCachedViewById(R.id.themes_vertical_grid_view)).
                setNumColumns(1);
        ((VerticalGridView)
                findCachedViewById(R.id.themes_vertical_grid_view)).
                setAdapter(themesAdapter);
        ((VerticalGridView)
                findCachedViewById(R.id.themes_vertical_grid_view)).
                setSelectedPosition(selectedPosition);
        ((VerticalGridView)
                findCachedViewById(R.id.themes_vertical_grid_view)).requestFocus();

        // Clicks are routed by storing selectionListener in the grid's ItemClickSupport. This runs
        // on every view creation, so a recreated view gets the listener again.
        ItemClickSupport
                .get((VerticalGridView)
                        findCachedViewById(R.id.themes_vertical_grid_view))
                .itemClickListener = selectionListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops views from the destroyed hierarchy, so a recreated view is
        // looked up fresh and no stale view is returned.
        viewCache.clear();
    }

    // Looks a view up in the fragment's root view once and keeps it in the cache.
    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View res = map.get(id);
        // Misses are not cached. Before the view exists, or when the id is absent, the method
        // returns null, and the next call searches again.
        if (res == null) {
            View fView = getView();
            if (null == fView) {
                res = null;
            }else {
                res = fView.findViewById(id);
                if(null == res){
                    res = null;
                }else{
                    map.put(id, res);
                }
            }
        }
        return res;
    }
}
