/*
 * Fills SearchFragment's searchInput and searchGridView from the inflated view, by id and expected
 * type, under ButterKnife's TargetName_ViewBinding naming. unbind releases nothing, so the fields
 * keep their views.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.view.View;

import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.VerticalGridView;

import binding.ViewBinder;
import butterknife.Unbinder;

import com.ixbeza.legendpro.R;

public class SearchFragment_ViewBinding implements Unbinder {
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    target.searchInput = ViewBinder.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", SearchEditText.class);
    target.searchGridView = ViewBinder.findRequiredViewAsType(source, R.id.search_grid_view, "field 'searchGridView'", VerticalGridView.class);
  }

  @Override
  public void unbind() {
    // nothing to release
  }
}
