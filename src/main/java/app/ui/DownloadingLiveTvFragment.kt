/*
 * Shows a non-cancelable dialog that, each time it starts, downloads live categories and streams
 * from the API on an IO coroutine, loads them into the repository and persists them. On success it
 * posts a fragment result and dismisses itself. On a null category response, an empty stream list
 * or a thrown error, it hands a DialogStateUpdater to the main executor instead.
 */
package app.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import app.api.ApiClient
import app.api.ApiService
import app.home.HomeBaseActivity
import app.stream.RepositoryProvider
import app.strings.StringDecoder
import androidx.core.content.ContextCompat
import com.ixbeza.legendpro.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DownloadingLiveTvFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(StringDecoder.decode("ScKit-10a3ee47e2e7ddcdb24b1f4c5020cfc7", "ScKit-bde178d9d1934248"))
            it.getString(StringDecoder.decode("ScKit-21a2e7795917a877344b2e895222c493", "ScKit-bde178d9d1934248"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var downloadJob: Job? = null

    fun downloadLiveTvPlaylist() {
        // onStart calls this on every start, so an active job turns a repeat call into a no-op and
        // keeps two downloads from running at once.
        if (downloadJob?.isActive == true) return
        // Switches the dialog from its prompt layout to a progress state by hiding the message and
        // both buttons.
        view?.findViewById<TextView>(R.id.dialog_title)?.text = getString(R.string.downloading_live_tv)
        view?.findViewById<TextView>(R.id.dialog_message)?.visibility = View.GONE
        view?.findViewById<AppCompatButton>(R.id.positive_button)?.visibility = View.GONE
        view?.findViewById<AppCompatButton>(R.id.negative_button)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        try {
            // Exceptions thrown inside the coroutine, including requireContext failing after the
            // fragment is detached, are routed to exceptionHandler rather than to the surrounding
            // catch.
            downloadJob = CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                val api = ApiClient.getInstance().service as ApiService
                val xtreamLiveCategories = api.getLiveCategories(ApiClient.username, ApiClient.password)
                // A null category response ends the job with state 1 before anything is loaded or
                // persisted.
                if (xtreamLiveCategories == null) {
                    ContextCompat.getMainExecutor(requireContext())
                        .execute(DialogStateUpdater(this@DownloadingLiveTvFragment, 1))
                    return@launch
                }
                val repository = RepositoryProvider.getRepository(requireContext())
                val playlistId = HomeBaseActivity.sessionId
                // Categories are loaded before streams are fetched. If the stream request returns
                // null, nothing is persisted and the outcome rests on whatever liveStreams the
                // repository already holds.
                repository.loadXtreamCategories(xtreamLiveCategories, playlistId, 1)
                val xtreamLiveStreams = api.getLiveStreams(ApiClient.username, ApiClient.password)
                if (xtreamLiveStreams != null) {
                    repository.loadXtreamChannels(xtreamLiveStreams, playlistId, 1)
                    repository.persistCategories(1)
                    repository.persistStreams(1)
                }
                // Success is judged by the repository's liveStreams, not by the response, so a
                // null or empty list posts state 0 instead of a result.
                if (!repository.liveStreams.isNullOrEmpty()) {
                    // The result and the dismissal touch views, so they run on the main thread.
                    ContextCompat.getMainExecutor(requireContext()).execute {
                    sendModuleResult(1)
                    }
                } else {
                    ContextCompat.getMainExecutor(requireContext())
                        .execute(DialogStateUpdater(this@DownloadingLiveTvFragment, 0))
                }
            }
        } catch (e: java.lang.Exception) {
            // This covers only exceptions raised while launching the coroutine itself.
            e.printStackTrace()
            ContextCompat.getMainExecutor(requireContext()).execute(DialogStateUpdater(this, 1))
        }
    }

    /**
     * Posts state 1 on the main thread for any uncaught coroutine failure. If the fragment no
     * longer has a context, it logs and returns without posting.
     */
    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Log.i("NetworkException: ", exception.toString())
            ContextCompat.getMainExecutor(this@DownloadingLiveTvFragment.context ?: return)
                .execute(DialogStateUpdater(this@DownloadingLiveTvFragment, 1))
        }
    }

    fun sendModuleResult(resultCode: Int) {
        val fragmentManager = parentFragmentManager
        // The same decoded string serves as both the request key and the bundle key, so a listener
        // reads resultCode under the key it registered for.
        val bundle = androidx.core.os.bundleOf(Pair(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8"), resultCode))
        fragmentManager.setFragmentResult(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8"), bundle)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dowloading_live_tv, container, false)
        // Back presses and outside touches cannot close the dialog while the download runs.
        isCancelable = false
        view.findViewById<AppCompatButton>(R.id.positive_button)!!.setOnClickListener(ButtonClickListener(this, 0))
        view.findViewById<AppCompatButton>(R.id.negative_button)!!.setOnClickListener(ButtonClickListener(this, 1))
        return view
    }

    override fun onStart() {
        super.onStart()
        downloadLiveTvPlaylist()
    }
}
