package com.ixbeza.iboplayerpro.fragments;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.legendpro.R;

/**
 * Fills both grids; findRequiredViewAsType throws if either id is missing or has another view
 * type.
 */
public class HideCategoriesFragment_ViewBinding implements Unbinder {
    private final HideCategoriesFragment target;

    public HideCategoriesFragment_ViewBinding(HideCategoriesFragment target, View source) {
        this.target = target;
        target.moduleListView = Utils.findRequiredViewAsType(source, R.id.module_recycler_view, "field 'moduleListView'", VerticalGridView.class);
        target.categoryListView = Utils.findRequiredViewAsType(source, R.id.hide_categories_recycler_view, "field 'categoryListView'", VerticalGridView.class);
    }

    @Override
    public void unbind() {
        target.moduleListView = null;
        target.categoryListView = null;
    }
}
