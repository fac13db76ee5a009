/*
 * Dialog button listener that dismisses the dialog it is attached to, whatever its kind. Five
 * shared instances, with kinds 0 to 4, are exposed as constants.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
   /**
    * Selects a switch branch, but every branch does the same thing.
    */
   public final int kind;

   // Every variant only dismisses the dialog.
   @Override
    public final void onClick(DialogInterface drs, int i) {
        switch (kind) {
            case 0: {
                 drs.dismiss();
                break;
            }
            case 1: {
                drs.dismiss();
                break;
            }
            case 2: {
                 drs.dismiss();
                break;
            }
            case 3: {
                 drs.dismiss();
                break;
            }
            default:
                drs.dismiss();
                break;
        }
    }

    public DismissListener(int kind) {
        this.kind = kind;
    }

    /**
     * The instances hold no per-dialog state, so one instance can be attached to any number of
     * dialogs.
     */
    public static final DismissListener DISMISS_PASSWORD = new DismissListener(0);
    public static final DismissListener DISMISS_MOVIES = new DismissListener(1);
    public static final DismissListener DISMISS_CATEGORIES = new DismissListener(2);
    public static final DismissListener DISMISS_SETTINGS = new DismissListener(3);
    public static final DismissListener DISMISS_DEFAULT = new DismissListener(4);
}
