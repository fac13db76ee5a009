/*
 * Fills IJKPlayerFragment's nine bound view fields by looking up each id under the given source
 * view, and sets them all to null again in unbind. The constructor has to run after the layout
 * holding these ids is inflated. After unbind, the fragment must not touch these fields until it
 * is bound again.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixbeza.iboplayerpro.utility.CustomPlayerView;
import com.ixbeza.legendpro.R;

public class IJKPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind clears the same fields the constructor set.
   */
  private final IJKPlayerFragment target;

  public IJKPlayerFragment_ViewBinding(IJKPlayerFragment target, View source) {
    this.target = target;
    // Each lookup takes the source view, the id, a label naming the target field and the expected
    // view class.
    target.playerView = j1.a_2.a(source, R.id.full_screen_player_view, "field 'playerView'", CustomPlayerView.class);
    target.rootLayout = j1.a_2.a(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.channelInfoLayout = j1.a_2.a(source, R.id.channel_info_layout, "field 'channelInfoLayout'", FrameLayout.class);
    target.channelTitle = j1.a_2.a(source, R.id.channel_item_title, "field 'channelTitle'", TextView.class);
    target.epgTitle = j1.a_2.a(source, R.id.epg_title, "field 'epgTitle'", TextView.class);
    target.epgSubTitle = j1.a_2.a(source, R.id.epg_sub_title, "field 'epgSubTitle'", TextView.class);
    target.currentDate = j1.a_2.a(source, R.id.current_date, "field 'currentDate'", TextView.class);
    target.channelResolution = j1.a_2.a(source, R.id.channel_resolution, "field 'channelResolution'", TextView.class);
    target.channelLogo = j1.a_2.a(source, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clears exactly the nine fields set in the constructor.
    target.playerView = null;
    target.rootLayout = null;
    target.channelInfoLayout = null;
    target.channelTitle = null;
    target.epgTitle = null;
    target.epgSubTitle = null;
    target.currentDate = null;
    target.channelResolution = null;
    target.channelLogo = null;
  }
}
