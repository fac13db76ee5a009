package com.ixbeza.iboplayerpro.activities

import Ld.e.v.e.l.o.p.e.d.b.y.b.o.x.b.r.a.p.k.s.r.e.b.r.a.n.d.Boom
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import app.api.ApiService
import app.api.PanelService
import app.db.CallbackDispatcher
import app.home.EditorActionListener
import app.home.HomeBaseActivity
import app.home.MultiClickListener
import app.home.OldAuthTask
import app.home.SplashTask
import app.home.StatusUpdateTask
import app.strings.StringDecoder
import app.stream.RepositoryProvider
import app.stream.StreamRepository
import app.ui.DialogClickListener
import app.ui.TrialDialogFragment
import app.ui2.NetworkUtils
import app.ui2.PreferenceStore
import app.url.UrlConstants
import com.ixbeza.iboplayerpro.IBOApplication
import com.ixbeza.iboplayerpro.models.IboActivationBody
import com.ixbeza.iboplayerpro.models.IboOldPostBody
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel
import com.ixbeza.legendpro.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.SHADEEDSettings
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Launcher. Asks the panel for this device's licence (keyed by its MAC address), then picks the
 * playlist, loads it into the repository and opens Home. A refused licence ends on the activation
 * screen.
 */
class SplashActivityK : AppCompatActivity() {

    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        applyStoredLanguage()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        HomeBaseActivity.database = PreferenceStore.getInstance(this)
        findCachedViewById(R.id.login_button).setOnClickListener(MultiClickListener(this))
        (findCachedViewById(R.id.user_name) as EditText).setOnEditorActionListener(EditorActionListener(this))
        handler.post(SplashTask(this, 0))
        // The device identity the licence calls send; empty when no network interface has one.
        HomeBaseActivity.activationCode = NetworkUtils.getMacAddress("eth0").ifEmpty { NetworkUtils.getMacAddress("wlan0") }
        showLoading()
        CoroutineScope(Dispatchers.IO).launch { runOldAuthentication(true) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.exit_app_question)
            .setPositiveButton(R.string.ok, DialogClickListener(this))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun findCachedViewById(id: Int): View = findViewById<View>(id)!!

    fun showLoading() {
        findCachedViewById(R.id.splash_progress).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findCachedViewById(R.id.splash_progress).visibility = View.GONE
    }

    fun showMessage(message: String) {
        runOnUiThread(StatusUpdateTask(this, message, 0))
    }

    fun showStatus(status: String) {
        handler.post(StatusUpdateTask(this, status, 1))
    }

    fun resetLoginState() {
        (findCachedViewById(R.id.user_name) as EditText).setText("")
    }

    /** The login form with the activation notice on top. */
    fun showAuthenticationFailed() {
        hideLoading()
        handler.post(SplashTask(this, 4))
        handler.post(SplashTask(this, 5))
    }

    /** Login button or the keyboard's Go: activate this device with the code entered. */
    fun startLogin(textView: TextView?) {
        val code = (textView ?: findCachedViewById(R.id.user_name) as TextView).text.toString()
        CoroutineScope(Dispatchers.IO).launch { login(code) }
    }

    suspend fun login(code: String) {
        val body = IboActivationBody()
        body.requestData.activationCode = code
        body.requestData.macAddress = HomeBaseActivity.activationCode ?: ""
        val reply = withContext(Dispatchers.IO) {
            try {
                panel().activate(body).execute().body()
            } catch (e: Exception) {
                Log.e("a", "login: " + e)
                null
            }
        }
        if (reply != null && reply.status) {
            runOldAuthentication(false)
        } else {
            runOnUiThread(SplashTask(this, 2))
        }
    }

    /**
     * The account profile of this device. checkOnly is the start-up check: a refusal then shows
     * the activation screen, after a login it shows "activation failed".
     */
    suspend fun runOldAuthentication(checkOnly: Boolean) {
        val iboOldUserInfo = Ref.ObjectRef<IboOldUserInfoModel>()
        val body = IboOldPostBody()
        body.requestData.mac_address = HomeBaseActivity.activationCode ?: ""
        iboOldUserInfo.element = withContext(Dispatchers.IO) {
            try {
                panel().oldAuthentication(body).execute().body()
            } catch (e: Exception) {
                Log.e("a", "runOldAuthentication: " + e)
                null
            }
        }
        val userInfo = iboOldUserInfo.element
        if (userInfo == null || !userInfo.status || userInfo.data == null) {
            runOnUiThread { if (checkOnly) showAuthenticationFailed() else SplashTask(this, 2).run() }
            return
        }
        runOnUiThread(OldAuthTask(iboOldUserInfo, this, checkOnly))
    }

