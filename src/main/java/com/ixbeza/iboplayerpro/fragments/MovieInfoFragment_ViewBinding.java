/*
 * Fills the seven view fields of a MovieInfoFragment from a root view. The constructor assigns
 * each field by calling a_2.a with the view, the field's resource id, a description string and the
 * expected widget class. unbind sets the same seven fields back to null.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixbeza.legendpro.R;

import j1.a_2;

public class MovieInfoFragment_ViewBinding implements Unbinder {
  private final MovieInfoFragment target;

  /**
   * Each resource id here matches the one in the field's BindView annotation in MovieInfoFragment.
   */
  public MovieInfoFragment_ViewBinding(MovieInfoFragment target, View source) {
    this.target = target;
    target.movieTitleTextView = a_2.a(source, R.id.movie_title1, "field 'movieTitleTextView'", TextView.class);
    target.moviePoster = a_2.a(source, R.id.movie_poster, "field 'moviePoster'", ImageView.class);
    target.movieBackground = a_2.a(source, R.id.movie_background, "field 'movieBackground'", ImageView.class);
    target.playButton = a_2.a(source, R.id.play_movie_button, "field 'playButton'", Button.class);
    target.favoriteButton = a_2.a(source, R.id.favorite_button, "field 'favoriteButton'", Button.class);
    target.movieDetails = a_2.a(source, R.id.movie_details, "field 'movieDetails'", TextView.class);
    target.movieDescription = a_2.a(source, R.id.movie_synopsis, "field 'movieDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    // After unbind, code that reads these fields, such as the focus request in onResume, sees
    // null.
    target.movieTitleTextView = null;
    target.moviePoster = null;
    target.movieBackground = null;
    target.playButton = null;
    target.favoriteButton = null;
    target.movieDetails = null;
    target.movieDescription = null;
  }
}
