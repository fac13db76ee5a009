/*
 * Applies an audio-track choice, returned as a fragment result, to an IJKPlayerFragment. The
 * chosen index picks an entry from the fragment's audioTracks. The entry's format is read from its
 * group at trackIndex. A missing format clears the override through applyTrackOverride, and a
 * present one applies the entry's track. Afterwards only the chosen entry keeps a non-negative
 * overrideIndex.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import y3.u_2;
import y3.v_2;

public class IjkOptionRequestHandler implements FragmentResultListener {
        public final IJKPlayerFragment fragment;
        public IjkOptionRequestHandler(IJKPlayerFragment p_fragment){
            fragment = p_fragment;
        }
        @Override
        public void onFragmentResult(String requestKey, Bundle bundle) {
            // Bundle.getInt returns 0 when the key is absent, so a result without "OptionRequest"
            // selects the first entry.
            int selectedIndex = bundle.getInt("OptionRequest");
            try {
                IJKPlayerFragment.TrackOption option = fragment.audioTracks.get(selectedIndex);
                v_2 o_trackGroup = option.trackGroup;
                // format is null both when the entry has no group and when the group's slot at
                // trackIndex is empty; both cases take the reset branch below.
                u_2 format = (o_trackGroup == null) ? null : o_trackGroup.p[option.trackIndex];

                if (format == null) {
                    // selected { NONE }
                    // clean / reset overrides
                    IJKPlayerFragment.applyTrackOverride(fragment, -1, null, -1);
                }
                else {
                    // track selection event !
                    IJKPlayerFragment.applyTrackOverride(fragment, option.trackIndex, option.trackGroup, option.groupIndex);
                }

                // select and deselect others options
                option.overrideIndex = selectedIndex;
                // Example: with three entries and selectedIndex 1, entry 1 keeps 1 and entries 0
                // and 2 become -1.
                for (int i = 0; i < fragment.audioTracks.size(); i++) {
                    IJKPlayerFragment.TrackOption op = fragment.audioTracks.get(i);
                    if (i != selectedIndex)
                        op.overrideIndex = -1;
                }
            }
            catch (Exception e) {
                // An index outside audioTracks or outside p throws before the loop, so every
                // overrideIndex keeps its earlier value; the exception is only printed.
                e.printStackTrace();
            }
        }
    }
