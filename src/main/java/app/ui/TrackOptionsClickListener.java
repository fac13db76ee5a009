/*
 * Opens the player's track chooser, using subtitle tracks for action 0 and audio tracks for any
 * other action. It collects every track label and a selected index, registers an OptionRequest
 * handler through g0, then builds PlayerOptionsFragment with the labels and index and calls r0 on
 * it with the PLAYER_OPTIONS tag. With one track or none, it shows a toast instead.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.ixbeza.iboplayerpro.fragments.IJKPlayerFragment;
import com.ixbeza.iboplayerpro.fragments.IjkOptionRequestHandler;
import com.ixbeza.iboplayerpro.fragments.IjkOptionRequestWithFallback;

import java.util.ArrayList;

public final class TrackOptionsClickListener implements View.OnClickListener {
    public final int action;
    public final IJKPlayerFragment fragment;

    public TrackOptionsClickListener(IJKPlayerFragment playerFragment, int action) {
        this.action = action;
        this.fragment = playerFragment;
    }

    @Override
    public final void onClick(View view) {
        int index = 0;
        int selectedIndex;
        ArrayList<String> arrayList;
        IJKPlayerFragment playerFragment;
        switch (this.action) {
            case 0:
                playerFragment = this.fragment;
                // More than one track is required, so a list with exactly one still counts as
                // unavailable.
                if (playerFragment.subtitleTracks.size() > 1) {
                    selectedIndex = 0;
                    arrayList = new ArrayList<>();
                    // Labels are collected in list order. selectedIndex ends as the index field of
                    // the last track whose index is not -1, or 0 if every index is -1. For
                    // example, indices -1, 4, -1, 7 give 7.
                    while (index < playerFragment.subtitleTracks.size()) {
                        arrayList.add(playerFragment.subtitleTracks.get(index).label);
                        if (playerFragment.subtitleTracks.get(index).index != -1) {
                            selectedIndex = playerFragment.subtitleTracks.get(index).index;
                        }
                        index++;
                    }
                    // The subtitle handler also receives selectedIndex, while the audio branch
                    // below builds its handler from the fragment alone.
                    playerFragment.a0().m().g0("OptionRequest", playerFragment, new IjkOptionRequestWithFallback(playerFragment, selectedIndex));
                    PlayerOptionsFragment.newInstance(arrayList, selectedIndex).r0(playerFragment.a0().m(), "PLAYER_OPTIONS");
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(playerFragment.c0(), "Subtitles are not available!", 0).show();
                }
                return;
            default:
                playerFragment = this.fragment;
                // Same steps as the subtitle branch, applied to audioTracks.
                if (playerFragment.audioTracks.size() > 1) {
                    selectedIndex = 0;
                    arrayList = new ArrayList<>();
                    while (index < playerFragment.audioTracks.size()) {
                        arrayList.add(playerFragment.audioTracks.get(index).label);
                        if (playerFragment.audioTracks.get(index).index != -1) {
                            selectedIndex = playerFragment.audioTracks.get(index).index;
                        }
                        index++;
                    }
                    playerFragment.a0().m().g0("OptionRequest", playerFragment, new IjkOptionRequestHandler(playerFragment));
                    PlayerOptionsFragment.newInstance(arrayList, selectedIndex).r0(playerFragment.a0().m(), "PLAYER_OPTIONS");
                } else {
                    Toast.makeText(playerFragment.c0(), "Audio tracks are not available!", 0).show();
                }
                return;
        }

    }
}
