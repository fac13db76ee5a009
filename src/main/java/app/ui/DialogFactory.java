/*
 * Builds the resume dialog, whose two buttons hand 0 or 1 to PagingClickListener. sendResult posts
 * the code it is given under "ResumeRequest" to the parent FragmentManager, then dismisses the
 * dialog.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.ixbeza.legendpro.R;

/**
 * The "resume?" dialog of the players. Each button sends one "ResumeRequest" result (18 resume,
 * 19 start over) through PagingClickListener. The player waits paused for that result, so the
 * dialog cannot be cancelled.
 */
public class DialogFactory extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;

    public static DialogFactory newInstance(String param1, String param2) {
        DialogFactory fragment = new DialogFactory();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate, before the dialog is shown, so back and outside taps are
        // ignored from the start.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resume_dialog, container, false);
        view.findViewById(R.id.resume_button).setOnClickListener(new PagingClickListener(this, 0));
        view.findViewById(R.id.start_over_button).setOnClickListener(new PagingClickListener(this, 1));
        // Resume has the initial focus.
        view.findViewById(R.id.resume_button).requestFocus();
        return view;
    }

    /**
     * Dismissing right after posting means one click ends the dialog. The parent FragmentManager
     * needs a listener for "ResumeRequest" to receive the code.
     */
    public void sendResult(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("ResumeRequest", code);
        getParentFragmentManager().setFragmentResult("ResumeRequest", bundle);
        dismiss();
    }
}
