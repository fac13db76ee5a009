package app.ui;

import android.content.DialogInterface;

// ज्ञान योग - TaskCancelListener — cancels the fragment's task on dialog cancel.
// धर्म - onCancel cancels downloadTask.
public final class TaskCancelListener implements DialogInterface.OnCancelListener {

    /** The host SettingsFragment. */
    public final SettingsFragment owner;

    public TaskCancelListener(SettingsFragment owner) {
        this.owner = owner;
    }

    // ज्ञान योग - onCancel: cancels the async task
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SettingsFragment fragment = owner;
        // downloadTask must already be set when the dialog is cancelled, or this throws.
        fragment.downloadTask.cancel(true);
    }
}
