/*
 * Fills the seven view fields of SeriesInfoFragment from the inflated layout: the two list views,
 * the two text views and the three image views. Each lookup passes the view id, the field's name
 * as text, and the class the field expects. ButterKnife finds this class by its
 * TargetName_ViewBinding name. unbind releases nothing, so the fields keep their views after
 * unbinding.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import binding.ViewBinder;
import butterknife.Unbinder;

import com.ixbeza.legendpro.R;

public class SeriesInfoFragment_ViewBinding implements Unbinder {
  public SeriesInfoFragment_ViewBinding(SeriesInfoFragment target, View source) {
    target.seasonsListView = ViewBinder.findRequiredViewAsType(source, R.id.seasons_list_view, "field 'seasonsListView'", ListView.class);
    target.episodeListView = ViewBinder.findRequiredViewAsType(source, R.id.episodes_list_view, "field 'episodeListView'", ListView.class);
    target.seriesInfo = ViewBinder.findRequiredViewAsType(source, R.id.series_info, "field 'seriesInfo'", TextView.class);
    target.seriesDescription = ViewBinder.findRequiredViewAsType(source, R.id.series_description, "field 'seriesDescription'", TextView.class);
    target.backgroundImageView = ViewBinder.findRequiredViewAsType(source, R.id.background_poster, "field 'backgroundImageView'", ImageView.class);
    target.mainPoster = ViewBinder.findRequiredViewAsType(source, R.id.main_poster, "field 'mainPoster'", ImageView.class);
    target.favoriteButton = ViewBinder.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // nothing to release
  }
}
