package com.ixbeza.iboplayerpro.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.activities.MainActivity;

public class VlcResumeRequestHandler implements FragmentResultListener {
        public final VLCPlayerFragment fragment;
        public VlcResumeRequestHandler(VLCPlayerFragment p_fragment){
            fragment = p_fragment;
        }

        @Override
        public void onFragmentResult(String requestKey, Bundle bundle) {
            // Only result 18 seeks before playback starts; any other value starts where playback
            // stands. Content type 2 uses the first stream's stored position, others a saved
            // preference keyed by episode title, season name and first stream title.
            if (bundle.getInt("ResumeRequest") == 18) {
                long time = fragment.sourceType == 2 ? fragment.streams.get(0).resumePosition : ((MainActivity) fragment.requireActivity()).getPrefLong(fragment.selectedStream.title + fragment.seasonName + fragment.streams.get(0).title);
                ((VLCPlayerFragment.PlayerControl) VLCPlayerFragment.playbackController).seekTo((int) time);
            }

            ((VLCPlayerFragment.PlayerControl) VLCPlayerFragment.playbackController).start();
            fragment.requireActivity().getSupportFragmentManager().clearFragmentResultListener("ResumeRequest");
        }
    }