    fun startTrial(userInfo: IboOldUserInfoModel) {
        storeAccount(userInfo)
        hideLoading()
        supportFragmentManager.setFragmentResultListener(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8"), this, CallbackDispatcher(this, userInfo))
        val expired = userInfo.statusCode == StringDecoder.decode("ScKit-0b5c9e9c47e4e68192fc2416c3c02df6", "ScKit-eb3c23223e902cf8")
        TrialDialogFragment.TrialDialogFactory.newInstance(userInfo.data!!.device_key, daysLeft(userInfo.data.expiry_date), expired)
            .show(supportFragmentManager, "Trial")
    }

    /** Not a trial: an activated device continues; otherwise the login form or the activation notice. */
    fun processOldUserInfo(userInfo: IboOldUserInfoModel, checkOnly: Boolean) {
        if (userInfo.data?.status == 1) {
            handleUserInfo(userInfo, false)
        } else if (checkOnly) {
            hideLoading()
            handler.post(SplashTask(this, 4))
        } else {
            handler.post(SplashTask(this, 5))
        }
    }

    /** The licence is granted: keep the profile, choose the playlist and load it. */
    fun handleUserInfo(userInfo: IboOldUserInfoModel, reload: Boolean) {
        IBOApplication.userInfo = userInfo
        storeAccount(userInfo)
        val urls = playlistUrls(userInfo)
        if (urls.isEmpty()) {
            hideLoading()
            showStatus(getString(R.string.no_playlist))
            return
        }
        val stored = prefs().getString("CURRENT_PLAYLIST_POSITION", null)
        val chosen = urls.firstOrNull { it._id == stored } ?: (if (urls.size == 1) urls[0] else null)
        if (chosen == null) {
            // Several playlists and none chosen yet: the chooser answers through changeServer.
            hideLoading()
            handler.post(SplashTask(this, 1))
            return
        }
        HomeBaseActivity.sessionId = chosen._id
        loadPlaylist(chosen, reload)
    }

    /** position is a row of the chooser, which lists playlistUrls. */
    fun changeServer(position: Int) {
        val urls = playlistUrls(IBOApplication.userInfo ?: return)
        if (position !in urls.indices) {
            return
        }
        HomeBaseActivity.sessionId = urls[position]._id
        prefs().edit().putString("CURRENT_PLAYLIST_POSITION", urls[position]._id).apply()
        loadPlaylist(urls[position], true)
    }

    fun loadPlaylist(url: IboOldUserInfoModel.Data.Urls, reload: Boolean) {
        showLoading()
        handler.post(SplashTask(this, 3))
        CoroutineScope(Dispatchers.IO).launch {
            val loaded = try {
                loadContent(url, reload)
            } catch (e: Exception) {
                Log.e("a", "loadPlaylist: " + e)
                false
            }
            runOnUiThread {
                if (loaded) {
                    hideLoading()
                    startActivity(Intent(this@SplashActivityK, MainActivity::class.java))
                    finish()
                } else {
                    hideLoading()
                    showMessage(getString(R.string.download_failed_simple))
                    SplashTask(this@SplashActivityK, 1).run()
                }
            }
        }
    }

    /**
     * An Xtream account (URL with username and password) loads through player_api.php, any other
     * URL is an M3U list. An unchanged URL is read back from the database.
     */
    suspend fun loadContent(url: IboOldUserInfoModel.Data.Urls, reload: Boolean): Boolean {
        val repository = RepositoryProvider.getRepository(this)
        repository.playlistId = HomeBaseActivity.sessionId
        val uri = Uri.parse(url.url)
        val user = uri.getQueryParameter("username")
        val pass = uri.getQueryParameter("password")
        val xtream = user != null && pass != null
        HomeBaseActivity.parentalControl.enabled = xtream
        HomeBaseActivity.downloadState.isDownloading = false
        val store = HomeBaseActivity.database
        store.url = url.url
        store.username = user ?: url.playlist_name
        store.password = pass ?: ""
        store.epgEnabled = xtream
        if (xtream) {
            UrlConstants.baseUrl = uri.scheme + "://" + uri.encodedAuthority
            ApiClient.username = user
            ApiClient.password = pass
            HomeBaseActivity.lastChannelName = user
            HomeBaseActivity.lastPlaylistName = pass
        }
        if (url.url == prefs().getString("PLAYLIST_URL", null)) {
            repository.loadFromDatabase(reload)
            if (repository.liveStreams.isNotEmpty() || repository.movieStreams.isNotEmpty() || repository.seriesStreams.isNotEmpty()) {
                return true
            }
        }
        if (xtream) {
            return downloadXtream(repository, user!!, pass!!, url.url)
        }
        val loaded = downloadM3UPlaylist(url.url)
        if (loaded) {
            keepPlaylist(repository, url.url)
        }
        return loaded
    }

    /** Saves the loaded lists; the playlist then counts as unchanged and is read back from the database. */
    fun keepPlaylist(repository: StreamRepository, playlistUrl: String) {
        repository.persistAll()
        prefs().edit().putString("PLAYLIST_URL", playlistUrl).apply()
    }

    /**
     * Live TV is loaded before Home opens; movies and series follow in the background, with
     * downloadState.isDownloading set meanwhile (Home then offers the download dialogs of an empty module).
     * The playlist is kept only once all modules are in, so an interrupted load downloads again.
     */
    suspend fun downloadXtream(repository: StreamRepository, user: String, pass: String, playlistUrl: String): Boolean {
        val api = ApiClient.getInstance().service as ApiService
        val playlistId = HomeBaseActivity.sessionId
        repository.loadXtreamCategories(api.getLiveCategories(user, pass) ?: return false, playlistId, 1)
        repository.loadXtreamChannels(api.getLiveStreams(user, pass) ?: return false, playlistId, 1)
        HomeBaseActivity.downloadState.isDownloading = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                api.getVodCategories(user, pass)?.let { repository.loadXtreamCategories(it, playlistId, 2) }
                api.getVodStreams(user, pass)?.let { repository.loadXtreamMovies(it, playlistId, 2) }
                api.getSeriesCategories(user, pass)?.let { repository.loadXtreamCategories(it, playlistId, 3) }
                api.getSeries(user, pass)?.let { repository.loadXtreamSeries(it, playlistId, 3) }
                keepPlaylist(repository, playlistUrl)
            } catch (e: Exception) {
                Log.e("a", "downloadXtream: " + e)
            } finally {
                HomeBaseActivity.downloadState.isDownloading = false
            }
        }
        return true
    }

    suspend fun downloadM3UPlaylist(playlistUrl: String): Boolean = withContext(Dispatchers.IO) {
        val connection = URL(playlistUrl).openConnection() as HttpURLConnection
        try {
            connection.inputStream.use { RepositoryProvider.getRepository(this@SplashActivityK).parseM3uPlaylist(it) }
        } finally {
            connection.disconnect()
        }
    }

    /** The URL entries the chooser shows (same rule as ChangeServerDialogFragment). */
    fun playlistUrls(userInfo: IboOldUserInfoModel): List<IboOldUserInfoModel.Data.Urls> {
        val urls = userInfo.data?.urls ?: return emptyList()
        return urls.filter { it.url != null && it.url.length > 2 && (urls.size == 1 || it.playlist_name != "Demo Url") }
    }

    /** Account fields shown on Home, in Settings and in the trial dialog, and the start-up message. */
    fun storeAccount(userInfo: IboOldUserInfoModel) {
        val data = userInfo.data ?: return
        val store = HomeBaseActivity.database
        store.accountId = data.device_id
        store.expiry = data.expiry_date
        store.expiryDate = data.expiry_date
        val repository = RepositoryProvider.getRepository(this)
        val notification = data.notifications?.firstOrNull { it.status == 1 }
        repository.showMessage = notification != null
        repository.message = notification?.description ?: ""
    }

    fun daysLeft(expiryDate: String?): Int = try {
        val expiry = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expiryDate ?: "")!!.time
        ((expiry - System.currentTimeMillis()) / (24 * 60 * 60 * 1000L)).toInt()
    } catch (e: Exception) {
        0
    }

    fun panel(): PanelService = ApiClient.getInstance(Boom.resolve(SHADEEDSettings.PanelKey)).service as PanelService

    fun prefs(): SharedPreferences = getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), MODE_PRIVATE)

    /** The language chosen in Settings (stored by its display name). */
    fun applyStoredLanguage() {
        val name = prefs().getString(StringDecoder.decode("ScKit-336585db7b10f6e2699e337979cdba1a", "ScKit-6d1f8c4b7fa9de8a"), null) ?: return
        val index = resources.getStringArray(R.array.mlanguage).indexOf(name)
        if (index < 0) {
            return
        }
        val locale = Locale(resources.getStringArray(R.array.mlocale)[index])
        Locale.setDefault(locale)
        val config = Configuration(resources.configuration)
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
