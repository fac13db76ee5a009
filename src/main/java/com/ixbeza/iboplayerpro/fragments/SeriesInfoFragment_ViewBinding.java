package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ixbeza.legendpro.R;

public class SeriesInfoFragment_ViewBinding implements Unbinder {
  public SeriesInfoFragment_ViewBinding(SeriesInfoFragment target, View source) {
    target.seasonsListView = Utils.findRequiredViewAsType(source, R.id.seasons_list_view, "field 'seasonsListView'", ListView.class);
    target.episodeListView = Utils.findRequiredViewAsType(source, R.id.episodes_list_view, "field 'episodeListView'", ListView.class);
    target.seriesInfo = Utils.findRequiredViewAsType(source, R.id.series_info, "field 'seriesInfo'", TextView.class);
    target.seriesDescription = Utils.findRequiredViewAsType(source, R.id.series_description, "field 'seriesDescription'", TextView.class);
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_poster, "field 'backgroundImageView'", ImageView.class);
    target.mainPoster = Utils.findRequiredViewAsType(source, R.id.main_poster, "field 'mainPoster'", ImageView.class);
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // nothing to release
  }
}
