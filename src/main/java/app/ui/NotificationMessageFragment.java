package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.m_2;

import com.ixbeza.legendpro.R;

import app.home.MultiClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dialog showing a title and a message with a single positive button.
 */
public final class NotificationMessageFragment extends m_2 {
    public static final int INIT_MARKER = 0;

    public String dialogTitle = "";
    public String dialogMessage = "";
    public Map<Integer, View> viewCache = (Map)(new LinkedHashMap());

    @Override
    public void I(Bundle savedInstanceState) {
        Bundle arguments;
        super.I(savedInstanceState);
        // Missing arguments or missing keys leave the title and message as empty strings.
        if ((arguments = this.t_3) != null) {
            Bundle it = arguments;
            String value = it.getString("title", "");
            this.dialogTitle = value;
            value = it.getString("message", "");
            this.dialogMessage = value;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title and message must be set before this point, because the views are bound from
        // these fields.
        View view = inflater.inflate(R.layout.fragment_notification_message, container, false);
        ((TextView)view.findViewById(R.id.dialog_title)).setText(this.dialogTitle);
        ((TextView)view.findViewById(R.id.dialog_message)).setText(this.dialogMessage);

        ((AppCompatButton)view.findViewById(R.id.positive_button)).setOnClickListener(new MultiClickListener(this));
        ((AppCompatButton)view.findViewById(R.id.positive_button)).requestFocus();
        return view;
    }

    @Override
    public void L() {
        super.L();
        // Clears the cached views once they are no longer needed.
        this.viewCache.clear();
    }
}
