/*
 * Two button handlers that report a result code through DialogFactory.sendResult: kind 0 sends 18
 * and any other kind sends 19.
 */
package app.ui;

import android.view.View;

public final class PagingClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFactory fragment;

    /**
     * kind fixes which code this instance sends; the factory receives it on every click.
     */
    public PagingClickListener(DialogFactory fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DialogFactory fragment = this.fragment;
                int paging = DialogFactory.DEFAULT_INDEX;
                fragment.sendResult(18);
                break;
            }
            default: {
                DialogFactory fragment = this.fragment;
                int paging = DialogFactory.DEFAULT_INDEX;
                fragment.sendResult(19);
                break;
            }
        }
    }
}
