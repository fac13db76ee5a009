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

import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.ChangeServerDialogFragment;
import com.ixbeza.legendpro.R;

import java.util.UUID;

/**
 * Steps posted for the splash activity, chosen by kind. Any kind of 5 or more opens the activation
 * dialog.
 */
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
			PreferenceStore server = AppState.serverPreferences;
			// The stored server details are cleared before the server dialog opens, so no old
			// values remain if none is chosen.
			server.url = "";
			server.password = "";
			server.username = "";
			// The listener is registered before the dialog is shown so its result is not missed.
			activity.m().g0("PlaylistRequest", activity, new SplashResultListener(activity, 1));
			new ChangeServerDialogFragment().r0(activity.m(), "ChangeServer");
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
			com.bumptech.glide.i_2 requestManager = com.bumptech.glide.b_2.b(activity).t.c(activity);
			Integer resourceId = R.drawable.ibo_player_pro;
			com.bumptech.glide.h_2 requestBuilder = requestManager.l();
			com.bumptech.glide.h_2 loadedBuilder = requestBuilder.B(resourceId);
			Context context = requestBuilder.O;
			// version key of the app, cached per package name
			String packageName = context.getPackageName();
			o1.c_2 versionKey = j2.b_2.a.get(packageName);
			if (versionKey == null) {
				PackageInfo packageInfo;
				try {
					packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
					packageInfo = null;
				}
				// Without package info, a random string is used, which differs every time the key
				// is built.
				String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
						: UUID.randomUUID().toString();
				versionKey = new j2.d_2(version);
				// If another caller stored a key first, that key wins, so every load for this
				// package uses one key.
				o1.c_2 existingKey = j2.b_2.a.putIfAbsent(packageName, versionKey);
				if (existingKey != null) {
					versionKey = existingKey;
				}
			}
			// night mode bits of the current configuration
			int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
			j2.a_2 signature = new j2.a_2(nightMode, versionKey);
			loadedBuilder.b((g2.f_2) new g2.f_2().p(signature)).A((ImageView) activity.findCachedViewById(R.id.ibo_logo_image));
			break;
		}
		case 4: {
			SplashActivityK activity = this.activity;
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
			// The listener is registered before the dialog is shown so the "ActivateRequest"
			// result reaches it.
			activity.m().g0("ActivateRequest", activity, new SplashResultListener(activity, 0));
			ActivationDialogFragment dialog = new ActivationDialogFragment();
			Bundle bundle = new Bundle();
			// The dialog always gets an empty title and an empty message.
			bundle.putString("title", "");
			bundle.putString("message", "");
			dialog.h0(bundle);
			dialog.r0(activity.m(), "Activate");
			break;
		}
		}
	}

	public SplashTask(SplashActivityK splashActivityK, int n) {
		kind = n;
		activity = splashActivityK;
	}

}
