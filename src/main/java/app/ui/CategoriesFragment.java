/*
 * Shows the visible live-TV categories as a one-column grid, opens a LiveTvFragment for the
 * category the user picks, and runs a sort mode that a long press starts. onViewCreated filters
 * the categories, orders them by listPosition and registers CategoryItemListener for clicks and
 * long clicks. That listener calls back into openCategory, showParentalPasswordDialog and
 * exitSortMode, and it reads categories, categoryAdapter and findCachedView. The static
 * lastSelectedPosition is shared with the listener and restores the grid selection in onResume.
 * backCallback is added to the back dispatcher only while sort mode is on, so the back key can
 * leave sort mode instead of leaving the screen.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeBaseActivity;
import app.home.MultiClickListener;
import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.ui.adapter.CategoryAdapter;
import app.ui2.ItemClickSupport;
import com.ixbeza.iboplayerpro.fragments.SearchFragment;
import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CategoriesFragment extends Fragment {
    /**
     * Static, so the chosen row outlives any one fragment instance. It starts at 3 and is
     * rewritten by CategoryItemListener when a tap ends sort mode.
     */
    public static int lastSelectedPosition = 3;
    public ArrayList<StreamCategory> categories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;
    public LiveTvFragment channelsFragment;
    /**
     * Both listeners are the same class, and its constructor does not keep the second argument.
     * Which event an instance handles depends only on the ItemClickSupport slot it is assigned to
     * in onViewCreated.
     */
    public ItemClickSupport.ItemClickListener focusListener = new CategoryItemListener(this, 0);
    public ItemClickSupport.ItemLongClickListener clickListener = new CategoryItemListener(this, 1);
    /**
     * Enabled from creation but registered only by onItemLongClick; exitSortMode detaches it
     * again.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The press is consumed here even when sort mode is already off; in that case the
            // callback only detaches, so the next press gets the normal back handling.
            if(((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).getSortMode()){
                exitSortMode();
            }
            remove();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_tv_categories, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A list with zero or one entry needs no ordering, hence the size check before sorting by
        // listPosition.
        categories = HomeBaseActivity.filterVisibleCategories(RepositoryProvider.getRepository(requireContext()).liveCategories);
        if (categories.size() > 1) {
            Collections.sort(categories, new CategorySortComparator());
        }
        categoryAdapter = new CategoryAdapter(getContext(), categories);
        // findCachedView needs getView() to be non-null, which holds here because onCreateView has
        // already returned the inflated layout.
        CustomVerticalGridView lRecyclerView = (CustomVerticalGridView) findCachedView(R.id.category_recycler_view);
        lRecyclerView.setNumColumns(1);
        RecyclerView lRecyclerView1 = (CustomVerticalGridView) findCachedView(R.id.category_recycler_view);
        lRecyclerView1.setAdapter(categoryAdapter);
        ItemClickSupport lItemClickSupport = ItemClickSupport.get((CustomVerticalGridView) findCachedView(R.id.category_recycler_view));
        lItemClickSupport.itemClickListener = focusListener;
        lItemClickSupport.itemLongClickListener = clickListener;
        ImageButton lImageButton = (ImageButton) findCachedView(R.id.search_button);
        lImageButton.setOnClickListener(new MultiClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached views so a recreated view hierarchy is looked up afresh instead of
        // reusing widgets from the destroyed one.
        viewCache.clear();
    }

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Memoizes findViewById per id. A miss is not stored, so a lookup made before the view exists
     * is retried on the next call. Returns null when there is no root view or no view with that
     * id.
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

    /**
     * Re-applies the static lastSelectedPosition to the grid each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).setSelectedPosition(lastSelectedPosition);
    }

    /**
     * The new LiveTvFragment reads the index under "category_position". It is added on top of this
     * fragment in fragment_layout rather than replacing it, and goes on the back stack so back
     * removes it and shows this list again.
     */
    public final void openCategory(int position) {
        LiveTvFragment lChannelsFragment = new LiveTvFragment();
        Bundle lBundle = new Bundle();
        lBundle.putInt("category_position", position);
        lChannelsFragment.setArguments(lBundle);
        channelsFragment = lChannelsFragment;
        FragmentManager lFragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();
        // 4099 is the value of FragmentTransaction.TRANSIT_FRAGMENT_FADE.
        lFragmentTransaction.setTransition(4099);
        LiveTvFragment currentFragment = channelsFragment;
        lFragmentTransaction.add(R.id.fragment_layout, currentFragment, "LIVE_TV");
        lFragmentTransaction.addToBackStack(null);
        lFragmentTransaction.commit();
    }

    public SearchFragment searchFragment;

    /**
     * Undoes what onItemLongClick set up. The list is put back in listPosition order, the
     * foregrounds on the search button, logo and guide become transparent, and the adapter
     * highlight is switched off with focusedPosition reset to -2. Then the selected row is
     * redrawn, the grid leaves sort mode and backCallback is detached.
     */
    public final void exitSortMode() {
        List<StreamCategory> lStreamCategories = this.categories;
        if (lStreamCategories.size() > 1) {
            Collections.sort(lStreamCategories, new SortKeyComparator());
        }
        Iterator<View> iterator = Arrays.asList(findCachedView(R.id.search_button), findCachedView(R.id.logo_image_view), findCachedView(R.id.categories_guide)).iterator();
        while(iterator.hasNext()) {
            View view = iterator.next();
            // View.setForeground exists only from API 23, so older devices skip the overlay change
            // and only the highlight and sort state are reset.
            if (Build.VERSION.SDK_INT >= 23) {
                view.setForeground(ContextCompat.getDrawable(requireContext(), R.color.transparent));
            }
        }
        CategoryAdapter lCategoryAdapter = this.categoryAdapter;
        if (lCategoryAdapter != null) {
            lCategoryAdapter.highlightFocused = false;
        }
        if (lCategoryAdapter != null) {
            lCategoryAdapter.focusedPosition = -2;
        }
        if (lCategoryAdapter != null) {
            // Redraws the currently selected row so it drops the sort highlight.
            lCategoryAdapter.notifyItemChanged(((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).getSelectedPosition());
        }
        ((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).setSortMode(false);
        // Once detached, the callback no longer intercepts back presses.
        this.backCallback.remove();
    }

    public CategoriesFragment() {
        super();
    }

    /**
     * CategoryItemListener calls this for titles that look adult. This method does not open the
     * category itself; it only hands the position to PasswordDialogListener, which runs from the
     * OK button.
     */
    public final void showParentalPasswordDialog(int position) {
        LinearLayout lLinearLayout = new LinearLayout(requireContext());
        lLinearLayout.setOrientation(LinearLayout.VERTICAL);
        lLinearLayout.setTop(15);
        lLinearLayout.setBottom(15);
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(requireContext());
        lBuilder.setTitle(getString(R.string.parental_control));
        EditText lEditText = new EditText(requireContext());
        // 18 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_VARIATION_PASSWORD, which gives a
        // masked numeric field.
        lEditText.setInputType(18);
        lEditText.setHint(getString(R.string.parental_control_pwd_hint));
        // On devices that report this system feature, the hint and the typed text get explicit
        // white colors.
        if (requireContext().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            lEditText.setHintTextColor(ContextCompat.getColor(this.requireContext(), R.color.white_overlay));
            lEditText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.white));
        }
        lLinearLayout.addView(lEditText);
        lBuilder.setView(lLinearLayout);
        lBuilder.setPositiveButton(getString(R.string.ok), new PasswordDialogListener(lEditText, this, position));
        lBuilder.setNegativeButton(getString(R.string.cancel), DismissDialogListener.dismissEpgDialog);
        lBuilder.show();
    }

}
