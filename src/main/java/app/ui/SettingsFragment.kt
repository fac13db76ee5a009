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
import androidx.leanback.widget.VerticalGridView
import app.ui.adapter.SettingsAdapter
import app.ui2.ItemClickSupport
import app.util.ResourceHelper
import com.ixbeza.legendpro.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class SettingsFragment : androidx.fragment.app.o_2() {

    var settingsAdapter: SettingsAdapter? = null
    var settingsHelper: StreamModel? = null
    var languageNames: Array<String>? = null
    var localeCodes: Array<String>? = null
    var launchIntent: Intent? = null
    var progressDialog: ProgressDialog? = null
    var downloadTask: ApkDownloadTask? = null
    var speedTestPackage: String = "org.zwanoo.android.speedtest"

    var lastVersion: String = "0"
    var updateUrl: String = ""

    override fun I(savedInstanceState: Bundle?) {
        super.I(savedInstanceState)
        if (t_3 != null) {
            b0().getString("param1")
            b0().getString("param2")
        }
    }

    override fun L() {
        Q = true
    }

    override fun J(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun U(view: View, savedInstanceState: Bundle?) {
        val settingsItems = x().getStringArray(R.array.settings_items)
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
        languageNames = x().getStringArray(R.array.mlanguage)
        localeCodes = x().getStringArray(R.array.mlocale)
        settingsAdapter = SettingsAdapter(settingsItems, settingsIcons, k())
        view.findViewById<VerticalGridView>(R.id.settings_recycler_view).setNumColumns(4)
        view.findViewById<VerticalGridView>(R.id.settings_recycler_view).setAdapter(this.settingsAdapter)
        ItemClickSupport.get(view.findViewById<VerticalGridView>(R.id.settings_recycler_view)).onItemClickListener =
            SettingsOptionListener(this, 0)
        view.findViewById<VerticalGridView>(R.id.settings_recycler_view).requestFocus()
    }

    fun showParentalControlDialog() {
        val layout = LinearLayout(c0())
        layout.orientation = LinearLayout.VERTICAL
        layout.setTop(15)
        layout.setBottom(15)
        val alertDialogBuilder = AlertDialog.Builder(c0())
        alertDialogBuilder.setTitle(B(R.string.parental_control))
        val passwordBox = EditText(c0())
        passwordBox.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        passwordBox.hint = B(R.string.parental_control_pwd_hint)
        if (c0().packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
            passwordBox.setHintTextColor(ResourceHelper.getColor(c0(), R.color.white_overlay))
            passwordBox.setTextColor(ResourceHelper.getColor(c0(), R.color.white))
        }
        layout.addView(passwordBox)
        alertDialogBuilder.setView(layout)
        alertDialogBuilder.setPositiveButton(B(R.string.ok), PasswordClickListener(passwordBox, this))
        alertDialogBuilder.setNegativeButton(B(R.string.cancel), DismissListener.DISMISS_CATEGORIES)
        alertDialogBuilder.show()
    }

    inner class ApkDownloadTask : AsyncTask<String, Int, Boolean>() {
        var progressDialog: ProgressDialog? = null

        val INITIAL_FLAG = 0

        override fun doInBackground(vararg fileUrls: String): Boolean {
            try {
                val url = URL(fileUrls[0])
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.doOutput = true
                connection.connect()
                val fileLength = connection.contentLength
                val contextWrapper = ContextWrapper(c0())
                val path: String = contextWrapper.getFilesDir().getAbsolutePath()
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
                    mtota += write
                    fileOutput.write(buffer, 0, write)
                    if (fileLength > 0) // only if total length is known
                        publishProgress((mtota * 100 / fileLength).toInt())
                }
                fileOutput.close()
                inputStream.close()
                return file.length() == fileLength.toLong()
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
                val contextWrapper = ContextWrapper(c0())
                val path: String = contextWrapper.getFilesDir().getAbsolutePath()
                val apkStorage = contextWrapper.getFilesDir().getAbsolutePath() + "/Iboapp/"
                val outputFile = "IBO_Update.apk"
                val install = Intent(Intent.ACTION_VIEW)
                val contentUri =
                    FileProvider.a(c0(), a0().getApplicationContext().packageName + ".provider").b(File(apkStorage, outputFile))
                install.setDataAndType(contentUri, "application/vnd.android.package-archive")
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                c0().startActivity(install)
            } else {
                val alertDialogBuilder = AlertDialog.Builder(c0())
                alertDialogBuilder.setTitle("Update")
                alertDialogBuilder.setMessage(c0().resources.getString(R.string.download_failed))
                alertDialogBuilder.setPositiveButton("OK", DismissListener.DISMISS_SETTINGS)
                alertDialogBuilder.show()
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            progressDialog!!.isIndeterminate = false
            progressDialog!!.max = 100
            progressDialog!!.progress = values[INITIAL_FLAG]!!;
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(c0())
            progressDialog!!.isIndeterminate = true
            progressDialog!!.setMessage(c0().resources.getString(R.string.updating))
            progressDialog!!.progressStyle = ProgressDialog.STYLE_HORIZONTAL
            progressDialog!!.setCancelable(true)
            progressDialog!!.show()
            progressDialog!!.setOnCancelListener(TaskCancelListener(this@SettingsFragment))
        }
    }
}
