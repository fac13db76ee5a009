/*
 * Binds the six view fields of MoviesSeriesFragment, as ButterKnife's bind call expects of a class
 * with this name. The constructor looks up each view in the inflated root by id and expected type
 * through ViewBinder.findRequiredViewAsType. unbind sets those same fields back to null.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;

import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import binding.ViewBinder;

public class MoviesSeriesFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind clears the fields of the same fragment the constructor filled.
     */
    private final MoviesSeriesFragment target;

    public MoviesSeriesFragment_ViewBinding(MoviesSeriesFragment target, View source) {
        this.target = target;

        // Each id must be present in source with the stated type. The quoted text names the field
        // being bound.
        target.customLogo = ViewBinder.findRequiredViewAsType(source, R.id.logo_image_view, "field 'customLogo'", ImageView.class);
        target.categoryRecyclerView = ViewBinder.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'categoryRecyclerView'", CustomVerticalGridView.class);
        target.videoRecyclerView = ViewBinder.findRequiredViewAsType(source, R.id.video_recycler_view, "field 'videoRecyclerView'", VerticalGridView.class);
        target.moduleTitle = ViewBinder.findRequiredViewAsType(source, R.id.module_title, "field 'moduleTitle'", TextView.class);
        target.searchButton = ViewBinder.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageButton.class);
        target.sortButton = ViewBinder.findRequiredViewAsType(source, R.id.sort_button, "field 'sortButton'", ImageButton.class);

    }

    @Override
    public void unbind() {
        // Clearing the fields drops the fragment's references to the views, so no field keeps
        // pointing at a view after unbinding.
        target.customLogo = null;
        target.categoryRecyclerView = null;
        target.videoRecyclerView = null;
        target.moduleTitle = null;
        target.searchButton = null;
        target.sortButton = null;
    }
}
