/*
 * Shows the settings screen as a four-column leanback grid, loads the language and locale arrays,
 * and opens a numeric parental-control password dialog. Its inner ApkDownloadTask fetches an
 * update package over HTTP into app-private storage and reports percent progress in a
 * ProgressDialog. It then either launches the package installer through a FileProvider URI or
 * shows a failure alert. The task is created and started from outside with updateUrl as its only
 * argument, and AsyncTask runs onPreExecute, doInBackground, onProgressUpdate and onPostExecute in
 * that order.
 */
package app.ui

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContextWrapper
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.leanback.widget.VerticalGridView
import app.ui.adapter.SettingsAdapter
import app.ui2.ItemClickSupport
import androidx.core.content.ContextCompat
import com.ixbeza.legendpro.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class SettingsFragment : Fragment() {

    var settingsAdapter: SettingsAdapter? = null
    @JvmField var settingsHelper: HideCategoriesFragment? = null
    @JvmField
    var languageNames: Array<String>? = null
    @JvmField
    var localeCodes: Array<String>? = null
    @JvmField
    var launchIntent: Intent? = null
    @JvmField
    var progressDialog: ProgressDialog? = null
    /**
     * Assigned by DialogClickListener when the user confirms an update download.
     */
    @JvmField
    var downloadTask: ApkDownloadTask? = null
    @JvmField
    var speedTestPackage: String = "org.zwanoo.android.speedtest"

    @JvmField
    var lastVersion: String = "0"
    /**
     * Read as the download address when DialogClickListener starts ApkDownloadTask. An empty value
     * makes the URL constructor throw MalformedURLException, which is an IOException, so the task
     * returns false and shows the failure alert.
     */
    @JvmField
    var updateUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            requireArguments().getString("param1")
            requireArguments().getString("param2")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val settingsItems = resources.getStringArray(R.array.settings_items)
        val settingsIcons = intArrayOf(
            R.drawable.outline_video_settings_white_48,
            R.drawable.outline_palette_white_48,
            R.drawable.outline_visibility_off_white_48,
            R.drawable.outline_speed_white_48,
            R.drawable.outline_translate_white_48,
            R.drawable.ic_reopen_window,
            R.drawable.outline_cloud_download_white_48,
            R.drawable.outline_info_white_48
        )
        languageNames = resources.getStringArray(R.array.mlanguage)
        localeCodes = resources.getStringArray(R.array.mlocale)
        settingsAdapter = SettingsAdapter(settingsItems, settingsIcons, context)
        view.findViewById<VerticalGridView>(R.id.settings_recycler_view)!!.setNumColumns(4)
        view.findViewById<VerticalGridView>(R.id.settings_recycler_view)!!.setAdapter(this.settingsAdapter)
        // Grid item clicks go to SettingsOptionListener with this fragment. The grid then takes
        // focus so a remote or D-pad can move through it at once.
        ItemClickSupport.get(view.findViewById<VerticalGridView>(R.id.settings_recycler_view)).itemClickListener =
            SettingsOptionListener(this, 0)
        view.findViewById<VerticalGridView>(R.id.settings_recycler_view)!!.requestFocus()
    }

    fun showParentalControlDialog() {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.setTop(15)
        layout.setBottom(15)
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setTitle(getString(R.string.parental_control))
        val passwordBox = EditText(requireContext())
        // Combining these flags gives a digits-only field whose input is masked.
        passwordBox.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        passwordBox.hint = getString(R.string.parental_control_pwd_hint)
        // On devices that report this system feature, the hint and text colors are forced to white
        // shades.
        if (requireContext().packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
            passwordBox.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.white_overlay))
            passwordBox.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        layout.addView(passwordBox)
        alertDialogBuilder.setView(layout)
        // The listener receives the EditText itself so it can read the entered digits when OK is
        // pressed.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), PasswordClickListener(passwordBox, this))
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), DismissListener.DISMISS_CATEGORIES)
        alertDialogBuilder.show()
    }

    inner class ApkDownloadTask : AsyncTask<String, Int, Boolean>() {
        var progressDialog: ProgressDialog? = null

        /**
         * Index of the single progress value passed through publishProgress.
         */
        val INITIAL_FLAG = 0

        override fun doInBackground(vararg fileUrls: String): Boolean {
            try {
                val url = URL(fileUrls[0])
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connect()
                // contentLength is -1 when the server sends no length, which turns off progress
                // updates and the final size check.
                val fileLength = connection.contentLength
                val contextWrapper = ContextWrapper(requireContext())
                val path: String = contextWrapper.getFilesDir().getAbsolutePath()
                // The package always goes to the same Iboapp/IBO_Update.apk path under filesDir,
                // overwriting any earlier download. onPostExecute rebuilds this path and must stay
                // in step with it.
                val apkStorage = contextWrapper.getFilesDir().getAbsolutePath() + "/Iboapp/"
                val outputFile = "IBO_Update.apk"
                val mkdirs = File(apkStorage).mkdirs()
                val file = File(apkStorage, outputFile)
                val fileOutput = FileOutputStream(file)
                val inputStream = connection.inputStream
                val buffer = ByteArray(1024)
                var write: Int
                var mtota = 0L
                while (inputStream.read(buffer).also { write = it } != -1) {
                    // mtota is a Long, so mtota * 100 cannot overflow. With a length of 2,000,000
                    // bytes and 500,000 read, the published value is 500,000 * 100 / 2,000,000 =
                    // 25.
                    mtota += write
                    fileOutput.write(buffer, 0, write)
                    if (fileLength > 0) // only if total length is known
                        publishProgress((mtota * 100 / fileLength).toInt())
                }
                fileOutput.close()
                inputStream.close()
                // An unknown length counts as success. Otherwise the file on disk must have
                // exactly the advertised size, so a cut-off transfer returns false.
                return fileLength <= 0 || file.length() == fileLength.toLong()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
            if (result) {
                val contextWrapper = ContextWrapper(requireContext())
                val path: String = contextWrapper.getFilesDir().getAbsolutePath()
                val apkStorage = contextWrapper.getFilesDir().getAbsolutePath() + "/Iboapp/"
                val outputFile = "IBO_Update.apk"
                val install = Intent(Intent.ACTION_VIEW)
                // The authority is the package name plus .provider, so a FileProvider with that
                // authority covering this directory must be declared, or getUriForFile throws.
                val contentUri =
                    FileProvider.getUriForFile(requireContext(), requireActivity().getApplicationContext().packageName + ".provider", File(apkStorage, outputFile))
                install.setDataAndType(contentUri, "application/vnd.android.package-archive")
                // The installer reads the file through the content URI, so it needs read
                // permission. NEW_TASK starts the installer in its own task.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                requireContext().startActivity(install)
            } else {
                val alertDialogBuilder = AlertDialog.Builder(requireContext())
                alertDialogBuilder.setTitle("Update")
                alertDialogBuilder.setMessage(requireContext().resources.getString(R.string.download_failed))
                alertDialogBuilder.setPositiveButton("OK", DismissListener.DISMISS_SETTINGS)
                alertDialogBuilder.show()
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            // The first progress update switches the dialog from indeterminate to a 0 to 100
            // scale. progressDialog is already set because onPreExecute runs first on the main
            // thread.
            progressDialog!!.isIndeterminate = false
            progressDialog!!.max = 100
            progressDialog!!.progress = values[INITIAL_FLAG]!!;
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(requireContext())
            progressDialog!!.isIndeterminate = true
            progressDialog!!.setMessage(requireContext().resources.getString(R.string.updating))
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // Cancelling the dialog hands control to TaskCancelListener with the fragment.
            progressDialog!!.setCancelable(true)
            progressDialog!!.show()
            progressDialog!!.setOnCancelListener(TaskCancelListener(this@SettingsFragment))
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
