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
import app.stream.StreamCategory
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

    fun loadPlaylist(playlist: IboOldUserInfoModel.Data.Urls, reload: Boolean) {
        showLoading()
        handler.post(SplashTask(this, 3))
        CoroutineScope(Dispatchers.IO).launch {
            val loaded = try {
                loadContent(playlist, reload)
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
     * URL is an M3U list. An unchanged URL is read back from the database. A download fills a
     * repository of its own on the same database, whose modules reach the shared one whole.
     */
    suspend fun loadContent(playlist: IboOldUserInfoModel.Data.Urls, reload: Boolean): Boolean {
        val load = synchronized(StreamRepository.lock) { ++currentLoad }
        val repository = RepositoryProvider.getRepository(this)
        repository.playlistId = HomeBaseActivity.sessionId
        val uri = Uri.parse(playlist.url)
        val user = uri.getQueryParameter("username")
        val pass = uri.getQueryParameter("password")
        val xtream = user != null && pass != null
        HomeBaseActivity.parentalControl.enabled = xtream
        HomeBaseActivity.downloadState.isDownloading = false
        val store = HomeBaseActivity.database
        store.url = playlist.url
        store.username = user ?: playlist.playlist_name
        store.password = pass ?: ""
        store.epgEnabled = xtream
        if (xtream) {
            UrlConstants.baseUrl = uri.scheme + "://" + uri.encodedAuthority
            ApiClient.username = user
            ApiClient.password = pass
            HomeBaseActivity.lastChannelName = user
            HomeBaseActivity.lastPlaylistName = pass
        }
        if (playlist.url == prefs().getString("PLAYLIST_URL", null)) {
            repository.loadFromDatabase(reload)
            if (repository.liveStreams.isNotEmpty() || repository.movieStreams.isNotEmpty() || repository.seriesStreams.isNotEmpty()) {
                return true
            }
        }
        val download = StreamRepository(repository.database, this)
        download.playlistId = repository.playlistId
        if (xtream) {
            return downloadXtream(load, repository, download, user!!, pass!!, playlist.url)
        }
        if (!downloadM3UPlaylist(playlist.url, download)) {
            return false
        }
        val waiting = startDownload(load, repository, false) ?: return false
        for (moduleType in 1..3) {
            keepModule(download, moduleType)
            publish(load, repository, download, moduleType, waiting)
        }
        keepPlaylist(load, playlist.url)
        return true
    }

    /**
     * Empties the shared lists for a download, unless a newer load has started, and returns the
     * empty category lists left there: a module whose list is still one of them has not been
     * loaded by its download dialog meanwhile.
     */
    fun startDownload(load: Int, repository: StreamRepository, background: Boolean): List<ArrayList<StreamCategory>>? {
        synchronized(StreamRepository.lock) {
            if (load != currentLoad) {
                return null
            }
            val waiting = listOf(ArrayList<StreamCategory>(), ArrayList(), ArrayList())
            repository.liveCategories = waiting[0]
            repository.movieCategories = waiting[1]
            repository.seriesCategories = waiting[2]
            repository.liveStreams = ArrayList()
            repository.movieStreams = ArrayList()
            repository.seriesStreams = ArrayList()
            HomeBaseActivity.downloadState.isDownloading = background
            return waiting
        }
    }

    /** The shared category list of a module; its download dialog replaces it when it loads the module. */
    fun categories(repository: StreamRepository, moduleType: Int): ArrayList<StreamCategory> = when (moduleType) {
        1 -> repository.liveCategories
        2 -> repository.movieCategories
        else -> repository.seriesCategories
    }

    /** Saves a downloaded module, which then carries the state saved for this playlist. */
    fun keepModule(download: StreamRepository, moduleType: Int) {
        download.persistCategories(moduleType)
        download.persistStreams(moduleType)
    }

    /** Hands a downloaded module to the shared repository while this load is the newest and the module still waits for it. */
    fun publish(load: Int, repository: StreamRepository, download: StreamRepository, moduleType: Int, waiting: List<ArrayList<StreamCategory>>) {
        synchronized(StreamRepository.lock) {
            if (load != currentLoad || categories(repository, moduleType) !== waiting[moduleType - 1]) {
                return
            }
            when (moduleType) {
                1 -> {
                    repository.liveCategories = download.liveCategories
                    repository.liveStreams = download.liveStreams
                }
                2 -> {
                    repository.movieCategories = download.movieCategories
                    repository.movieStreams = download.movieStreams
                }
                else -> {
                    repository.seriesCategories = download.seriesCategories
                    repository.seriesStreams = download.seriesStreams
                }
            }
        }
    }

    /** The playlist then counts as unchanged and is read back from the database. */
    fun keepPlaylist(load: Int, playlistUrl: String) {
        synchronized(StreamRepository.lock) {
            if (load == currentLoad) {
                prefs().edit().putString("PLAYLIST_URL", playlistUrl).apply()
            }
        }
    }

    /**
     * Home opens once the account answers; Live TV, movies and series then load in the background,
     * with downloadState.isDownloading set meanwhile (Home offers the download dialog of a module
     * not in yet, and a module its dialog loads is left to it). The playlist is kept only once all
     * modules are in, so an interrupted load downloads again.
     */
    suspend fun downloadXtream(load: Int, repository: StreamRepository, download: StreamRepository, user: String, pass: String, playlistUrl: String): Boolean {
        val api = ApiClient.getInstance().service as ApiService
        val playlistId = HomeBaseActivity.sessionId
        download.loadXtreamCategories(api.getLiveCategories(user, pass) ?: return false, playlistId, 1)
        val waiting = startDownload(load, repository, true) ?: return false
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var complete = true
                for (moduleType in 1..3) {
                    if (categories(repository, moduleType) !== waiting[moduleType - 1]) {
                        continue
                    }
                    if (loadXtreamModule(api, download, user, pass, playlistId, moduleType)) {
                        keepModule(download, moduleType)
                        publish(load, repository, download, moduleType, waiting)
                    } else {
                        complete = false
                    }
                }
                if (complete) {
                    keepPlaylist(load, playlistUrl)
                }
            } catch (e: Exception) {
                Log.e("a", "downloadXtream: " + e)
            } finally {
                synchronized(StreamRepository.lock) {
                    if (load == currentLoad) {
                        HomeBaseActivity.downloadState.isDownloading = false
                    }
                }
            }
        }
        return true
    }

    /** One module of an Xtream account (its live categories are already in); false when the server sends no list. */
    suspend fun loadXtreamModule(api: ApiService, download: StreamRepository, user: String, pass: String, playlistId: String, moduleType: Int): Boolean {
        when (moduleType) {
            1 -> download.loadXtreamChannels(api.getLiveStreams(user, pass) ?: return false, playlistId, 1)
            2 -> {
                download.loadXtreamCategories(api.getVodCategories(user, pass) ?: return false, playlistId, 2)
                download.loadXtreamMovies(api.getVodStreams(user, pass) ?: return false, playlistId, 2)
            }
            else -> {
                download.loadXtreamCategories(api.getSeriesCategories(user, pass) ?: return false, playlistId, 3)
                download.loadXtreamSeries(api.getSeries(user, pass) ?: return false, playlistId, 3)
            }
        }
        return true
    }

    suspend fun downloadM3UPlaylist(playlistUrl: String, download: StreamRepository): Boolean = withContext(Dispatchers.IO) {
        val connection = URL(playlistUrl).openConnection() as HttpURLConnection
        try {
            connection.inputStream.use { download.parseM3uPlaylist(it) }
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

        /** Number of the newest playlist load; an older one still running leaves the shared state alone. */
        @JvmField
        var currentLoad = 0
    }
}
