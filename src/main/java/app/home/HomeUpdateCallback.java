/*
 * Handles the panel's update-check reply for the Home screen. It walks the offered app versions,
 * keeps the highest one above the installed versionName, and, if there is one, shows a dialog
 * whose Yes opens that version's update_url with ACTION_VIEW. forceUpdate, set beforehand by
 * HomeUpdateHelper.checkVersionForceUpdate, removes the No button and prevents cancelling. A
 * failed request is only logged.
 */
package app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.ui.UpdateCallback;

import com.ixbeza.iboplayerpro.models.IboUpdateModel;
import com.ixbeza.legendpro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of the Home update check (HomeBaseActivity.homeCallback). When the panel offers a version
 * above the installed versionName, it asks to open that version's update_url.
 */
public class HomeUpdateCallback implements Callback<IboUpdateModel> {
    public final HomeBaseActivity activity;
    /**
     * This must be set before the reply arrives, since it is read only when the dialog is built.
     */
    public boolean forceUpdate = false;

    public HomeUpdateCallback(HomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IboUpdateModel> call, Response<IboUpdateModel> response) {
        IboUpdateModel model = response.body();
        // A missing body, a false status, no app list or a finishing activity all end quietly,
        // with no dialog.
        if (model == null || !model.getStatus() || model.getData().getIBOPLAYERAPP() == null || activity.isFinishing()) {
            return;
        }
        try {
            // Versions compare part by part as numbers, as in Settings' update check.
            String newest = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // newest starts at the installed version and rises with each higher offer, so the loop
            // ends on the highest one. For example, installed 1.2 with offers 1.3 and 1.10 picks
            // 1.10, because 10 > 3 as numbers.
            String updateUrl = null;
            for (IboUpdateModel.Data.iBOPLAYERAPP app : model.getData().getIBOPLAYERAPP()) {
                if (UpdateCallback.compareVersions(app.getApp_version(), newest) > 0) {
                    newest = app.getApp_version();
                    updateUrl = app.getUpdate_url();
                }
            }
            // If no offer is above the installed version, the user is not prompted.
            if (updateUrl == null) {
                return;
            }
            final String url = updateUrl;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.update_info)
                    .setMessage(R.string.update_msg)
                    .setCancelable(!forceUpdate)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });
            if (!forceUpdate) {
                builder.setNegativeButton(R.string.no, null);
            }
            builder.show();
        } catch (Exception e) {
            // getPackageInfo can throw NameNotFoundException. Any failure here only skips the
            // prompt.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<IboUpdateModel> call, Throwable t) {
        Log.i("HomeUpdateCallback", "onFailure: " + t);
    }
}
