/*
 * Dialog OK handler for the parental password, which is stored under APP_PASSWORD in a private
 * preferences file. Built with a HideCategoriesFragment (kind 0), it saves the typed text as the
 * new password. Built with a SettingsFragment (kind 1), it checks the typed text; on a match it
 * opens the hide-categories screen, and otherwise it warns and shows the prompt again. Empty input
 * in either mode only shows a toast.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.ixbeza.legendpro.R;

public final class PasswordClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Held as Object and cast according to kind; each constructor pairs the kind with the matching
     * fragment type, so the casts line up.
     */
    public final Object owner;
    /**
     * The dialog's password field, which is read when the button is pressed.
     */
    public final EditText links;

    @Override
    public final void onClick(DialogInterface drs, int i) {
        switch (kind) {
            case 0: {
                EditText password = links;
                HideCategoriesFragment fragment = (HideCategoriesFragment) owner;
                String enteredText = password.getText().toString();
                if (!enteredText.isEmpty()) {
                    SharedPreferences shp = fragment.requireActivity()
                            .getSharedPreferences("preibo", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the new password is stored before the
                    // confirmation toast appears.
                    shp.edit().putString("APP_PASSWORD", enteredText).commit();
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.password_updated), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.enter_all_fields), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                EditText password = links;
                SettingsFragment fragment = (SettingsFragment) owner;
                String enteredText = password.getText().toString();
                if (!enteredText.isEmpty()) {
                    SharedPreferences shp = fragment.requireActivity()
                            .getSharedPreferences("preibo", Context.MODE_PRIVATE);
                    // If no password has been saved yet, the typed text is compared against the
                    // built-in default.
                    String savedPassword = shp.getString("APP_PASSWORD", "00000");
                    if (enteredText.equals(savedPassword)) {
                        drs.dismiss();
                        // The hide-categories fragment is created only once and kept in
                        // settingsHelper, so later unlocks reuse the same instance, and its
                        // arguments are set only when it is created.
                        if (fragment.settingsHelper == null) {
                            fragment.settingsHelper = new HideCategoriesFragment();
                            Bundle fragmentBundle = new Bundle();
                            fragmentBundle.putString("param1", "");
                            fragmentBundle.putString("param2", "");
                            HideCategoriesFragment hff = fragment.settingsHelper;
                            hff.setArguments(fragmentBundle);
                        }
                        FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        int fragmentContainer = R.id.fragment_layout;
                        HideCategoriesFragment hff = fragment.settingsHelper;
                        // Replaces whatever is in fragment_layout, tags the new fragment
                        // HIDE_CATEGORIES and adds the transaction to the back stack, so Back
                        // returns to the settings screen.
                        fragmentTransaction.replace(fragmentContainer, hff, "HIDE_CATEGORIES");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                        // The prompt is closed and then reopened through
                        // showParentalControlDialog, which lets the user try again.
                        drs.dismiss();
                        fragment.showParentalControlDialog();
                    }
                } else {
                    // Empty input only shows the toast; this code does not dismiss the dialog
                    // here.
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.enter_all_fields), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Kind 1: the typed password is checked against the stored one.
     */
    public PasswordClickListener(EditText password, SettingsFragment fragment) {
        kind = 1;
        links = password;
        owner = fragment;
    }

    /**
     * Kind 0: the typed text is stored as the new password.
     */
    public PasswordClickListener(EditText password, HideCategoriesFragment fragment) {
        kind = 0;
        links = password;
        owner = fragment;
    }
}
