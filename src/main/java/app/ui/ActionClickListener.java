/*
 * Handles button clicks for DownloadingSeriesFragment: kind 0 starts the series playlist download,
 * and any other kind dismisses the fragment.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final DownloadingSeriesFragment owner;
    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                owner.downloadSeriesPlaylist();
                break;
            default:
                owner.dismiss();
        }
    }

    public ActionClickListener(DownloadingSeriesFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
