package app.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.api.ApiClient
import app.api.ApiService
import app.home.HomeBaseActivity
import app.stream.RepositoryProvider
import app.util.ResourceHelper
import com.ixbeza.legendpro.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadingLiveTvFragment : androidx.fragment.app.m_2() {

    override fun I(savedInstanceState: Bundle?) {
        super.I(savedInstanceState)
        t_3?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun L() {
        super.L()
    }

    fun downloadLiveTvPlaylist() {
        S?.findViewById<TextView>(R.id.dialog_title)?.text = B(R.string.downloading_live_tv)
        S?.findViewById<TextView>(R.id.dialog_message)?.visibility = View.GONE
        S?.findViewById<AppCompatButton>(R.id.positive_button)?.visibility = View.GONE
        S?.findViewById<AppCompatButton>(R.id.negative_button)?.visibility = View.GONE
        S?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        try {
            CoroutineScope(ka.a0_2.b).launch(exceptionHandler) {
                val api = ApiClient.getInstance().service as ApiService
                val xtreamLiveCategories = api.getLiveCategories(ApiClient.username, ApiClient.password)
                if (xtreamLiveCategories == null) {
                    ResourceHelper.getMainExecutor(c0())
                        .execute(DownloadResultRunnable(this@DownloadingLiveTvFragment, 1))
                    return@launch
                }
                val repository = RepositoryProvider.getRepository(c0())
                val playlistId = HomeBaseActivity.currentPlaylist
                repository.loadXtreamCategories(xtreamLiveCategories, playlistId, 1)
                val xtreamLiveStreams = api.getLiveStreams(ApiClient.username, ApiClient.password)
                if (xtreamLiveStreams != null) {
                    repository.loadXtreamChannels(xtreamLiveStreams, playlistId, 1)
                    repository.persistCategories(1)
                    repository.persistStreams(1)
                }
                if (!repository.channels.isNullOrEmpty()) {
                    sendModuleResult(1)
                } else {
                    ResourceHelper.getMainExecutor(c0())
                        .execute(DownloadResultRunnable(this@DownloadingLiveTvFragment, 0))
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ResourceHelper.getMainExecutor(c0()).execute(DownloadResultRunnable(this, 1))
        }
    }

    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Log.i("NetworkException: ", exception.toString())
            ResourceHelper.getMainExecutor(c0())
                .execute(DownloadResultRunnable(this@DownloadingLiveTvFragment, 1))
        }
    }

    fun sendModuleResult(resultCode: Int) {
        val fragmentManager = s()
        val bundle = d5.a_2.b(Pair("ModuleRequest", resultCode))
        fragmentManager.f0("ModuleRequest", bundle)
        n0(false, false)
    }

    override fun J(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dowloading_live_tv, container, false)
        q0(false)
        view.findViewById<AppCompatButton>(R.id.positive_button).setOnClickListener(DownloadClickListener(this, 0))
        view.findViewById<AppCompatButton>(R.id.negative_button).setOnClickListener(DownloadClickListener(this, 1))
        return view
    }

    override fun S() {
        super.S()
        downloadLiveTvPlaylist()
    }
}
