package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ixbeza.legendpro.R;

/**
 * Fills the fragment's view fields from the inflated view, pairing each layout id with a field
 * label and the expected view class. Ids, labels and field types must stay in step with the
 * layout.
 */
public class VLCPlayerFragment_ViewBinding implements Unbinder {
    private VLCPlayerFragment target;

    public VLCPlayerFragment_ViewBinding(VLCPlayerFragment fragment, View view) {
        this.target = fragment;
        fragment.rootLayout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
        fragment.channelInfoLayout = Utils.findRequiredViewAsType(view, R.id.channel_info_layout, "field 'channelInfoLayout'", FrameLayout.class);
        fragment.channelTitle = Utils.findRequiredViewAsType(view, R.id.channel_item_title, "field 'channelTitle'", TextView.class);
        fragment.epgTitle = Utils.findRequiredViewAsType(view, R.id.epg_title, "field 'epgTitle'", TextView.class);
        fragment.epgSubTitle = Utils.findRequiredViewAsType(view, R.id.epg_sub_title, "field 'epgSubTitle'", TextView.class);
        fragment.currentDate = Utils.findRequiredViewAsType(view, R.id.current_date, "field 'currentDate'", TextView.class);
        fragment.channelResolution = Utils.findRequiredViewAsType(view, R.id.channel_resolution, "field 'channelResolution'", TextView.class);
        fragment.channelLogo = Utils.findRequiredViewAsType(view, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        VLCPlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
