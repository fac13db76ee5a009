/*
 * Handles the result of the update check started from SettingsFragment. On a usable response it
 * raises the fragment's lastVersion to the highest advertised app version and stores the matching
 * updateUrl. It then compares the installed versionName with that version and shows either an
 * update prompt or an up-to-date dialog. Every path, failure included, dismisses the fragment's
 * progressDialog, so that dialog must be set before the request is enqueued.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixbeza.iboplayerpro.models.IboUpdateModel;
import com.ixbeza.legendpro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCallback implements Callback<IboUpdateModel> {
    public final SettingsFragment settingsFragment;

    @Override
    public void onResponse(Call<IboUpdateModel> call, Response<IboUpdateModel> response) {
        // Retrofit returns a null body for unsuccessful HTTP responses, and that case goes to the
        // null-model branch below.
        IboUpdateModel lIboUpdateModel = response.body();
        if (lIboUpdateModel != null) {
            Log.i("SettingsFragment", "onResponse: body: " + response.body());
        }
        // A missing body or app list ends the check quietly: the progress dialog closes and no
        // other dialog is shown.
        if (lIboUpdateModel == null || lIboUpdateModel.getData().getIBOPLAYERAPP() == null) {
            Log.i("SettingsFragment", "onResponse: null models");
            ProgressDialog lProgressDialog = settingsFragment.progressDialog;
            lProgressDialog.dismiss();
            return;
        }
        if (!lIboUpdateModel.getStatus()) {
            Log.i("SettingsFragment", "onResponse: status false");
            ProgressDialog lProgressDialog = settingsFragment.progressDialog;
            lProgressDialog.dismiss();
            return;
        }
        // Keeps the highest app_version above lastVersion together with its update_url. For
        // example, with lastVersion "1.5" and entries "1.7" and "1.6", the result is "1.7". Values
        // compare part by part as numbers, so "1.10" is above "1.9", and non-numeric text throws
        // NumberFormatException.
        int lSize = lIboUpdateModel.getData().getIBOPLAYERAPP().size();
        for (int i = 0; i < lSize; i++) {
            // Each entry is compared with the value raised so far, so entry order does not matter.
            // From "1.5", entries "1.6", "1.8" and "1.7" set 1.6, then 1.8, and 1.7 is skipped.
            // lastVersion must already be a dotted number, and if no entry is higher, lastVersion
            // and updateUrl keep their previous values.
            if (compareVersions(settingsFragment.lastVersion, lIboUpdateModel.getData().getIBOPLAYERAPP().get(i).getApp_version()) < 0) {
                SettingsFragment lSettingsFragment = settingsFragment;
                String app_version = lIboUpdateModel.getData().getIBOPLAYERAPP().get(i).getApp_version();
                lSettingsFragment.lastVersion = app_version;
                SettingsFragment lSettingsFragment2 = settingsFragment;
                String update_url = lIboUpdateModel.getData().getIBOPLAYERAPP().get(i).getUpdate_url();
                lSettingsFragment2.updateUrl = update_url;
            }
        }
        String lVersionName = null;
        // If the package lookup fails, the exception is printed and lVersionName stays null.
        try {
            Context lContext = settingsFragment.getContext();
            PackageManager lPackageManager = lContext.getPackageManager();
            Context lContext1 = settingsFragment.getContext();
            lVersionName = lPackageManager.getPackageInfo(lContext1.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder lBuilder = null;
        // Only a strictly lower installed version leads to the prompt. Installed "1.7" against
        // "1.8" gives a negative result and the update dialog, while "1.8" against "1.8" gives 0
        // and the up-to-date dialog.
        if (compareVersions(lVersionName, settingsFragment.lastVersion) < 0) {
            ProgressDialog mProgressDialog2 = settingsFragment.progressDialog;
            mProgressDialog2.dismiss();
            lBuilder = new AlertDialog.Builder(settingsFragment.getContext()).setTitle(R.string.update_info).setMessage(R.string.update_msg).setPositiveButton(R.string.yes, new DialogClickListener(settingsFragment, 1)).setNegativeButton(R.string.no, DismissListener.DISMISS_DEFAULT);
        } else {
            ProgressDialog lProgressDialog = settingsFragment.progressDialog;
            lProgressDialog.dismiss();
            lBuilder = new AlertDialog.Builder(settingsFragment.getContext()).setTitle(R.string.up_to_date).setMessage(R.string.up_to_date).setPositiveButton(R.string.ok, DismissDialogListener.dismissPlainDialogAlt);
        }
        // Both builders get the same alert icon before being shown.
        lBuilder.setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void onFailure(Call<IboUpdateModel> call, Throwable t) {
        Log.i("SettingsFragment", "onResponse: failure");
        ProgressDialog lProgressDialog = settingsFragment.progressDialog;
        lProgressDialog.dismiss();
        new AlertDialog.Builder(settingsFragment.getContext()).setTitle("Error").setMessage("There was an error while checking for update, please try again later").setPositiveButton(R.string.ok, DismissDialogListener.dismissPlainDialog).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    public UpdateCallback(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    /**
     * Compares two dotted versions part by part as numbers, a missing part counting as 0: "1.10"
     * is above "1.9" and "1.2.1" above "1.2". Negative when a is the lower one.
     */
    public static int compareVersions(String a, String b) {
        String[] aParts = a.split("\\.");
        String[] bParts = b.split("\\.");
        // The loop runs over the longer part count, with missing parts read as 0. So "2.0" against
        // "2" compares 2 with 2 and then 0 with 0, and returns 0: the two count as equal.
        for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
            int aPart = i < aParts.length ? Integer.parseInt(aParts[i]) : 0;
            int bPart = i < bParts.length ? Integer.parseInt(bParts[i]) : 0;
            if (aPart != bPart) {
                return Integer.compare(aPart, bPart);
            }
        }
        return 0;
    }
}
