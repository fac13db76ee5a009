/*
 * Handles the keyboard action on the activation screen. On the "go" action it checks the shared
 * static activation code, not the field's own text. If the code is non-empty it hides the soft
 * keyboard, shows loading and starts login with the edited view; if not, it shows a prompt. It
 * returns true only for that action, so every other action stays with the default handling.
 */
package app.home;

import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.legendpro.R;


public final class EditorActionListener implements android.widget.TextView.OnEditorActionListener {

	public final SplashActivityK activity;

	@Override
	public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
		SplashActivityK activity = this.activity;
		boolean handled = true;
		// 2 = IME "go" action
		if (actionId == 2) {
			String activationCode = HomeBaseActivity.activationCode;
			if (activationCode != null && activationCode.length() != 0) {
				// getCurrentFocus() can return null when no view has focus; the caught exception
				// only skips hiding the keyboard, so loading and login still run.
				try {
					InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
					IBinder windowToken = activity.getCurrentFocus().getWindowToken();
					if (inputMethodManager != null) {
						inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				activity.showLoading();
				activity.startLogin(textView);
			} else {
				// 0 is the short toast length.
				Toast.makeText(activity, activity.getString(R.string.enter_activation_code), 0).show();
			}
		} else {
			handled = false;
		}
		return handled;
	}

	public EditorActionListener(SplashActivityK splashActivityK) {
		this.activity = splashActivityK;
	}

}
