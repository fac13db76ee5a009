/*
 * Updates DownloadingSeriesFragment's dialog once loading ends. It hides the progress bar, shows
 * the message text and both buttons, and sets the title to the empty-series text for kind 0 or to
 * the download-failed text for any other kind. It changes views, so it must run on the main
 * thread.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ixbeza.legendpro.R;

public final class MessageDialogRunnable implements Runnable {
    public final int kind;
    public final DownloadingSeriesFragment owner;

    @Override
    public final void run() {
        // Declared outside the switch because both branches reuse it for the negative button.
        Button button = null;
        switch (kind) {
            case 0:
        ProgressBar lProgressBar = null;
        // getView() is read again for each widget, and a step is skipped when it returns null, so
        // a fragment whose view is gone is left untouched without an exception.
        View v = owner.getView();
        if (v != null) {
            lProgressBar = v.findViewById(R.id.progress_bar);
        }
        if(lProgressBar != null) {
            lProgressBar.setVisibility(View.GONE);
        }
        TextView lTextView = null;
        View v1 = owner.getView();
        if (v1 != null) {
            lTextView = v1.findViewById(R.id.dialog_message);
        }
        if(lTextView != null) {
            lTextView.setVisibility(View.VISIBLE);
        }
        TextView lTextView1 = null;
        View v2 = owner.getView();
        if (v2 != null) {
            lTextView1 = v2.findViewById(R.id.dialog_title);
        }
        if(lTextView1 != null) {
            // The title text is the only difference from the default branch.
            lTextView1.setText(owner.getString(R.string.series_empty_msg));
        }
        Button lButton = null;
        View v3 = owner.getView();
        if (v3 != null) {
            lButton = v3.findViewById(R.id.positive_button);
        }
        if(lButton != null) {
            lButton.setVisibility(View.VISIBLE);
        }
        View v4 = owner.getView();
        if (v4 != null) {
            button = v4.findViewById(R.id.negative_button);
        }
        if(button != null) {
            button.setVisibility(View.VISIBLE);
        }
                break;
            default:
                // Every kind other than 0 lands here: the same widget changes, but with the
                // download-failed title.
                ProgressBar lProgressBar2 = null;
                View lView5 = owner.getView();
                if (lView5 != null) {
                    lProgressBar2 = (ProgressBar)lView5.findViewById(R.id.progress_bar);
                }
                if(lProgressBar2 != null) {
                    lProgressBar2.setVisibility(View.GONE);
                }
                TextView lTextView2 = null;
                View lView = owner.getView();
                if (lView != null) {
                    lTextView2 = (TextView)lView.findViewById(R.id.dialog_message);
                }
                if(lTextView2 != null) {
                    lTextView2.setVisibility(View.VISIBLE);
                }
                TextView lTextView3 = null;
                View v5 = owner.getView();
                if (v5 != null) {
                    lTextView3 = (TextView)v5.findViewById(R.id.dialog_title);
                }
                if(lTextView3 != null) {
                    lTextView3.setText(owner.getString(R.string.download_failed_simple));
                }
                Button lButton2 = null;
                View lView1 = owner.getView();
                if (lView1 != null) {
                    // The explicit AppCompatButton casts require the layout to use that class for
                    // these ids; any other view type would throw ClassCastException.
                    lButton2 = (AppCompatButton)lView1.findViewById(R.id.positive_button);
                }
                if(lButton2 != null) {
                    lButton2.setVisibility(View.VISIBLE);
                }
                View v6 = owner.getView();
                if (v6 != null) {
                    button = (AppCompatButton)v6.findViewById(R.id.negative_button);
                }
                if(button != null) {
                    button.setVisibility(View.VISIBLE);
                }
        }
    }

    public MessageDialogRunnable(DownloadingSeriesFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
