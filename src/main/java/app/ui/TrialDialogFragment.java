/*
 * Dialog that shows the account id and device key and reports the user's button choice as a
 * fragment result. TrialDialogFactory.newInstance packs the key, the days left and the expiry flag
 * into the arguments, and onCreate reads them back. onCreateView fills in the texts, focuses the
 * positive button and wires both buttons to TrialClickListener, whose codes depend on isExpired.
 * sendResultAndDismiss delivers the chosen code to the parent FragmentManager and closes the
 * dialog.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ui2.PreferenceStore;
import app.strings.StringDecoder;

import com.ixbeza.legendpro.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TrialDialogFragment extends DialogFragment {
    /**
     * Stays null when no arguments were set, and the string concatenation then shows it as null.
     */
    public Integer deviceKey;
    /**
     * Defaults to true, so a dialog created without arguments behaves as expired: the positive
     * button sends 12 and no welcome text is shown.
     */
    public boolean isExpired = true;
    public  Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class TrialDialogFactory {
        public static final TrialDialogFragment newInstance(int deviceKey, int daysLeft, boolean isExpired) {
            TrialDialogFragment fragment = new TrialDialogFragment();
            Bundle args = new Bundle();
            args.putInt("device_key", deviceKey);
            args.putInt("days_left", daysLeft);
            args.putBoolean("is_expired", isExpired);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.deviceKey = args.getInt("device_key");
            args.getInt("days_left");
            this.isExpired = args.getBoolean("is_expired");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trail_dialog,
                container, false);
        // accountId comes from the PreferenceStore instance obtained for this context.
        String s = "Device ID - " + (PreferenceStore.getInstance(requireContext()).accountId) +"\n\nDevice Key - " + (this.deviceKey);
        // The welcome text is only shown while the trial has not expired.
        String msg = this.isExpired ? ""
                : "                                                      Welcome to the legend pro";
        ((TextView) view.findViewById(R.id.dialog_message)).setText(msg);
        ((TextView) view.findViewById(R.id.mac_id)).setText(s);
        ((AppCompatButton) view.findViewById(R.id.positive_button))
                .setOnClickListener(new TrialClickListener(this, 0));
        ((AppCompatButton) view.findViewById(R.id.activate_button))
                .setOnClickListener(new TrialClickListener(this, 1));
        ((AppCompatButton) view.findViewById(R.id.positive_button)).requestFocus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    /**
     * Posts the code under a request key that also serves as the bundle key, both built from the
     * same encoded arguments, and then dismisses. The result is sent first because
     * getParentFragmentManager requires the fragment to still be attached.
     */
    public final void sendResultAndDismiss(int code) {
        // Logs each code that is sent, for example 13 after the activate button.
        Log.i("trailtest", "sendResultAndDismiss: " + code);
        FragmentManager manager = this.getParentFragmentManager();
        kotlin.Pair[] pairs = new kotlin.Pair[1];
        Integer value = code;
        pairs[0] = new kotlin.Pair<>(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8"), value);
        manager.setFragmentResult(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8"), androidx.core.os.BundleKt.bundleOf(pairs));
        this.dismiss();
    }
}
