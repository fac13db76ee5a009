package app.tasks;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.ixbeza.legendpro.R;

import java.util.List;
import java.util.Locale;

import app.ui.SettingsFragment;

/**
 * Runs off the UI thread when the configured speed-test app is not installed: looks through the
 * installed packages for another speed-test app, keeps its launch intent on the fragment, then on
 * the UI thread closes the "searching" dialog and starts that app, or says that none was found.
 */
public final class SpeedTestAppFinder implements Runnable {
    public final List<PackageInfo> installedApps;
    public final SettingsFragment fragment;
    public final AlertDialog dialog;

    public SpeedTestAppFinder(List<PackageInfo> installedApps, SettingsFragment fragment, AlertDialog dialog) {
        this.installedApps = installedApps;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        for (PackageInfo packageInfo : installedApps) {
            if (packageInfo.packageName != null
                    && packageInfo.packageName.toLowerCase(Locale.ROOT).contains("speedtest")) {
                fragment.launchIntent = fragment.requireContext().getPackageManager()
                        .getLaunchIntentForPackage(packageInfo.packageName);
                if (fragment.launchIntent != null) {
                    break;
                }
            }
        }
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (fragment.launchIntent != null) {
                    fragment.startActivity(fragment.launchIntent);
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.no_speed_test_app, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
