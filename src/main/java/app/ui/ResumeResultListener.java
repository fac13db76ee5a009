/*
 * Handles the answer to a resume prompt in a PlayerFragment. When ResumeRequest holds 18, the
 * player seeks to a saved position before playback starts. In playback mode 2 that position is the
 * first channel's lastPosition. Otherwise it is a stored long value whose key joins the current
 * episode id, the season name and the first channel id.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.fragments.PlayerFragment;

public class ResumeResultListener implements FragmentResultListener {
    public final PlayerFragment fragment;
    public final a3.PlayerControl callback;

    public ResumeResultListener(PlayerFragment fragment, a3.PlayerControl callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // getInt returns 0 when the key is missing, so any answer other than 18 starts playback
        // without seeking.
        if (bundle.getInt("ResumeRequest") == 18) {
            ((a3.PlayerBase) callback).seekTo(fragment.playbackMode == 2 ?
                    fragment.channels.get(0).lastPosition : ((MainActivity) fragment.a0())
                    .getPrefLong(fragment.currentEpisode.id + fragment.seasonName + fragment.channels.get(0).id));
        }
        a3.PlayerControl Untitled = callback;
        // Playback starts whether or not a seek happened.
        Untitled.setPlayWhenReady(true);
        fragment.a0()
                .m()
                .f(
                        "ResumeRequest"
                );
    }
}
