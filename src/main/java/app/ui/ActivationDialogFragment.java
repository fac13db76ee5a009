/*
 * Shows the activation notice with an optional title and message from its arguments, plus the
 * device's activation code. Its two buttons report through the parent FragmentManager. Back and
 * outside touches do nothing, so the user must press a button: Close is handled by
 * MultiClickListener, while Activate posts 13 under "ActivateRequest" and dismisses.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.home.HomeBaseActivity;
import app.home.MultiClickListener;

import com.ixbeza.legendpro.R;

/**
 * The splash's activation notice. Close sends "ActivateRequest" 12 (the app exits); Activate sends
 * 13, which returns to the splash's code entry.
 */
public class ActivationDialogFragment extends DialogFragment {

    public String title;
    public String message;

    /**
     * The empty public constructor lets the FragmentManager recreate the dialog; title and message
     * then come back from the arguments in onCreate.
     */
    public ActivationDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, title and message stay null and the standard texts are shown.
        if (args != null) {
            this.title = args.getString("title");
            this.message = args.getString("message");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_dialog, container, false);
        setCancelable(false);
        // An empty title or message falls back to the standard activation text.
        ((TextView) view.findViewById(R.id.activation_title)).setText(
                title == null || title.isEmpty() ? getString(R.string.activation_title) : title);
        ((TextView) view.findViewById(R.id.activation_message)).setText(
                message == null || message.isEmpty() ? getString(R.string.activation_message) : message);
        ((TextView) view.findViewById(R.id.activation_device)).setText("MAC - " + HomeBaseActivity.activationCode);
        view.findViewById(R.id.close_button).setOnClickListener(new MultiClickListener(this));
        view.findViewById(R.id.activate_button).setOnClickListener(v -> {
            Bundle result = new Bundle();
            result.putInt("ActivateRequest", 13);
            // The parent listens under the key "ActivateRequest", and the bundle carries the code
            // under the same key.
            getParentFragmentManager().setFragmentResult("ActivateRequest", result);
            dismiss();
        });
        // Focus starts on Activate, so a remote's centre key activates rather than closes.
        view.findViewById(R.id.activate_button).requestFocus();
        return view;
    }
}
