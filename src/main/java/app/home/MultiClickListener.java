/*
 * One click listener class serves seven screens. Each constructor fixes kind and stores the
 * matching screen as target, and onClick casts target back to that type. Kinds 1 and 2 answer the
 * splash screen's fragment-result listeners through the parent fragment manager and then dismiss
 * the dialog. Kinds 4 and 5 swap the content of R.id.fragment_layout and add the swap to the back
 * stack so Back returns to the screen before. Kind 6 falls through to the default branch, which
 * dismisses a notification.
 */
package app.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.ActivationDialogFragment;
import app.ui.CategoriesFragment;
import app.ui.DismissListener;
import app.ui.HideCategoriesFragment;
import app.ui.NotificationMessageFragment;
import app.ui.PasswordClickListener;

import com.google.gson.Gson;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.ChangeServerDialogFragment;
import com.ixbeza.iboplayerpro.fragments.MovieInfoFragment;
import com.ixbeza.iboplayerpro.fragments.SearchFragment;
import com.ixbeza.iboplayerpro.fragments.VLCPlayerFragment;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.Objects;


public final class MultiClickListener implements android.view.View.OnClickListener {

	/**
	 * Set only by a constructor, so in onClick kind always agrees with the runtime type of target.
	 */
	public final int kind;
	public final Object target;

	@Override
	public void onClick(final View view) {
		switch (this.kind) {
		case 0: {
			SplashActivityK activity = (SplashActivityK) this.target;
			String activationCode = HomeBaseActivity.activationCode;
			// Both an empty stored code and an empty user name field lead to the same "enter
			// activation code" message.
			if (activationCode != null && activationCode.length() != 0) {
				// The login starts only when the user name field has text; an empty field shows the message.
				if (((EditText) activity.findCachedViewById(R.id.user_name)).getText().toString().length() > 0) {
					activity.showLoading();
					activity.startLogin(null);
				} else {
					activity.showMessage(activity.getString(R.string.enter_activation_code));
				}
			} else {
				activity.showMessage(activity.getString(R.string.enter_activation_code));
			}
			break;
		}
		case 1: {
			ActivationDialogFragment fragment = (ActivationDialogFragment) this.target;
			FragmentManager manager = fragment.getParentFragmentManager();
			Bundle result = new Bundle();
			// SplashResultListener kind 0 hides loading only for 13; this 12, or any other value,
			// makes it finish the splash task, so closing this dialog ends the app's task.
			result.putInt("ActivateRequest", 12);
			manager.setFragmentResult("ActivateRequest", result);
			fragment.dismiss();
			break;
		}
		case 2: {
			ChangeServerDialogFragment fragment = (ChangeServerDialogFragment) this.target;
			Bundle bundle = new Bundle();
			// SplashResultListener treats -1 (never a position) on "PlaylistRequest" as closed without a
			// choice and finishes the splash task instead of changing server.
			bundle.putInt("PlaylistRequest", -1);
			fragment.getParentFragmentManager().setFragmentResult("PlaylistRequest", bundle);
			fragment.dismiss();
			break;
		}
		case 3: {
			HideCategoriesFragment fragment = (HideCategoriesFragment) this.target;
			LinearLayout layout = new LinearLayout(fragment.requireContext());
			// 1 = vertical orientation
			layout.setOrientation(1);
			// setTop and setBottom set the layout's position values, not padding, and may be reset
			// when the dialog lays it out.
			layout.setTop(15);
			layout.setBottom(15);
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
			builder.setTitle(fragment.getString(R.string.change_pwd_title));
			EditText text = new EditText(fragment.requireContext());
			// 18 = numeric password input
			text.setInputType(18);
			text.setHint(fragment.getString(R.string.parental_control_pwd_change_hint));
			// On Fire TV devices the field gets explicit white hint and text colours; elsewhere it
			// keeps the theme defaults.
			if (fragment.requireContext().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
				text.setHintTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white_d));
				text.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));
			}
			layout.addView(text);
			builder.setView(layout);
			// OK passes the entered text field and the owning fragment to PasswordClickListener;
			// Cancel uses the shared dismiss listener.
			builder.setPositiveButton(fragment.getString(R.string.ok), new PasswordClickListener(text, fragment));
			builder.setNegativeButton(fragment.getString(R.string.cancel), DismissListener.DISMISS_PASSWORD);
			builder.show();
			break;
		}
		case 4: {
			CategoriesFragment fragment = (CategoriesFragment) this.target;
			// The new search screen is kept on the fragment and read back below; requireNonNull
			// fails fast if that field is null when read.
			fragment.searchFragment = SearchFragment.newInstance("", "", 1);
			FragmentManager manager = fragment.requireActivity().getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// 4099 = fade transition
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			SearchFragment searchFragment = fragment.searchFragment;
			Objects.requireNonNull(searchFragment);
			// Replacing with tag "LIVE_TV" lets the screen be found later by that tag.
			transaction.replace(R.id.fragment_layout, searchFragment, "LIVE_TV");
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		}
		case 5: {
			MovieInfoFragment fragment = (MovieInfoFragment) this.target;
			Gson gson = new Gson();
			ArrayList<Object> list = new ArrayList<>();
			// The current movie is wrapped in a one-element list so the player receives the same
			// JSON list form as for a playlist.
			list.add(fragment.buildPlaylistItem(fragment.movieEntry));
			String json = gson.toJson(list);
			FragmentTransaction transaction;
			Fragment playerFragment;
			// Every player type opens the VLC screen: type 0 keeps it in playerFragment, any other type
			// in vlcPlayerFragment.
			if (((MainActivity) fragment.requireActivity()).getPrefInt() == 0) {
				fragment.playerFragment = VLCPlayerFragment.newInstance(fragment.movieUrl, json, 0, 2, "NA");
				transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
				transaction.addToBackStack(null);
				playerFragment = fragment.playerFragment;
			} else {
				fragment.vlcPlayerFragment = VLCPlayerFragment.newInstance(fragment.movieUrl, json, 0, 2, "NA");
				transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
				transaction.addToBackStack(null);
				playerFragment = fragment.vlcPlayerFragment;
			}
			transaction.replace(R.id.fragment_layout, playerFragment, null);
			transaction.commit();
			break;
		}
		default: {
			NotificationMessageFragment fragment = (NotificationMessageFragment) this.target;
			fragment.dismiss();
			break;
		}
		}
	}

	/**
	 * Each constructor's kind number selects the case in onClick that casts target back to the
	 * constructor's parameter type.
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
