package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.HideCategoryAdapter;
import stream.Repository;
import app.stream.StreamCategory;
import stream.StreamInfo;
import app.ui2.ItemClickSupport;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbeza.legendpro.R;

import java.util.ArrayList;

/**
 * Shows a module list (live, movies, series) and that module's categories. Clicking a category
 * toggles its hidden flag and copies the flag to the category's streams.
 */
public class HideCategoriesFragment extends Fragment {
    @BindView(R.id.hide_categories_recycler_view)
    public VerticalGridView categoryListView;
    @BindView(R.id.module_recycler_view)
    public VerticalGridView moduleListView;

    public ArrayList<StreamCategory> categories;
    public ArrayList<StreamCategory> modules;
    public int categoryType;
    public HideCategoryAdapter categoryAdapter;
    public CategoryAdapter moduleAdapter;
    /**
     * Row of the highlighted module; starts at 0, the live module.
     */
    public int selectedModulePosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);
        ButterKnife.bind(this, view);
        modules = new ArrayList<>();

        // Row order matters: moduleClickListener maps rows 0, 1 and 2 to categoryType 1, 2 and 3.
        // Counts are the list sizes at view creation.
        modules.add(new StreamCategory("111111", getString(R.string.television), Repository.getRepository(requireContext()).liveCategories.size(), "1p", 1,
                false, 1));
        modules.add(new StreamCategory("222222", getString(R.string.movies),
                Repository.getRepository(requireContext()).movieCategories.size(), "1p", 2,
                false, 2));
        modules.add(new StreamCategory("333333", getString(R.string.series),
                Repository.getRepository(requireContext()).seriesCategories.size(), "1p", 3,
                false, 3));

        moduleAdapter = new CategoryAdapter(getContext(), modules);
        moduleListView.setAdapter(moduleAdapter);

        categories = new ArrayList<>();
        ArrayList<StreamCategory> storedCategories = Repository.getRepository(requireContext()).liveCategories;
        // With three or fewer live categories the list starts empty; listeners are still set.
        // With five, indexes 3 and 4 are shown.
            // the first three entries are not listed
            for (int i = 3; i < storedCategories.size(); i++) {
                categories.add(storedCategories.get(i));
            }
            categoryAdapter = new HideCategoryAdapter(categories, getContext());
            categoryListView.setAdapter(categoryAdapter);

            ItemClickSupport.get(moduleListView).itemClickListener = moduleClickListener;
            ItemClickSupport.get(categoryListView).itemClickListener = categoryClickListener;

            // Posted so the row exists before its itemView is clicked. The click runs
            // moduleClickListener and loads that module's categories.
            moduleListView.post(selectModuleRunnable);
        return view;
    }

    public ItemClickSupport.ItemClickListener categoryClickListener = new ItemClickSupport.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int position, View v) {

            // Toggles the flag first so the saved category and the copied stream flag agree.
            categories.get(position).hidden = !categories.get(position).hidden;
            categoryAdapter.a.d(position, 1);

            Repository.getRepository(requireContext()).updateCategory(categories.get(position));

            StreamCategory hiddenCategory = categories.get(position);

            ArrayList<StreamInfo> streams = null;
            // Any type other than 1 or 2, including the initial 0, selects series streams.
            switch (categoryType) {
                case 1:
                    streams = Repository.getRepository(requireContext()).liveStreams;
                    break;
                case 2:
                    streams = Repository.getRepository(requireContext()).movieStreams;
                    break;
                default:
                    streams = Repository.getRepository(requireContext()).seriesStreams;
            }

            ArrayList<StreamInfo> filteredStreams = new ArrayList<>();
            for (StreamInfo stream : streams) {
                // Streams with a null categoryId are skipped. Only the matching streams are
                // updated and written back.
                if (stream.categoryId != null && stream.categoryId.equals(hiddenCategory.id)) {
                    stream.hidden = hiddenCategory.hidden;
                    filteredStreams.add(stream);
                }
            }

            Repository.getRepository(requireContext()).updateStreams(filteredStreams);
        }
    };

    public ItemClickSupport.ItemClickListener moduleClickListener = new ItemClickSupport.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int position, View v) {
            ArrayList<StreamCategory> list;
            // Row 1 is movies and row 2 is series; any other row falls back to live.
            switch (position) {
                case 1:
                    categoryType = 2;
                    list = Repository.getRepository(requireContext()).movieCategories;
                    break;
                case 2:
                    categoryType = 3;
                    list = Repository.getRepository(requireContext()).seriesCategories;
                    break;
                default:
                    categoryType = 1;
                    list = Repository.getRepository(requireContext()).liveCategories;
            }

            // the first three entries are not listed
            ArrayList<StreamCategory> storedCategories = new ArrayList<>();
            // Three or fewer categories leave an empty list.
            if (list.size() > 3) {
                for (int i = 3; i < list.size(); i++) {
                    storedCategories.add(list.get(i));
                }
            }

            categories = storedCategories;

            // Marks and redraws the new row, then redraws the previous one, before the stored
            // position is overwritten.
            moduleAdapter.selectedPosition = position;
            moduleAdapter.a.d(position, 1);
            moduleAdapter.c(selectedModulePosition);
            selectedModulePosition = position;

            // A new adapter is needed because categories now refers to a different list.
            categoryAdapter = new HideCategoryAdapter(categories, getContext());
            categoryListView.setAdapter(categoryAdapter);
            categoryListView.requestFocus();
        }
    };

    public Runnable selectModuleRunnable = new Runnable() {
        @Override
        public void run() {
            moduleListView.G(selectedModulePosition).itemView.performClick();
        }
    };
}
