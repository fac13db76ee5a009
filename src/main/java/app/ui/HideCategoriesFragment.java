/*
 * Builds a screen with two grids. The first holds three fixed module rows for TV, movies and
 * series, each counting the matching category list in the repository. The second holds the
 * repository's live categories and is handed to the hide-category adapter. Each grid gets its own
 * adapter and its own click listener through ItemClickSupport, and a task is posted to run once
 * the module grid is attached. All lists are read from the repository when the view is created, so
 * they show its contents at that moment only.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

import com.ixbeza.legendpro.R;

import app.db.UpdateTask;
import app.home.MultiClickListener;
import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.HideCategoryAdapter;
import app.ui2.ItemClickSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HideCategoriesFragment extends Fragment {
    public static final int INIT_MARKER = 0;
    public HideCategoryAdapter hiddenCategoriesAdapter;
    public CategoryAdapter categoriesAdapter;
    public ArrayList<StreamCategory> allCategories;
    public ArrayList<StreamCategory> visibleCategories;
    public int firstVisibleIndex;
    public int lastVisibleIndex;
    /**
     * Emptied in onDestroyView so entries tied to a destroyed view hierarchy are not kept.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Both listeners use the same class and differ only by the int: 0 goes on the module grid and
     * 1 on the hide-categories grid.
     */
    public ItemClickSupport.ItemClickListener moduleFocusListener = new CategoryItemListener2(this, 0);
    public ItemClickSupport.ItemClickListener categoryFocusListener = new CategoryItemListener2(this, 1);
    /**
     * Posted to the module grid at the end of onCreateView, so it runs later on the UI thread once
     * that view is attached rather than during inflation.
     */
    public Runnable postLayoutAction = new UpdateTask(this);

    public HideCategoriesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requireArguments().getString("param1");
            requireArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_hide_categories, container, false);
        // Recreated on every onCreateView, so returning to this fragment rebuilds the module rows
        // from the current repository sizes.
        this.allCategories = new ArrayList();

        ArrayList<StreamCategory> arrayList = this.allCategories;
        String string = getString(R.string.television);
        int size = RepositoryProvider.getRepository(requireContext()).liveCategories.size();
        String appString = "1p";
        int noOfAppList = 1;
        boolean isHidden = false;
        int order = 1;
        // Each module row carries a fixed id, its localized title, the size of the matching
        // repository list as its count, and an order equal to its position. For example, 40 live
        // categories give the TV row a count of 40.
        arrayList.add(new StreamCategory("111111", string, size, appString, noOfAppList, isHidden, order));

        ArrayList<StreamCategory> arrayList2 = this.allCategories;
        String string2 = getString(R.string.movies);
        int size2 = RepositoryProvider.getRepository(requireContext()).movieCategories.size();
        String appString1 = "1p";
        int noOfAppList1 = 2;
        boolean isHidden1 = false;
        int order1 = 2;
        arrayList2.add(new StreamCategory("222222", string2, size2, appString1, noOfAppList1, isHidden1, order1));

        ArrayList<StreamCategory> arrayList3 = this.allCategories;
        String string3 = getString(R.string.series);
        int size3 = RepositoryProvider.getRepository(requireContext()).seriesCategories.size();
        String appString2 = "1p";
        int noOfAppList2 = 3;
        boolean isHidden2 = false;
        int order2 = 3;
        arrayList3.add(new StreamCategory("333333", string3, size3, appString2, noOfAppList2, isHidden2, order2));

        Context context = getContext();
        ArrayList<StreamCategory> arrayList4 = this.allCategories;
        this.categoriesAdapter = new CategoryAdapter(context, arrayList4);
        VerticalGridView findViewById = (VerticalGridView) fragView.findViewById(R.id.module_recycler_view);
        findViewById.setAdapter(this.categoriesAdapter);
        this.visibleCategories = new ArrayList();
        ArrayList<StreamCategory> listOfAllCategories = RepositoryProvider.getRepository(requireContext()).liveCategories;
        ImageButton pinChangeButton = (ImageButton) fragView.findViewById(R.id.pin_change_button);
        pinChangeButton.setOnClickListener(new MultiClickListener(this));
            // The copy starts at index 3, so the first three live categories never reach the hide
            // list. With 10 live categories, indices 3 to 9 give seven rows; with three or fewer,
            // the list stays empty. Only references are copied, so any change made to those
            // StreamCategory objects also shows in the repository's list.
            int count = listOfAllCategories.size();
            for (int index = 3; index < count; index++) {
                ArrayList<StreamCategory> visibleCategories = this.visibleCategories;
                visibleCategories.add(listOfAllCategories.get(index));
            }
            ArrayList<StreamCategory> visibleCategories2 = this.visibleCategories;
            Context context2 = getContext();
            this.hiddenCategoriesAdapter = new HideCategoryAdapter(visibleCategories2, context2);
            VerticalGridView findViewById2 = (VerticalGridView) fragView.findViewById(R.id.hide_categories_recycler_view);
            findViewById2.setAdapter(this.hiddenCategoriesAdapter);

            // The listener field is assigned rather than added to, so each grid keeps exactly one
            // click listener and a later assignment replaces it.
            ItemClickSupport support1 = ItemClickSupport.get((VerticalGridView) fragView.findViewById(R.id.module_recycler_view));
            support1.itemClickListener = this.moduleFocusListener;
            ItemClickSupport support2 = ItemClickSupport.get((VerticalGridView) fragView.findViewById(R.id.hide_categories_recycler_view));
            support2.itemClickListener = this.categoryFocusListener;
            ((VerticalGridView) fragView.findViewById(R.id.module_recycler_view)).post(postLayoutAction);


        return fragView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();

    }
}
