/*
 * Turns dialog results into splash-screen actions. Kind 0 answers the activation dialog: 13 hides
 * loading and any other value finishes the app's task. Every other kind answers the change-server
 * dialog: -1 finishes the task and any other value is passed to changeServer as the chosen
 * position.
 */
package app.home;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;

public final class SplashResultListener implements FragmentResultListener {

	public final int kind;
	public final SplashActivityK activity;

	@Override
	public void onFragmentResult(final String string, final Bundle bundle) {
		switch (this.kind) {
		case 0: {
			SplashActivityK activity = this.activity;
			// Results under any other key are ignored by both kinds.
			if (string.equals("ActivateRequest")) {
				// For example, the dialog's close button sends 12, which is not 13, so the task
				// finishes.
				if (bundle.getInt("ActivateRequest") == 13) {
					activity.hideLoading();
				} else {
					activity.finishAffinity();
				}
			}
			break;
		}
		default: {
			SplashActivityK activity = this.activity;
			if (string.equals("PlaylistRequest")) {
				Log.i("a", "openChangeServerDialog: response " + bundle.getInt("PlaylistRequest"));
				// -1 (never a position) means the dialog was closed without choosing a server
				if (bundle.getInt("PlaylistRequest") == -1) {
					activity.finishAffinity();
				} else {
					activity.changeServer(bundle.getInt("PlaylistRequest"));
				}
			}
			break;
		}
		}
	}

	public SplashResultListener(SplashActivityK splashActivityK, int n) {
		kind = n;
		this.activity = splashActivityK;
	}

}
