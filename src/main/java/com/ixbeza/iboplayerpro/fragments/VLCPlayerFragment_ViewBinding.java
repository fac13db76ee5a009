/*
 * Fills eight channel-info view fields of a VLCPlayerFragment from an inflated view, and clears
 * them again through the ButterKnife Unbinder contract. The constructor sets each field by passing
 * the view, a resource id, a field description and the expected class to j1.a_2.a. unbind nulls
 * the same eight fields, so the fragment holds none of these views after release.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixbeza.legendpro.R;

public class VLCPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind clears fields on the same fragment the constructor filled.
     */
    private final VLCPlayerFragment target;

    public VLCPlayerFragment_ViewBinding(VLCPlayerFragment fragment, View view) {
        this.target = fragment;
        // The quoted description names the field being set, and the class argument matches that
        // field's declared type.
        fragment.rootLayout = j1.a_2.a(view, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
        fragment.channelInfoLayout = j1.a_2.a(view, R.id.channel_info_layout, "field 'channelInfoLayout'", FrameLayout.class);
        fragment.channelTitle = j1.a_2.a(view, R.id.channel_item_title, "field 'channelTitle'", TextView.class);
        fragment.epgTitle = j1.a_2.a(view, R.id.epg_title, "field 'epgTitle'", TextView.class);
        fragment.epgSubTitle = j1.a_2.a(view, R.id.epg_sub_title, "field 'epgSubTitle'", TextView.class);
        fragment.currentDate = j1.a_2.a(view, R.id.current_date, "field 'currentDate'", TextView.class);
        fragment.channelResolution = j1.a_2.a(view, R.id.channel_resolution, "field 'channelResolution'", TextView.class);
        fragment.channelLogo = j1.a_2.a(view, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Every field assigned in the constructor must be nulled here; a binding added above needs
        // a matching line here, or the fragment keeps a reference to that view after unbind.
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
