/*
 * Applies a subtitle choice, returned as a fragment result, to an IJKPlayerFragment, with a second
 * entry fixed at construction as fallback. When the chosen entry resolves to no format, the
 * fallback entry is checked. If it resolves to a format, its group is applied with track index -1.
 * If not, overrides are cleared. A chosen entry that resolves to a format is applied as it is. In
 * every case that does not throw, the chosen entry then keeps selectedIndex in overrideIndex and
 * all others get -1.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import y3.u_2;
import y3.v_2;

    public class IjkOptionRequestWithFallback implements FragmentResultListener {
        public final IJKPlayerFragment fragment;
        /**
         * Index into subtitleTracks of the fallback entry; it is read on every result, even when
         * the chosen entry has a format.
         */
        public final int targetIndex;
        public IjkOptionRequestWithFallback(IJKPlayerFragment playerFragment, int target){
            this.fragment = playerFragment;
            this.targetIndex = target;
        }
        @Override
        public void onFragmentResult(String requestKey, Bundle bundle) {
            int selectedIndex = bundle.getInt("OptionRequest");
            try {
                // get TrackOption objects
                IJKPlayerFragment.TrackOption option = fragment.subtitleTracks.get(selectedIndex);
                // The fallback lookup comes before the branch, so a targetIndex outside
                // subtitleTracks sends every result, even a valid choice, into the catch block.
                IJKPlayerFragment.TrackOption optionFallback = fragment.subtitleTracks.get(targetIndex);

                // track option object parameters
                v_2 o_trackGroup = option.trackGroup;
                u_2 format = (o_trackGroup == null) ? null : o_trackGroup.p[option.trackIndex];

                if (format == null) {
                    // no track selected: use the target option's group if it holds a track
                    v_2 fb_trackGroup = optionFallback.trackGroup;
                    // The fallback resolves the same way as the chosen entry: no group or an empty
                    // slot at its trackIndex gives null.
                    u_2 fallback = (fb_trackGroup == null) ? null :  fb_trackGroup.p[optionFallback.trackIndex];
                    if (fallback != null) {
                        // Track index -1 with a non-null group. Example: chosen entry 0 has no
                        // group, and target entry 2 has a format at its trackIndex, so the call
                        // becomes applyTrackOverride(fragment, -1, entry 2's group, entry 2's
                        // groupIndex).
                        IJKPlayerFragment.applyTrackOverride(fragment, -1, fb_trackGroup, optionFallback.groupIndex);
                    }
                    else{
                        // Neither entry resolves to a format, so overrides are cleared with the
                        // same (-1, null, -1) arguments as the non-fallback handler.
                        IJKPlayerFragment.applyTrackOverride(fragment, -1, null, -1);
                    }
                }

                else {
                    // track selection event !
                    IJKPlayerFragment.applyTrackOverride(fragment, option.trackIndex, option.trackGroup, option.groupIndex);
                }

                // select and deselect others options
                option.overrideIndex = selectedIndex;
                // The flag loop runs whichever branch was taken, so a fallback group applied above
                // still marks the chosen entry, not the target, as selected.
                for (int i = 0; i < fragment.subtitleTracks.size(); i++) {
                    IJKPlayerFragment.TrackOption op = fragment.subtitleTracks.get(i);
                    if (i != selectedIndex)
                        op.overrideIndex = -1;
                }
            }
            catch (Exception e) {
                // Exceptions are only printed, and flags keep their earlier values when the
                // failure happens before the loop.
                e.printStackTrace();
            }
        }
    }
