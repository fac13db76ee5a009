/*
 * Applies a subtitle choice, returned as a fragment result, to a PlayerFragment through
 * selectTrack. The chosen index picks a Track from subtitleTracks. A Track whose format resolves
 * to null clears the selection with (-1, null, -1). Otherwise its groupIndex, trackGroup and
 * trackIndex are passed in that order. Afterwards only the chosen Track keeps a non-negative
 * selectionFlags.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import y3.u_2;
import y3.v_2;

public class PlayerOptionRequestHandler implements FragmentResultListener {
        public final PlayerFragment fragment;
        public PlayerOptionRequestHandler(PlayerFragment p_fragment){
            fragment = p_fragment;
        }
        @Override
        public void onFragmentResult(String requestKey, Bundle bundle) {
            // A missing key yields 0 from getInt, which selects the first Track.
            int selectedIndex = bundle.getInt("OptionRequest");
            try {
                PlayerFragment.Track option = fragment.subtitleTracks.get(selectedIndex);
                v_2 o_trackGroup = option.trackGroup;
                // The group's p array is indexed by groupIndex here, and selectTrack takes
                // groupIndex first and trackIndex last; keep that pairing together when editing.
                u_2 format = (o_trackGroup == null) ? null : o_trackGroup.p[option.groupIndex];

                if (format == null) {
                    // selected { NONE }
                    PlayerFragment.selectTrack(fragment, -1, null, -1);
                }
                else {
                    // track selection event !
                    PlayerFragment.selectTrack(fragment, option.groupIndex, option.trackGroup, option.trackIndex);
                }

                // select and deselect others options
                option.selectionFlags = selectedIndex;
                // Example: with selectedIndex 2 in a four-entry list, entry 2 holds 2 and entries
                // 0, 1 and 3 hold -1.
                for (int i = 0; i < fragment.subtitleTracks.size(); i++) {
                    PlayerFragment.Track op = fragment.subtitleTracks.get(i);
                    if (i != selectedIndex)
                        op.selectionFlags = -1;
                }
            }
            catch (Exception e) {
                // Out-of-range indexes are only printed, leaving selectionFlags unchanged.
                e.printStackTrace();
            }
        }
    }
