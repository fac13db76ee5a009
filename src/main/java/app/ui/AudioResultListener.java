/*
 * Applies the audio track picked in the player options dialog: it reads the chosen index from the
 * result bundle, finds that entry in the static player's current audio track list and selects the
 * entry's id.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.fragments.VLCPlayerFragment;

import org.videolan.libvlc.MediaPlayer;

import app.strings.StringDecoder;

public class AudioResultListener implements FragmentResultListener {
    public AudioResultListener(VLCPlayerFragment vlcPlayerFragment) { }
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        MediaPlayer.TrackDescription[] tracks;
        // Bundle.getInt returns 0 when the key is absent, so a bundle without it selects the first
        // listed track.
        int selectIndex = bundle.getInt(StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e"));
        try {
            tracks = VLCPlayerFragment.mediaPlayer.getAudioTracks();
            VLCPlayerFragment.mediaPlayer.setAudioTrack(tracks[selectIndex].id);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
