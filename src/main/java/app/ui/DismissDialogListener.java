/*
 * Button handler for dialogs, shared as six constants that differ only in kind. Every branch
 * dismisses the dialog and does nothing else, so the same constant can be attached to any number
 * of dialogs.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener dismissLiveTvDialog = new DismissDialogListener(0);
    public static final DismissDialogListener dismissEpgDialog = new DismissDialogListener(1);
    public static final DismissDialogListener dismissRecordDialog = new DismissDialogListener(2);
    public static final DismissDialogListener dismissRecordDialogAlt = new DismissDialogListener(3);
    public static final DismissDialogListener dismissPlainDialog = new DismissDialogListener(4);
    public static final DismissDialogListener dismissPlainDialogAlt = new DismissDialogListener(5);

    /**
     * Values 0 to 5 match the six constants. Any value other than 0 to 4 falls to the default
     * branch, which also just dismisses.
     */
    public final int kind;

    public DismissDialogListener(int kind) {
        this.kind = kind;
    }

    /**
     * The which argument is ignored, so positive, negative and neutral buttons all behave the
     * same.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                int i = LiveTvFragment.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            }
            case 1: {
                int i = CategoriesFragment.lastSelectedPosition;
                dialog.dismiss();
                return;
            }
            case 2: {
                int i = SettingsFragment.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            }
            case 3: {
                int i = SettingsFragment.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            }
            case 4: {
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
