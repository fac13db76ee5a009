package app.ui;

import android.view.View;

/**
 * Action 0 calls onPrimaryAction. Any other action calls onSecondaryAction with 12, whatever its
 * value.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int action;

    public final DownloadingMoviesFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.onPrimaryAction();
                return;
            default:
                this.fragment.onSecondaryAction(12);
                return;
        }
    }

    public ButtonClickListener(DownloadingMoviesFragment downloadingMoviesFragment, int i10) {
        this.action = i10;
        this.fragment = downloadingMoviesFragment;
    }
}
