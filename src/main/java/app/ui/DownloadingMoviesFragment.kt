/*
 * Shows a progress dialog that the user cannot cancel. Each time the dialog resumes it fetches the
 * VOD categories and then the VOD streams on an IO coroutine, loads both into the repository from
 * RepositoryProvider with the current session id and the value 2, and persists them. The outcome
 * comes back on the main thread. If the repository holds movie streams, sendModuleResult posts 2
 * to the parent FragmentManager and dismisses the dialog. Otherwise DialogStateUpdater is posted
 * with 0 when no streams are held, or with 1 when no categories arrived or the coroutine failed.
 * downloadJob stops a resume from starting a second fetch while one is running.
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

class DownloadingMoviesFragment : DialogFragment() {
    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Built when the fragment is constructed. It only logs when the fragment is
     * detached by the time a failure arrives.
     */
    private val exceptionHandler = MoviesExceptionHandler(CoroutineExceptionHandler.Key,this)

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds the most recently launched fetch. It stays non-null after that fetch completes, which
     * is why the guard in downloadMoviesPlaylist tests isActive and not null.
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
     * Sits in the launch context and receives any exception the fetch coroutine does not catch,
     * such as a network error from the ApiService calls. It reports the failure by posting
     * DialogStateUpdater with 1, the same code sent when no categories arrive. The elvis return
     * means nothing is posted when context is null.
     */
    private class MoviesExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val fragment: DownloadingMoviesFragment
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Log.i("NetworkException: ", exception.toString())
            ContextCompat.getMainExecutor(fragment.context ?: return).execute(
                DialogStateUpdater(fragment,1)
            )
        }
    }


    /**
     * Runs on every onResume, so each resume resets the dialog to its progress state and starts
     * another download unless one is still running.
     */
    fun downloadMoviesPlaylist() {
        // onResume calls this every time, so returning while the earlier job is active keeps two
        // fetches from running side by side. A finished or cancelled job falls through, and a new
        // fetch starts.
        if (downloadJob?.isActive == true) return
        // Each safe call does nothing while the view is null. Otherwise the dialog goes back to
        // its progress layout even if an earlier attempt had left the message and buttons showing.
        view?.findViewById<TextView>(R.id.dialog_title)?.text =
            getString(R.string.downloading_movies)
        view?.findViewById<TextView>(R.id.dialog_message)?.visibility =
            View.GONE
        view?.findViewById<AppCompatButton>(R.id.positive_button)?.visibility =
            View.GONE
        view?.findViewById<AppCompatButton>(R.id.negative_button)?.visibility =
            View.GONE
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility =
            View.VISIBLE
        // This catch only sees exceptions thrown while the scope is being built or the coroutine
        // is launched. Anything thrown inside the coroutine body goes to exceptionHandler.
        try {
            // The scope is built here and is not bound to the fragment lifecycle. Nothing in this
            // class cancels the job.
            downloadJob = CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                // The cast expects the client's service to be an ApiService. Any other type throws
                // ClassCastException inside the coroutine, and that exception reaches
                // exceptionHandler.
                val networkService = (ApiClient.getInstance().service as ApiService)
                val userName = ApiClient.username
                    val userPassword = ApiClient.password

                    //      --------------- Start Categories of Movies ---------------
                    val categories = networkService.getVodCategories(userName, userPassword)
                    //      --------------- End categories of Movies ---------------
                    if (categories == null) {
                        //  no categories received
                        ContextCompat.getMainExecutor(requireContext()).execute(
                            DialogStateUpdater(this@DownloadingMoviesFragment,1)
                        )

                    } else {
                        //  processing result
                        //  get playlist context repository instance
                        val xcRepository = RepositoryProvider.getRepository(requireContext())
                        //  load xtream categories list into playlist context repository
                        xcRepository.loadXtreamCategories(
                            categories,
                            HomeBaseActivity.sessionId,
                            2
                        )

                        //        --------------------   Start Movies ---------------
                        val movies = networkService.getVodStreams(userName, userPassword)
                        // A null stream list skips both loading and persisting, but control still
                        // reaches the check below. The outcome then depends on whatever
                        // movieStreams the repository already holds. Example: categories arrive,
                        // getVodStreams returns null, and movieStreams is empty, so
                        // DialogStateUpdater is posted with 0.
                        if (movies != null) {
                            //  load xtream Movies into playlist context repository
                            xcRepository.loadXtreamMovies(
                                movies,
                                HomeBaseActivity.sessionId,
                                2
                            )
                            //  persists categories mapped to playlist context repository
                            xcRepository.persistCategories(2)
                            //  persists streams mapped to playlist context repository
                            xcRepository.persistStreams(2)
                        }
                        // A null list and an empty list are treated alike, and both lead to the
                        // branch that posts 0.
                        if (!xcRepository.movieStreams.isNullOrEmpty()) {
                            // The result and the dismissal touch views, so they run on the main thread.
                            ContextCompat.getMainExecutor(requireContext()).execute {
                            sendModuleResult(2)
                            }

                        } else {
                            //  send result code
                            ContextCompat.getMainExecutor(requireContext()).execute(
                                DialogStateUpdater(
                                    this@DownloadingMoviesFragment,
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
                DialogStateUpdater(this,1)
            )
        }
    }

    /**
     * Uses the same decoded string as both the request key and the bundle key, so a listener reads
     * the code back under the key it registered for. It touches the FragmentManager and dismisses
     * the dialog, so callers must be on the main thread, as the fetch arranges through
     * getMainExecutor.
     */
    fun sendModuleResult(code: Int) {
        parentFragmentManager.setFragmentResult(
            StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8"), bundleOf(
                StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8") to code
            )
        )
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_dowloading_movies, container, false)
        // The back key and outside touches cannot close the dialog, so it stays open until code
        // dismisses it.
        isCancelable = false
        // The !! throws at once if the layout lacks a button. Both buttons use ButtonClickListener
        // and are told apart by the second argument: 0 for the positive button and 1 for the
        // negative.
        view.findViewById<AppCompatButton>(R.id.positive_button)!!.setOnClickListener(ButtonClickListener(this,0))
        view.findViewById<AppCompatButton>(R.id.negative_button)!!.setOnClickListener(ButtonClickListener(this,1))

        return view

    }

    override fun onResume() {
        super.onResume()
        // Starting the fetch here, after onCreateView, means the view lookups in
        // downloadMoviesPlaylist find their targets. Coming back from the background runs it
        // again, and the isActive guard decides whether a new fetch begins.
        downloadMoviesPlaylist()
    }



}
