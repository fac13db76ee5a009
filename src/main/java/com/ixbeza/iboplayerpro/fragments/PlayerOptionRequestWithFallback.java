package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import app.strings.StringDecoder;

/**
 * Handles a subtitle option chosen in a fragment result for PlayerFragment. targetIndex names the
 * option whose group is used when the chosen option holds no track.
 */
public class PlayerOptionRequestWithFallback implements FragmentResultListener {
        public final PlayerFragment playerFragment;
        public final int targetIndex;
        public PlayerOptionRequestWithFallback(PlayerFragment playerFragment, int target){
            this.playerFragment = playerFragment;
            this.targetIndex = target;
        }
        @Override
        public void onFragmentResult(String requestKey, Bundle bundle) {
            int selectedIndex = bundle.getInt(StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e"));
            try {
                // get TrackOption objects
                PlayerFragment.Track option = playerFragment.subtitleTracks.get(selectedIndex);
                // Read before any selection, so an invalid targetIndex aborts the request even
                // when the chosen option is valid.
                PlayerFragment.Track optionFallback = playerFragment.subtitleTracks.get(targetIndex);

                // track option object parameters
                TrackGroupArray o_trackGroup = option.trackGroup;
                // Here groupIndex indexes p and goes first to selectTrack, with trackIndex last;
                // the IJK handlers use these fields the other way round.
                TrackGroup format = (o_trackGroup == null) ? null : o_trackGroup.get(option.groupIndex);

                if (format == null) {
                    // no track selected: use the target option's group if it holds a track
                    TrackGroupArray fb_trackGroup = optionFallback.trackGroup;
                    TrackGroup fallback = (fb_trackGroup == null) ? null :  fb_trackGroup.get(optionFallback.groupIndex);
                    if (fallback != null) {
                        // Keeps the target's group with -1 as the first argument.
                        PlayerFragment.selectTrack(playerFragment, -1, fb_trackGroup, optionFallback.trackIndex);
                    }
                    else{
                        PlayerFragment.selectTrack(playerFragment, -1, null, option.trackIndex);
                    }
                }

                else {
                    // track selection event !
                    PlayerFragment.selectTrack(playerFragment, option.groupIndex, option.trackGroup, option.trackIndex);
                }

                // select and deselect others options
                option.selectionFlags = selectedIndex;
                // Only the chosen entry keeps selectionFlags, set to its own position; all others
                // get -1.
                for (int i = 0; i < playerFragment.subtitleTracks.size(); i++) {
                    PlayerFragment.Track op = playerFragment.subtitleTracks.get(i);
                    if (i != selectedIndex)
                        op.selectionFlags = -1;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
