/*
 * Opens a track picker from the player screen: kind 0 lists audio tracks and any other kind lists
 * subtitle tracks. The track labels and the selected index are gathered first. A request handler
 * is then passed to the fragment with the "OptionRequest" key, and a PlayerOptionsFragment is
 * built from the labels and index under the tag PLAYER_OPTIONS. With fewer than two tracks, a
 * toast is shown instead.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.ixbeza.iboplayerpro.fragments.PlayerFragment;
import com.ixbeza.iboplayerpro.fragments.PlayerOptionRequestHandler;
import com.ixbeza.iboplayerpro.fragments.PlayerOptionRequestWithFallback;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

public final class SubtitleAudioClickListener implements View.OnClickListener {
    public final int kind;

    public final PlayerFragment fragment;

    public SubtitleAudioClickListener(PlayerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PlayerFragment fragment = this.fragment;
                // At least two entries are needed; a list with one entry goes to the toast.
                if (fragment.audioTracks.size() > 1) {
                    ArrayList<String> tracks = new ArrayList<>();
                    int selectedTrack = 0;
                    for (int j = 0; j < fragment.audioTracks.size(); j++) {
                        tracks.add(fragment.audioTracks.get(j).label);
                        // selectedTrack becomes the selectedIndex of the last entry that is not
                        // -1, and stays 0 when there is none. For example, entries with -1, 2, -1
                        // give 2.
                        if (fragment.audioTracks.get(j).selectedIndex != -1) {
                            selectedTrack = fragment.audioTracks.get(j).selectedIndex;
                        }
                    }
                    // The audio handler also receives selectedTrack, while the subtitle handler
                    // receives only the fragment.
                    fragment.a0().m().g0("OptionRequest",
                            fragment, new PlayerOptionRequestWithFallback(fragment, selectedTrack));
                    PlayerOptionsFragment optionsFragment = PlayerOptionsFragment.newInstance(tracks, selectedTrack);
                    optionsFragment.r0(fragment.a0().m(), "PLAYER_OPTIONS");
                } else {
                    Toast.makeText(fragment.c0(), fragment.B(R.string.subtitles_not_available_msg), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                PlayerFragment fragment = this.fragment;
                if (fragment.subtitleTracks.size() > 1) {
                    ArrayList<String> tracks = new ArrayList<>();
                    int selectedTrack = 0;
                    for (int j = 0; j < fragment.subtitleTracks.size(); j++) {
                        tracks.add(fragment.subtitleTracks.get(j).label);
                        // The selected index is chosen by the same rule as in the audio branch.
                        if (fragment.subtitleTracks.get(j).selectedIndex != -1) {
                            selectedTrack = fragment.subtitleTracks.get(j).selectedIndex;
                        }
                    }
                    fragment.a0().m().g0("OptionRequest",
                            fragment, new PlayerOptionRequestHandler(fragment));
                    PlayerOptionsFragment optionsFragment = PlayerOptionsFragment.newInstance(tracks, selectedTrack);
                    optionsFragment.r0(fragment.a0().m(), "PLAYER_OPTIONS");
                } else {
                    Toast.makeText(fragment.c0(), fragment.B(R.string.audio_tracks_not_available_msg), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
