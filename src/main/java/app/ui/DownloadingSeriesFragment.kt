/*
 * Shows a progress dialog that the user cannot cancel. On each resume it fetches the series
 * categories and then the series list on an IO coroutine, loads them into the repository from
 * RepositoryProvider with the current session id and the value 3, and persists them. Results are
 * posted to the main thread. If the repository holds series streams, 3 is set as a fragment result
 * on the parent FragmentManager and the dialog is dismissed. Otherwise MessageDialogRunnable is
 * posted with 0 when no series are held, or with 1 when no categories arrived or the coroutine
 * failed. downloadJob prevents overlapping fetches across resumes.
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
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.home.HomeBaseActivity
import app.api.ApiClient
import app.api.ApiService
import app.stream.RepositoryProvider
import app.strings.StringDecoder
import com.ixbeza.legendpro.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DownloadingSeriesFragment : DialogFragment() {
    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Built together with the fragment and passed to every launch. It holds a reference to the
     * fragment so it can post to the main thread from the fragment's context.
     */
    private val exceptionHandler = SeriesExceptionHandler(CoroutineExceptionHandler.Key,this)

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Keeps the last launched job. It is not cleared when the job completes, so only its isActive
     * state matters to the guard.
     */
    private var downloadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(StringDecoder.decode("ScKit-10a3ee47e2e7ddcdb24b1f4c5020cfc7", "ScKit-bde178d9d1934248"))
            param2 = it.getString(StringDecoder.decode("ScKit-21a2e7795917a877344b2e895222c493", "ScKit-bde178d9d1934248"))
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives any exception the series coroutine does not catch, including a failed network call
     * or cast. It logs the exception and posts MessageDialogRunnable with 1. When the fragment has
     * no context, the elvis return skips that post.
     */
    private class SeriesExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val fragment: DownloadingSeriesFragment
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.i("NetworkException: ", exception.toString())
            ContextCompat.getMainExecutor(fragment.context ?: return).execute(
                MessageDialogRunnable(fragment,1)
            )
        }
    }


    /**
     * Called from every onResume. Each resume resets the views to the progress state and fetches
     * again, unless a fetch is still running.
     */
    fun downloadSeriesPlaylist() {
        // onResume runs this on each return to the foreground. Leaving early while a job is active
        // avoids a duplicate fetch, and a completed job allows a new one.
        if (downloadJob?.isActive == true) return
        // The safe calls skip each update while the view is null. Otherwise title, message,
        // buttons and progress bar are reset, so a retry starts from the progress layout.
        view?.findViewById<TextView>(R.id.dialog_title)?.text =
            getString(R.string.downloading_series)
        view?.findViewById<TextView>(R.id.dialog_message)?.visibility =
            View.GONE
        view?.findViewById<AppCompatButton>(R.id.positive_button)?.visibility =
            View.GONE
        view?.findViewById<AppCompatButton>(R.id.negative_button)?.visibility =
            View.GONE
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility =
            View.VISIBLE
        // Only failures thrown while creating the scope or launching are caught here. Errors
        // inside the coroutine are routed to exceptionHandler.
        try {
            // The scope is created here and is not tied to the fragment lifecycle. No code in this
            // class cancels it.
            downloadJob = CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                Log.i("", "loadOnlinePlaylist: getting Series categories")
                // A service that is not an ApiService throws ClassCastException here, inside the
                // coroutine, and the exception reaches exceptionHandler.
                val networkService = (ApiClient.getInstance().service as ApiService)
                val userName = ApiClient.username
                    val userPassword = ApiClient.password

                    //      --------------- Start Categories of Series ---------------
                    val categories = networkService.getSeriesCategories(userName, userPassword)
                    //      --------------- End categories of Series ---------------
                    if (categories == null) {
                        //  no categories received
                        ContextCompat.getMainExecutor(requireContext()).execute(
                            MessageDialogRunnable(this@DownloadingSeriesFragment,1)
                        )

                    } else {
                        //  processing result
                        //  get playlist context repository instance
                        val xcRepository = RepositoryProvider.getRepository(requireContext())
                        //  load xtream categories list into playlist context repository
                        xcRepository.loadXtreamCategories(
                            categories,
                            HomeBaseActivity.sessionId,
                            3
                        )

                        //        --------------------   Start Series ---------------
                        Log.i("", "loadOnlinePlaylist: getting Series")
                        val series = networkService.getSeries(userName,userPassword)
                        // When getSeries returns null, nothing is loaded or persisted, but the
                        // check below still runs against the repository's existing seriesStreams.
                        // Example: categories load, getSeries returns null, and seriesStreams is
                        // empty, so MessageDialogRunnable is posted with 0.
                        if (series != null) {
                            //  load xtream series into playlist context repository
                            xcRepository.loadXtreamSeries(
                                series,
                                HomeBaseActivity.sessionId,
                                3
                            )
                            //  persists categories mapped to playlist context repository
                            xcRepository.persistCategories(3)
                            //  persists streams mapped to playlist context repository
                            xcRepository.persistStreams(3)
                        }
                        // isNullOrEmpty makes a null list and an empty list both take the branch
                        // that posts 0.
                        if (!xcRepository.seriesStreams.isNullOrEmpty()) {
                            // Listeners on "ModuleRequest" read 3 for series.
                            // The result and the dismissal touch views, so they run on the main thread.
                            ContextCompat.getMainExecutor(requireContext()).execute {
                            // One decoded string is used as both the request key and the bundle
                            // key, so listeners find the result under the key they registered for.
                            parentFragmentManager.setFragmentResult(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8"),
                                bundleOf(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8") to 3))
                            dismiss()
                            }

                        } else {
                            //  send result code
                            ContextCompat.getMainExecutor(requireContext()).execute(
                                MessageDialogRunnable(
                                    this@DownloadingSeriesFragment,
                                    0
                                )
                            )
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //  send error code
            ContextCompat.getMainExecutor(requireContext()).execute(
                MessageDialogRunnable(this,1)
            )
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_dowloading_series, container, false)
        // The back key and outside touches cannot close the dialog, so it closes only when code
        // dismisses it.
        isCancelable = false
        // The !! throws at once if the layout lacks a button. Both buttons share
        // ActionClickListener, with 0 for the positive button and 1 for the negative.
        view.findViewById<AppCompatButton>(R.id.positive_button)!!.setOnClickListener(ActionClickListener(this,0))
        view.findViewById<AppCompatButton>(R.id.negative_button)!!.setOnClickListener(ActionClickListener(this,1))

        return view

    }

    override fun onResume() {
        super.onResume()
        // The fetch starts once the view exists, so the view updates in downloadSeriesPlaylist
        // take effect. The active-job check controls repeats on later resumes.
        downloadSeriesPlaylist()
    }



}
