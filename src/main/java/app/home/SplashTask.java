/*
 * Runs one of six user-interface steps for the splash activity, chosen by kind when the task is
 * built. Kinds 0 and 3 set the logo image, 2 reports a failed activation, and 4 resets login and
 * shows the input field. Kind 1 and the default register a fragment-result listener before showing
 * their dialog, so the answer reaches SplashResultListener. Kind 1 answers "PlaylistRequest" and
 * the default "ActivateRequest".
 */
package app.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.ActivationDialogFragment;
import app.ui2.PreferenceStore;

import com.bumptech.glide.Glide;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.ChangeServerDialogFragment;
import com.ixbeza.legendpro.R;

import java.util.UUID;

public final class SplashTask implements Runnable {

	public final int kind;
	public final SplashActivityK activity;

	@Override
	public void run() {
		switch (this.kind) {
		case 0: {
			SplashActivityK activity = this.activity;
			((ImageView) activity.findCachedViewById(R.id.ibo_logo_image)).setImageResource(R.drawable.ibo_pro_logo);
			break;
		}
		case 1: {
			SplashActivityK activity = this.activity;
			PreferenceStore server = HomeBaseActivity.database;
			// The stored server address and credentials are blanked before the user picks another
			// server from the dialog.
			server.url = "";
			server.password = "";
			server.username = "";
			// Passing the activity as lifecycle owner ties the listener to it; kind 1 is the
			// listener's server-change branch.
			activity.getSupportFragmentManager().setFragmentResultListener("PlaylistRequest", activity, new SplashResultListener(activity, 1));
			new ChangeServerDialogFragment().show(activity.getSupportFragmentManager(), "ChangeServer");
			break;
		}
		case 2: {
			SplashActivityK activity = this.activity;
			activity.hideLoading();
			activity.showMessage(activity.getString(R.string.activation_failed));
			break;
		}
		case 3: {
			SplashActivityK activity = this.activity;
			// Unlike kind 0, this loads a different logo through Glide instead of setting the
			// resource directly.
			Glide.with(activity).load(R.drawable.ibo_player_pro).into((ImageView) activity.findCachedViewById(R.id.ibo_logo_image));
			break;
		}
		case 4: {
			SplashActivityK activity = this.activity;
			// Visibility 0 below is VISIBLE; focus goes to the user name field so a remote or
			// keyboard can type at once.
			activity.resetLoginState();
			activity.showStatus("");
			((AppCompatButton) activity.findCachedViewById(R.id.login_button)).setVisibility(0);
			((EditText) activity.findCachedViewById(R.id.user_name)).setVisibility(0);
			((EditText) activity.findCachedViewById(R.id.user_name)).requestFocus();
			break;
		}
		default: {
			SplashActivityK activity = this.activity;
			activity.showStatus("");
			activity.getSupportFragmentManager().setFragmentResultListener("ActivateRequest", activity, new SplashResultListener(activity, 0));
			ActivationDialogFragment dialog = new ActivationDialogFragment();
			Bundle bundle = new Bundle();
			// The dialog gets empty title and message arguments.
			bundle.putString("title", "");
			bundle.putString("message", "");
			dialog.setArguments(bundle);
			dialog.show(activity.getSupportFragmentManager(), "Activate");
			break;
		}
		}
	}

	public SplashTask(SplashActivityK splashActivityK, int n) {
		kind = n;
		activity = splashActivityK;
	}

}
