package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixbeza.legendpro.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exit confirmation. Its code travels under "ExitRequest", not "UserRequest", so the caller must
 * listen for that key.
 */
public final class ExitDialogFragment extends DialogFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);

        Bundle args = t_3;
        if (args != null) {
            args.getString("title");
            args.getString("message");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exit_dialog, container, false);
        ((AppCompatButton) view.findViewById(R.id.exit_button)).setOnClickListener(new ExitClickListener(this, 0));
        ((AppCompatButton) view.findViewById(R.id.cancel_button)).setOnClickListener(new ExitClickListener(this, 1));
        return view;
    }

    @Override
    public void L() {
        super.L();
        this.viewCache.clear();
    }

    /**
     * The payload is one pair, "ExitRequest" mapped to code: 12 from the exit button, 20 from
     * cancel.
     */
    public final void sendExitResultAndDismiss(int code) {
        FragmentManager manager = this.s();
        s9.e_2[] pairs = new s9.e_2[1];
        Integer value = code;
        pairs[0] = new s9.e_2<>("ExitRequest", value);
        manager.f0("ExitRequest", d5.a_2.b(pairs));
        this.n0(false, false);
    }
}
