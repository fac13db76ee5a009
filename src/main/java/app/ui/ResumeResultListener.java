package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.fragments.PlayerFragment;

public class ResumeResultListener implements FragmentResultListener {
    public final PlayerFragment fragment;
    public final com.google.android.exoplayer2.ExoPlayer callback;

    public ResumeResultListener(PlayerFragment fragment, com.google.android.exoplayer2.ExoPlayer callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // Only result 18 seeks before play starts. In playbackMode 2 the position comes from the
        // first channel. Otherwise it is a preference keyed by episode title, season name and channel
        // title joined, e.g. "E1", "S1", "Show" gives "E1S1Show".
        if (bundle.getInt("ResumeRequest") == 18) {
            ((com.google.android.exoplayer2.BasePlayer) callback).seekTo(fragment.playbackMode == 2 ?
                    fragment.channels.get(0).resumePosition : ((MainActivity) fragment.requireActivity())
                    .getPrefLong(fragment.currentEpisode.title + fragment.seasonName + fragment.channels.get(0).title));
        }
        com.google.android.exoplayer2.ExoPlayer Untitled = callback;
        Untitled.setPlayWhenReady(true);
        fragment.requireActivity()
                .getSupportFragmentManager()
                .clearFragmentResultListener(
                        "ResumeRequest"
                );
    }
}
