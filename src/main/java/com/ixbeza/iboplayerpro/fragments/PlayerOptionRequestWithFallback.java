/*
 * Applies an audio choice, returned as a fragment result, to a PlayerFragment, with a fallback
 * Track fixed at construction. A chosen Track with a format is passed to selectTrack as
 * (groupIndex, trackGroup, trackIndex). A chosen Track without one falls back to the target
 * Track's group and trackIndex with -1 in the first slot, when that group has a format. Otherwise
 * selection is cleared with (-1, null, -1). The chosen Track then keeps selectedIndex in
 * selectionFlags and every other Track gets -1.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import y3.u_2;
import y3.v_2;

public class PlayerOptionRequestWithFallback implements FragmentResultListener {
        public final PlayerFragment playerFragment;
        /**
         * Index into audioTracks of the fallback Track; it is looked up on every result.
         */
        public final int targetIndex;
        public PlayerOptionRequestWithFallback(PlayerFragment playerFragment, int target){
            this.playerFragment = playerFragment;
            this.targetIndex = target;
        }
        @Override
        public void onFragmentResult(String requestKey, Bundle bundle) {
            int selectedIndex = bundle.getInt("OptionRequest");
            try {
                // get TrackOption objects
                PlayerFragment.Track option = playerFragment.audioTracks.get(selectedIndex);
                // This lookup runs before the branch, so an out-of-range targetIndex makes even a
                // valid choice fail into the catch block.
                PlayerFragment.Track optionFallback = playerFragment.audioTracks.get(targetIndex);

                // track option object parameters
                v_2 o_trackGroup = option.trackGroup;
                // As in the other PlayerFragment handler, the format slot is chosen by groupIndex,
                // not trackIndex.
                u_2 format = (o_trackGroup == null) ? null : o_trackGroup.p[option.groupIndex];

                if (format == null) {
                    // no track selected: use the target option's group if it holds a track
                    v_2 fb_trackGroup = optionFallback.trackGroup;
                    // The fallback format is likewise read at the fallback's groupIndex.
                    u_2 fallback = (fb_trackGroup == null) ? null :  fb_trackGroup.p[optionFallback.groupIndex];
                    if (fallback != null) {
                        // Example: chosen Track 0 has no group, and target Track 1 has a format at
                        // its groupIndex, so the call is selectTrack(playerFragment, -1, Track 1's
                        // group, Track 1's trackIndex).
                        PlayerFragment.selectTrack(playerFragment, -1, fb_trackGroup, optionFallback.trackIndex);
                    }
                    else{
                        // Neither Track resolves to a format, so the selection is cleared.
                        PlayerFragment.selectTrack(playerFragment, -1, null, -1);
                    }
                }

                else {
                    // track selection event !
                    PlayerFragment.selectTrack(playerFragment, option.groupIndex, option.trackGroup, option.trackIndex);
                }

                // select and deselect others options
                option.selectionFlags = selectedIndex;
                // Runs after either branch; the target Track is reset to -1 like any other
                // non-chosen entry.
                for (int i = 0; i < playerFragment.audioTracks.size(); i++) {
                    PlayerFragment.Track op = playerFragment.audioTracks.get(i);
                    if (i != selectedIndex)
                        op.selectionFlags = -1;
                }
            }
            catch (Exception e) {
                // Exceptions are only printed; if the failure happens before this loop,
                // selectionFlags keep their earlier values.
                e.printStackTrace();
            }
        }
    }
