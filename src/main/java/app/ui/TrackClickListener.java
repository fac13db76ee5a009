/*
 * Click handler for the player's subtitle button (kind 0) and audio button (any other kind). It
 * reads the track list from the static VLC player, collects the track names and finds the index of
 * the active track. It then registers the matching result listener on the activity's
 * FragmentManager and shows PlayerOptionsFragment with those names; the listener later maps the
 * picked index back to a track id. Both kinds register under the same result key, and registering
 * replaces the previous listener, so the last button pressed decides which kind of track a pick
 * changes.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixbeza.iboplayerpro.fragments.VLCPlayerFragment;

import java.util.ArrayList;

import org.videolan.libvlc.MediaPlayer;

import app.strings.StringDecoder;

public final class TrackClickListener implements View.OnClickListener {
    public final int kind;
    public final VLCPlayerFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                VLCPlayerFragment owner = fragment;
                MediaPlayer player = VLCPlayerFragment.mediaPlayer;
                // The options dialog opens only when there is more than one subtitle track; a null
                // player, a null list or a single entry shows a toast instead.
                if (player != null && player.getSpuTracks() != null
                        && VLCPlayerFragment.mediaPlayer.getSpuTracks().length > 1) {
                    MediaPlayer.TrackDescription[] tracks = VLCPlayerFragment.mediaPlayer.getSpuTracks();
                    ArrayList<String> subTracks = new ArrayList<>();
                    int trackCount = tracks.length;
                    int currentIndex = 0;

                    // currentIndex ends on the entry whose id equals the playing track's id and
                    // stays 0 if none matches; for example, ids [-1, 4, 7] while 7 plays give
                    // index 2.
                    for (int selectedItem = 0; selectedItem < trackCount; ++selectedItem) {
                        subTracks.add(tracks[selectedItem].name);
                        if (VLCPlayerFragment.mediaPlayer.getSpuTrack() == tracks[selectedItem].id) {
                            currentIndex = selectedItem;
                        }
                    }

                    // The listener is tied to this fragment's lifecycle and is set before the
                    // dialog is shown, so a pick is delivered only while the fragment is started.
                    owner.requireActivity().getSupportFragmentManager().setFragmentResultListener(StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e"), owner, new SubtitleResultListener(owner));
                    PlayerOptionsFragment.newInstance(subTracks, currentIndex)
                            .show(owner.requireActivity().getSupportFragmentManager(), "PLAYER_OPTIONS");
                } else {
                    Context context = owner.requireContext();
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "Subtitles are not available!", 0).show();
                }
                break;
            }
            default: {
                VLCPlayerFragment owner = fragment;
                MediaPlayer player = VLCPlayerFragment.mediaPlayer;
                // Same flow for audio tracks, with AudioResultListener applying the choice.
                if (player != null && player.getAudioTracks() != null
                        && VLCPlayerFragment.mediaPlayer.getAudioTracks().length > 1) {
                    MediaPlayer.TrackDescription[] tracks = VLCPlayerFragment.mediaPlayer.getAudioTracks();
                    ArrayList<String> subTracks = new ArrayList<>();
                    int trackCount = tracks.length;
                    int currentIndex = 0;

                    for (int selectedItem = 0; selectedItem < trackCount; ++selectedItem) {
                        subTracks.add(tracks[selectedItem].name);
                        if (VLCPlayerFragment.mediaPlayer.getAudioTrack() == tracks[selectedItem].id) {
                            currentIndex = selectedItem;
                        }
                    }

                    owner.requireActivity().getSupportFragmentManager().setFragmentResultListener(StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e"), owner, new AudioResultListener(owner));
                    PlayerOptionsFragment.newInstance(subTracks, currentIndex)
                            .show(owner.requireActivity().getSupportFragmentManager(), "PLAYER_OPTIONS");
                } else {
                    Context context = owner.requireContext();
                    Toast.makeText(context, "Audio tracks are not available!", 0).show();
                }
                break;
            }
        }
    }

    public TrackClickListener(VLCPlayerFragment fragment, int type) {
        kind = type;
        this.fragment = fragment;
    }
}
