/*
 * Dialog fragment with exit and cancel buttons that reports the choice as a fragment result.
 * onCreateView inflates the layout and gives each button an ExitClickListener, kind 0 for exit and
 * 1 for cancel. The listener calls sendExitResultAndDismiss, which posts the code on the parent
 * FragmentManager and then closes the dialog.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixbeza.legendpro.R;
import app.strings.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExitDialogFragment extends DialogFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            args.getString(StringDecoder.decode("ScKit-66de43965b0f16e2123d2a10939622a4", "ScKit-471345a2dd0eb181"));
            args.getString(StringDecoder.decode("ScKit-6a09c88874ba3ab46f4b1e31e95544f9", "ScKit-471345a2dd0eb181"));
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
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    /**
     * One decoded string serves as both the result request key and the bundle key that holds the
     * code, for example 12 for exit or 20 for cancel. The result is sent before dismiss because
     * getParentFragmentManager requires the fragment to still be attached.
     */
    public final void sendExitResultAndDismiss(int code) {
        FragmentManager manager = this.getParentFragmentManager();
        kotlin.Pair[] pairs = new kotlin.Pair[1];
        Integer value = code;
        pairs[0] = new kotlin.Pair<>(StringDecoder.decode("ScKit-e2a618d2abe693f662b13cc9723c5806", "ScKit-471345a2dd0eb181"), value);
        manager.setFragmentResult(StringDecoder.decode("ScKit-e2a618d2abe693f662b13cc9723c5806", "ScKit-471345a2dd0eb181"), androidx.core.os.BundleKt.bundleOf(pairs));
        this.dismiss();
    }
}
