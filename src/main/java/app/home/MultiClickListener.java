package app.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import app.ui.ActivationDialogFragment;
import app.ui.CategoriesFragment;
import app.ui.DismissListener;
import app.ui.HideCategoriesFragment;
import app.ui.NotificationMessageFragment;
import app.ui.PasswordClickListener;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.ChangeServerDialogFragment;
import com.ixbeza.iboplayerpro.fragments.MovieInfoFragment;
import com.ixbeza.iboplayerpro.fragments.PlayerFragment;
import com.ixbeza.iboplayerpro.fragments.SearchFragment;
import com.ixbeza.iboplayerpro.fragments.VLCPlayerFragment;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.Objects;

import ka.a0_2;

/**
 * One listener shared by seven screens. The constructor used fixes kind (0 to 6) and the type that
 * onClick casts target to, so the two must always match.
 */
public final class MultiClickListener implements android.view.View.OnClickListener {

	public final int kind;
	public final Object target;

	@Override
	public void onClick(final View view) {
		switch (this.kind) {
		case 0: {
			SplashActivityK activity = (SplashActivityK) this.target;
			String activationCode = AppState.activationCode;
			// A missing or empty activation code shows a message instead of starting the login.
			if (activationCode != null && activationCode.length() != 0) {
				activity.showLoading();
				// The login task starts only when the user name field has text.
				if (((EditText) activity.findCachedViewById(R.id.user_name)).getText().toString().length() > 0) {
					q5.l_2.l(o6.g_2.a(a0_2.b), null, 0, new UsernameLoginTask(activity, null), 3, null);
				}
			} else {
				activity.showMessage(activity.getString(R.string.enter_activation_code));
			}
			break;
		}
		case 1: {
			ActivationDialogFragment fragment = (ActivationDialogFragment) this.target;
			FragmentManager manager = fragment.s();
			s9.e_2[] pairs = new s9.e_2[1];
			// SplashResultListener kind 0 finishes the splash task for any value but 13, so
			// sending 12 here closes the app.
			pairs[0] = new s9.e_2<>("ActivateRequest", Integer.valueOf(12));
			manager.f0("ActivateRequest", d5.a_2.b(pairs));
			fragment.n0(false, false);
			break;
		}
		case 2: {
			ChangeServerDialogFragment fragment = (ChangeServerDialogFragment) this.target;
			Bundle bundle = new Bundle();
			// SplashResultListener treats 12 on "PlaylistRequest" as closed without a choice and
			// finishes the splash task instead of changing server.
			bundle.putInt("PlaylistRequest", 12);
			fragment.s().f0("PlaylistRequest", bundle);
			fragment.n0(false, false);
			break;
		}
		case 3: {
			HideCategoriesFragment fragment = (HideCategoriesFragment) this.target;
			LinearLayout layout = new LinearLayout(fragment.c0());
			// 1 = vertical orientation
			layout.setOrientation(1);
			layout.setTop(15);
			layout.setBottom(15);
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.c0());
			builder.setTitle(fragment.B(R.string.change_pwd_title));
			EditText text = new EditText(fragment.c0());
			// 18 = numeric password input
			text.setInputType(18);
			text.setHint(fragment.B(R.string.parental_control_pwd_change_hint));
			// Only Fire TV devices get explicit hint and text colours. Other devices keep the
			// theme defaults.
			if (fragment.c0().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
				text.setHintTextColor(y.a_2.b(fragment.c0(), R.color.white_d));
				text.setTextColor(y.a_2.b(fragment.c0(), R.color.white));
			}
			layout.addView(text);
			builder.setView(layout);
			builder.setPositiveButton(fragment.B(R.string.ok), new PasswordClickListener(text, fragment));
			builder.setNegativeButton(fragment.B(R.string.cancel), DismissListener.INSTANCE);
			builder.show();
			break;
		}
		case 4: {
			CategoriesFragment fragment = (CategoriesFragment) this.target;
			// The search fragment is stored on the fragment first so it can be read back and
			// null-checked below.
			fragment.searchFragment = SearchFragment.newInstance("", "", 1);
			FragmentManager manager = fragment.a0().m();
			androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(manager);
			// 4099 = fade transition
			transaction.f = 4099;
			SearchFragment searchFragment = fragment.searchFragment;
			Objects.requireNonNull(searchFragment);
			transaction.f(R.id.fragment_layout, searchFragment, "LIVE_TV");
			transaction.c(null);
			transaction.d();
			break;
		}
		case 5: {
			MovieInfoFragment fragment = (MovieInfoFragment) this.target;
			v8.h_2 gson = new v8.h_2();
			ArrayList<Object> list = new ArrayList<>();
			// The player gets a JSON list with one element, holding only this movie.
			list.add(fragment.buildPlaylistItem(fragment.movie));
			String json = gson.f(list);
			androidx.fragment.app.b_2 transaction;
			androidx.fragment.app.o_2 playerFragment;
			// player type 0 uses the built-in player, anything else VLC
			if (((MainActivity) fragment.a0()).getPlayerType() == 0) {
				fragment.playerFragment = PlayerFragment.newInstance(fragment.title, json, 0, 2, "NA");
				FragmentManager manager = fragment.g().m();
				transaction = new androidx.fragment.app.b_2(manager);
				transaction.c(null);
				playerFragment = fragment.playerFragment;
			} else {
				fragment.vlcPlayerFragment = VLCPlayerFragment.newInstance(fragment.title, json, 0, 2, "NA");
				FragmentManager manager = fragment.g().m();
				transaction = new androidx.fragment.app.b_2(manager);
				transaction.c(null);
				playerFragment = fragment.vlcPlayerFragment;
			}
			transaction.f(R.id.fragment_layout, playerFragment, null);
			transaction.d();
			break;
		}
		default: {
			// Any kind not matched above, including 6, lands here, so target must be a
			// NotificationMessageFragment.
			NotificationMessageFragment fragment = (NotificationMessageFragment) this.target;
			fragment.n0(false, false);
			break;
		}
		}
	}

	/**
	 * Each constructor pins kind to the branch that matches its target type.
	 */
	public MultiClickListener(SplashActivityK splashActivityK) {
		kind = 0;
		this.target = splashActivityK;
	}
	public MultiClickListener(ActivationDialogFragment activationDialogFragment) {
		kind = 1;
		this.target = activationDialogFragment;
	}
	public MultiClickListener(ChangeServerDialogFragment changeServerDialogFragment) {
		kind = 2;
		this.target = changeServerDialogFragment;
	}
	public MultiClickListener(HideCategoriesFragment hideCategoriesFragment) {
		kind = 3;
		this.target = hideCategoriesFragment;
	}
	public MultiClickListener(CategoriesFragment categoriesFragment) {
		kind = 4;
		this.target = categoriesFragment;
	}
	public MultiClickListener(MovieInfoFragment movieInfoFragment) {
		kind = 5;
		this.target = movieInfoFragment;
	}
	public MultiClickListener(NotificationMessageFragment notificationMessageFragment) {
		kind = 6;
		this.target = notificationMessageFragment;
	}

}
