/*
 * Dialog that shows a title and a message taken from its arguments, with one positive button.
 * onCreate reads the arguments into fields once, and onCreateView copies those fields into the
 * text views, so the arguments must be set before the dialog is created.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.ixbeza.legendpro.R;

import app.home.MultiClickListener;
import app.strings.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NotificationMessageFragment extends DialogFragment {
    public static final int INIT_MARKER = 0;

    public String dialogTitle = "";
    public String dialogMessage = "";
    /**
     * Emptied in onDestroyView so entries tied to a destroyed view hierarchy are not kept.
     */
    public Map<Integer, View> viewCache = (Map)(new LinkedHashMap());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments;
        super.onCreate(savedInstanceState);
        // Both lookups fall back to "", so missing arguments or a missing key leave that text
        // blank instead of null. A sender must use the same decoded key strings.
        if ((arguments = this.getArguments()) != null) {
            Bundle it = arguments;
            String value = it.getString(StringDecoder.decode("ScKit-66de43965b0f16e2123d2a10939622a4", "ScKit-471345a2dd0eb181"), "");
            this.dialogTitle = value;
            value = it.getString(StringDecoder.decode("ScKit-6a09c88874ba3ab46f4b1e31e95544f9", "ScKit-471345a2dd0eb181"), "");
            this.dialogMessage = value;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills both texts, gives the positive button a click handler built with this dialog, and
        // requests focus on it so the button is selected when the dialog opens.
        View view = inflater.inflate(R.layout.fragment_notification_message, container, false);
        ((TextView)view.findViewById(R.id.dialog_title)).setText(this.dialogTitle);
        ((TextView)view.findViewById(R.id.dialog_message)).setText(this.dialogMessage);

        ((AppCompatButton)view.findViewById(R.id.positive_button)).setOnClickListener(new MultiClickListener(this));
        ((AppCompatButton)view.findViewById(R.id.positive_button)).requestFocus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }
}
