/*
 * Moves a downloading fragment's dialog out of its progress state by hiding the progress bar,
 * showing the message text and both buttons, and setting the title. Either constructor builds it
 * from the movies or live TV fragment and an action code. run makes the same five view changes for
 * every action and differs only in which title string it sets. As a Runnable, it can be handed to
 * anything that runs Runnables later.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.ixbeza.legendpro.R;

/**
 * Switches the fragment's dialog from progress to a result state. Action 0 shows the empty-list (movies or live TV)
 * title and any other action the download-failed title. Each view is looked up again and skipped
 * when S or the view is null, so running after the view is gone changes nothing.
 */
public final class DialogStateUpdater implements Runnable {

    public final int action;

    /**
     * Typed as the common Fragment supertype so both constructors share one field. Case 0 later
     * tells the live TV fragment apart with instanceof.
     */
    public final Fragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                View view = fragment.getView();
                // getView returns null before the fragment's view is created and after it is
                // destroyed. The guard keeps findViewById from being called on null.
                ProgressBar progressBar = view != null ? (ProgressBar) view.findViewById(R.id.progress_bar) : null;
                if (progressBar != null) {
                    // 8 is View.GONE, so the bar stops taking layout space instead of only turning
                    // invisible.
                    progressBar.setVisibility(8);
                }
                View view2 = fragment.getView();
                TextView textView = view2 != null ? (TextView) view2.findViewById(R.id.dialog_message) : null;
                if (textView != null) {
                    // 0 is View.VISIBLE.
                    textView.setVisibility(0);
                }
                View view3 = fragment.getView();
                TextView textView2 = view3 != null ? (TextView) view3.findViewById(R.id.dialog_title) : null;
                if (textView2 != null) {
                    // A DownloadingLiveTvFragment gets live_tv_empty_msg. Any other fragment,
                    // including the movies one, gets movies_empty_msg.
                    textView2.setText(fragment.getString(fragment instanceof DownloadingLiveTvFragment ? R.string.live_tv_empty_msg : R.string.movies_empty_msg));
                }
                View view4 = fragment.getView();
                // The result is cast to AppCompatButton, so the layout's positive_button must be
                // that widget or the cast throws ClassCastException.
                Button button = view4 != null ? (AppCompatButton) view4.findViewById(R.id.positive_button) : null;
                if (button != null) {
                    button.setVisibility(0);
                }
                View view5 = fragment.getView();
                Button button2 = view5 != null ? (AppCompatButton) view5.findViewById(R.id.negative_button) : null;
                if (button2 != null) {
                    button2.setVisibility(0);
                    return;
                }
                return;
            // Every action other than 0 lands here, for example 1 or -1. The steps match case 0
            // except the title, which is always download_failed_simple.
            default:
                View view6 = fragment.getView();
                ProgressBar progressBar2 = view6 != null ? (ProgressBar) view6.findViewById(R.id.progress_bar) : null;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(8);
                }
                View view7 = fragment.getView();
                TextView textView3 = view7 != null ? (TextView) view7.findViewById(R.id.dialog_message) : null;
                if (textView3 != null) {
                    textView3.setVisibility(0);
                }
                View view8 = fragment.getView();
                TextView textView4 = view8 != null ? (TextView) view8.findViewById(R.id.dialog_title) : null;
                if (textView4 != null) {
                    textView4.setText(fragment.getString(R.string.download_failed_simple));
                }
                View view9 = fragment.getView();
                Button button3 = view9 != null ? (AppCompatButton) view9.findViewById(R.id.positive_button) : null;
                if (button3 != null) {
                    button3.setVisibility(0);
                }
                View view10 = fragment.getView();
                Button button4 = view10 != null ? (AppCompatButton) view10.findViewById(R.id.negative_button) : null;
                if (button4 != null) {
                    button4.setVisibility(0);
                    return;
                }
                return;
        }
    }

    /**
     * Both constructors give the same behavior apart from the instanceof choice in case 0.
     */
    public DialogStateUpdater(DownloadingMoviesFragment downloadingMoviesFragment, int i10) {
        this.action = i10;
        this.fragment = downloadingMoviesFragment;
    }

    public DialogStateUpdater(DownloadingLiveTvFragment downloadingLiveTvFragment, int i10) {
        this.action = i10;
        this.fragment = downloadingLiveTvFragment;
    }
}
