/*
 * Click listener for the exit dialog's two buttons. Kind 0 makes the owner send result code 12 and
 * any other kind sends code 20; in both cases the owner then dismisses the dialog.
 */
package app.ui;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public final int kind;
    public final ExitDialogFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ExitDialogFragment fragment = owner;
                fragment.sendExitResultAndDismiss(12);
                break;
            }
            default: {
                ExitDialogFragment fragment = owner;
                fragment.sendExitResultAndDismiss(20);
                break;
            }
        }
    }

    public ExitClickListener(ExitDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
