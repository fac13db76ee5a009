/*
 * Handles the answer to a resume prompt for the IJK player. Result code 18 sends a saved position
 * to the callback through D. In every case the listener then calls b(true) and passes
 * ResumeRequest to f.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.fragments.IJKPlayerFragment;

public class ResumeRequestListener implements FragmentResultListener {
    public final IJKPlayerFragment playerFragment;
    public final a3.i_2 resumeCallback;

    public ResumeRequestListener(IJKPlayerFragment fragment, a3.i_2 callback) {
        playerFragment = fragment;
        resumeCallback = callback;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        if (result.getInt("ResumeRequest") == 18) {
            // In playMode 2 the position is the first item's resumePosition. Otherwise it is a
            // stored long whose key joins the selected item's id, the season name and the first
            // item's id. Either way, items must hold at least one entry.
            long position = playerFragment.playMode == 2
                    ? playerFragment.items.get(0).resumePosition
                    : ((MainActivity) playerFragment.a0()).
                            getPrefLong(playerFragment.selectedItem.id + playerFragment.seasonName +
                            playerFragment.items.get(0).id);
            ((a3.a_2) resumeCallback).D(position);
        }
        resumeCallback.b(true);
        playerFragment.a0().m().f("ResumeRequest");
    }
}
