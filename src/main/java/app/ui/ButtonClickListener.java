/*
 * Routes a click to whichever download fragment the listener was built for, either retrying its
 * playlist download or reporting result 12. When liveFragment is set it handles the click and
 * fragment is never touched.
 */
package app.ui;

import android.view.View;

/**
 * Action 0 retries the download. Any other action calls sendModuleResult with 12, whatever its
 * value.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int action;

    public final DownloadingMoviesFragment fragment;

    /**
     * Left null by the movies constructor. It is set only by the live TV constructor, which also
     * sets fragment to null.
     */
    public DownloadingLiveTvFragment liveFragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // This check must come first because fragment is null in live TV listeners, so
                // calling it first would throw NullPointerException.
                if (this.liveFragment != null) {
                    this.liveFragment.downloadLiveTvPlaylist();
                    return;
                }
                this.fragment.downloadMoviesPlaylist();
                return;
            default:
                if (this.liveFragment != null) {
                    this.liveFragment.sendModuleResult(12);
                    return;
                }
                this.fragment.sendModuleResult(12);
                return;
        }
    }

    public ButtonClickListener(DownloadingMoviesFragment downloadingMoviesFragment, int i10) {
        this.action = i10;
        this.fragment = downloadingMoviesFragment;
    }

    public ButtonClickListener(DownloadingLiveTvFragment downloadingLiveTvFragment, int i10) {
        this.action = i10;
        this.fragment = null;
        this.liveFragment = downloadingLiveTvFragment;
    }
}
