package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ixbeza.iboplayerpro.utility.CustomPlayerView;
import com.ixbeza.legendpro.R;

public class PlayerFragment_ViewBinding implements Unbinder {
    private PlayerFragment target;

    /**
     * Only these nine fields are assigned here. subtitlesButton, audioTracksButton and
     * subtitleView are set by hand in J.
     */
    public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
        this.target = target;
        target.playerView = Utils.findRequiredViewAsType(source, R.id.full_screen_player_view, "field 'playerView'",
                CustomPlayerView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
        target.channelInfoLayout = Utils.findRequiredViewAsType(source, R.id.channel_info_layout, "field 'channelInfoLayout'",
                FrameLayout.class);
        target.channelTitle = Utils.findRequiredViewAsType(source, R.id.channel_item_title, "field 'channelTitle'",
                TextView.class);
        target.epgTitle = Utils.findRequiredViewAsType(source, R.id.epg_title, "field 'epgTitle'", TextView.class);
        target.epgSubTitle = Utils.findRequiredViewAsType(source, R.id.epg_sub_title, "field 'epgSubTitle'", TextView.class);
        target.currentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'currentDate'", TextView.class);
        target.channelResolution = Utils.findRequiredViewAsType(source, R.id.channel_resolution, "field 'channelResolution'", TextView.class);
        target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
