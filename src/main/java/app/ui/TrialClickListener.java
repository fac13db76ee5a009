/*
 * Click listener for the trial dialog's buttons. Kind 0, the positive button, sends 12 when the
 * trial has expired and 14 otherwise; any other kind, the activate button, sends 13.
 */
package app.ui;

import android.view.View;

public final class TrialClickListener implements View.OnClickListener {
    public final int kind;
    public final TrialDialogFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TrialDialogFragment fragment = owner;
                int resultCode = fragment.isExpired ? 12 : 14;
                fragment.sendResultAndDismiss(resultCode);
                break;
            }
            default: {
                TrialDialogFragment fragment = owner;
                fragment.sendResultAndDismiss(13);
                break;
            }
        }
    }

    public TrialClickListener(TrialDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
