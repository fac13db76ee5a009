/*
 * Routes a dialog button press to one of three actions chosen by variant: saving the auto-launch
 * choice, starting the update download, or closing the splash screen. The constructor used fixes
 * both variant and the kind of object stored in activity, and onClick casts activity back to that
 * kind.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.widget.Toast
import com.ixbeza.iboplayerpro.activities.MainActivity
import com.ixbeza.iboplayerpro.activities.SplashActivityK

// Handles the auto-launch choice, the update download confirmation and the splash exit dialog.
class DialogClickListener : DialogInterface.OnClickListener {

    val variant: Int
    val activity: Any

    constructor(activity: SplashActivityK) {
        this.variant = VARIANT_OK
        this.activity = activity
    }

    /**
     * Only VARIANT_AUTO_LAUNCH and VARIANT_DOWNLOAD_YES suit a SettingsFragment. Any other value
     * falls to the else branch, whose SplashActivityK cast expects the splash constructor.
     */
    constructor(activity: SettingsFragment, variant: Int) {
        this.variant = variant
        this.activity = activity
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (variant) {
            VARIANT_AUTO_LAUNCH -> {
                val v = activity as SettingsFragment
                // which is the chosen item index: 0 shows Enabled and any other index shows
                // Disabled, and the same index is saved as an int.
                Toast.makeText(
                    v.requireContext(),
                    "Auto Launch on startup " +
                        if (which == 0) "Enabled!" else "Disabled!",
                    Toast.LENGTH_SHORT
                ).show()
                val prefs = (v.requireActivity() as MainActivity)
                    .getSharedPreferences(app.strings.StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), Context.MODE_PRIVATE)
                prefs.edit().putInt(app.strings.StringDecoder.decode("ScKit-65cb9e7c9b5ee7ea01d8ea40ab0238893e675747bc12343a15f74accc26e462d", "ScKit-eb81ddde8b65c16e"), which).apply()
            }
            VARIANT_DOWNLOAD_YES -> {
                val v = activity as SettingsFragment
                v.downloadTask = v.ApkDownloadTask()
                val cm = v.requireContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val ni = cm.activeNetworkInfo
                // Without a connected active network, the task is still assigned to downloadTask
                // but is never executed, and no message is shown.
                if (ni != null && ni.isConnected) {
                    v.downloadTask!!.execute(v.updateUrl)
                }
            }
            else -> {
                dialog.dismiss()
                (activity as SplashActivityK).finish()
            }
        }
    }

    companion object {
        const val VARIANT_AUTO_LAUNCH = 0
        const val VARIANT_DOWNLOAD_YES = 1
        const val VARIANT_OK = 2
    }
}
