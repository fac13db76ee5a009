package com.ixbeza.iboplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Lifecycle;

import app.db.MultiDispatcher;

import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.stream.StreamInfo;
import app.stream.StreamRepository;
import app.strings.StringDecoder;
import app.ui.CategoriesFragment;
import app.ui.DownloadingLiveTvFragment;
import app.ui.DownloadingMoviesFragment;
import app.ui.DownloadingSeriesFragment;
import app.ui.MenuFragment;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.PlaylistLoadTest;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment;
import com.ixbeza.legendpro.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * A Home tile while the splash still loads its module in the background
 * (downloadState.isDownloading): the download dialog fetches the module from the Xtream stand-in,
 * through a gate in front of it that can hold any reply and fail or empty the movie and series ones.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    /**
     * FORWARD passes every request on; FAIL answers movie and series queries with 500; EMPTY
     * answers them with an empty JSON array.
     */
    enum Mode { FAIL, EMPTY, FORWARD }

    volatile Mode mode = Mode.FORWARD;
    /** Actions (player_api.php) whose replies wait while they are listed. */
    final Set<String> held = ConcurrentHashMap.newKeySet();
    /** Every query the gate received. */
    final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Matching is by substring: holding "get_vod" also holds "action=get_vod_categories" and
     * "action=get_vod_streams", and "get_series" also holds "get_series_categories".
     */
    HttpServer gate;

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gate.createContext("/", this::answer);
        // A cached pool lets a held reply sleep without blocking other requests, such as the live
        // ones being forwarded.
        gate.setExecutor(Executors.newCachedThreadPool());
        gate.start();
    }

    @After
    public void tearDown() {
        // the splash's background load ends before the gate goes, so it cannot reach later tests
        mode = Mode.FORWARD;
        held.clear();
        // Forwarding and an empty held set first release any waiting reply; otherwise this wait
        // could run until a held reply times out.
        AppSession.waitFor(() -> !HomeBaseActivity.downloadState.isDownloading);
        gate.stop(0);
    }

    /** Each tile opened while its module loads shows its dialog, then the module, whose titles are counted once. */
    @Test
    public void eachDialogShowsWhileItsModuleLoadsThenOpensIt() throws Exception {
        // Holding all three keeps every module loading, so each tile below still finds its module
        // unfinished.
        held.addAll(List.of("get_live_streams", "get_vod", "get_series"));
        MainActivity home = homeWhileLoading();
        Class<?>[] dialogs = {DownloadingLiveTvFragment.class, DownloadingMoviesFragment.class, DownloadingSeriesFragment.class};
        Class<?>[] screens = {CategoriesFragment.class, MoviesSeriesFragment.class, MoviesSeriesFragment.class};
        String[] actions = {"get_live_streams", "get_vod", "get_series"};
        int[] titles = {R.string.downloading_live_tv, R.string.downloading_movies, R.string.downloading_series};
        for (int tile = 0; tile < 3; tile++) {
            // Tiles 0, 1 and 2 map to live TV, movies and series, in the order of the arrays
            // above.
            HomeScreenTest.clickTile(home, tile);
            DialogFragment dialog = dialog(home, dialogs[tile]);
            assertNotNull("download dialog not opened", dialog);
            assertFalse(dialog.isCancelable());
            assertEquals(home.getString(titles[tile]), AppSession.text(dialog.requireView(), R.id.dialog_title));
            assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.progress_bar).getVisibility());
            // Releasing only this tile's action lets that one module finish, while the later
            // tiles' modules stay held.
            held.remove(actions[tile]);
            Class<?> screen = screens[tile];
            // The tile counts as done once its screen is shown and its dialog is gone from the
            // fragment manager.
            AppSession.waitFor(() -> screen.isInstance(AppSession.shown(home)) && dialog(home, dialog.getClass()) == null);
            // Popping back to the menu before clicking the next tile.
            home.getSupportFragmentManager().popBackStackImmediate();
        }
        AppSession.waitFor(() -> !HomeBaseActivity.downloadState.isDownloading);
        StreamRepository repository = RepositoryProvider.getRepository(home);
        assertEquals(PlaylistLoadTest.count("live_streams"), repository.liveStreams.size());
        assertEquals(PlaylistLoadTest.count("vod_streams"), repository.movieStreams.size());
        assertEquals(PlaylistLoadTest.count("series"), repository.seriesStreams.size());
        // The first category of each module counts all of its streams, which catches a title
        // counted twice.
        assertEquals(repository.liveStreams.size(), repository.liveCategories.get(0).streamCount);
        assertEquals(repository.movieStreams.size(), repository.movieCategories.get(0).streamCount);
        assertEquals(repository.seriesStreams.size(), repository.seriesCategories.get(0).streamCount);
    }

    /** A load that a newer one replaced leaves its lists, the download state and the kept playlist alone. */
    @Test
    public void anOlderLoadLeavesTheNewerOnesState() throws Exception {
        held.add("get_vod");
        homeWhileLoading();
        AppSession.openHome(AppSession.profile(AppSession.xtreamPlaylist("x1")));
        StreamRepository repository = RepositoryProvider.repository;
        // Kept by reference, so assertSame can prove the older load never replaced the list.
        List<StreamInfo> movies = repository.movieStreams;
        held.clear();
        // the older load saves its movies for its own playlist, then ends
        AppSession.waitFor(() -> !repository.getDatabase().getStreamDao().getStreams("g1", 2).isEmpty());
        // Gives the older load's last main-thread posts time to arrive before the looper runs
        // them.
        Thread.sleep(300);
        AppSession.idle();
        assertSame(movies, repository.movieStreams);
        assertFalse(HomeBaseActivity.downloadState.isDownloading);
        // The stored playlist URL must still be the newer load's.
        assertEquals(HomeBaseActivity.database.url, RuntimeEnvironment.getApplication().getSharedPreferences(
                StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), 0).getString("PLAYLIST_URL", null));
    }

    /** Error -> "download failed"; retry with nothing received -> "movies empty"; close goes back to the menu. */
    @Test
    public void failedOrEmptyDownloadOffersRetryAndClose() throws Exception {
        held.addAll(List.of("get_vod", "get_series"));
        MainActivity home = homeWhileLoading();
        HomeScreenTest.clickTile(home, 1);
        AppSession.waitFor(() -> dialog(home) != null);
        // Set before releasing, so the held movie replies are answered with 500.
        mode = Mode.FAIL;
        held.clear();
        View view = endState(home, R.string.download_failed_simple);

        // The retry goes to the gate again; with EMPTY its movie query gets [], giving the empty
        // message instead of a failure.
        mode = Mode.EMPTY;
        view.findViewById(R.id.positive_button).performClick();
        view = endState(home, R.string.movies_empty_msg);
        view.findViewById(R.id.negative_button).performClick();
        // The negative button closes the dialog and leaves Home on the menu.
        AppSession.waitFor(() -> dialog(home) == null);
        assertTrue(AppSession.shown(home) instanceof MenuFragment);
    }

    /** A pause while the movies dialog loads starts no second download; its result arrives on the main thread. */
    @Test
    public void resumedDialogDownloadsOnceAndAnswersOnTheMainThread() throws Exception {
        DialogFragment dialog = moviesDialogWaitingForCategories();
        MainActivity home = (MainActivity) dialog.requireActivity();
        FragmentManager manager = home.getSupportFragmentManager();
        // Capping at STARTED pauses the dialog, and raising it to RESUMED resumes it.
        manager.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.STARTED).commitNow();
        manager.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.RESUMED).commitNow();
        Thread.sleep(300);
        // Still two category requests, one from the splash and one from the dialog, so the resume
        // started no second download.
        assertEquals(2, asked("get_vod_categories"));

        Thread[] resultThread = new Thread[1];
        // setFragmentResultListener replaces any listener for the key, so the wrapper forwards to
        // a MultiDispatcher to keep the app's handling running while it records the thread.
        FragmentResultListener appListener = new MultiDispatcher(home);
        manager.setFragmentResultListener(MODULE_REQUEST, home, (key, result) -> {
            resultThread[0] = Thread.currentThread();
            appListener.onFragmentResult(key, result);
        });
        held.clear();
        AppSession.waitFor(() -> AppSession.shown(home) instanceof MoviesSeriesFragment);
        // The result listener must have run on the main looper's thread, not on the download
        // thread.
        assertSame(Looper.getMainLooper().getThread(), resultThread[0]);
    }

    /** A dialog closed while its download runs: the failure that follows crashes nothing. */
    @Test
    public void closedDialogsFailedDownloadStaysQuiet() throws Exception {
        DialogFragment dialog = moviesDialogWaitingForCategories();
        // Removes the dialog while its category request still waits at the gate.
        dialog.getParentFragmentManager().beginTransaction().remove(dialog).commitNow();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler catches any exception thrown on a background thread that nothing else
        // handles.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            mode = Mode.FAIL;
            held.clear();
            AppSession.waitFor(() -> !HomeBaseActivity.downloadState.isDownloading);
            // Leaves time for late callbacks after the load has ended.
            Thread.sleep(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), uncaught);
    }

    /**
     * Fragment result key under which the test listens for the movies dialog's result.
     */
    static final String MODULE_REQUEST = StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8");

    /** The movies dialog opened while the splash loads movies, both their category requests held at the gate. */
    DialogFragment moviesDialogWaitingForCategories() {
        held.add("get_vod");
        MainActivity home = homeWhileLoading();
        HomeScreenTest.clickTile(home, 1);
        // Two category requests mean both the splash and the dialog are now waiting at the gate.
        AppSession.waitFor(() -> asked("get_vod_categories") == 2);
        return dialog(home);
    }

    long asked(String action) {
        // Counts queries received, held ones included, since asked is filled before the hold loop.
        return asked.stream().filter(query -> query.contains("action=" + action)).count();
    }

    /** The splash with an account behind the gate: Home opens once the account answers, its modules still loading. */
    MainActivity homeWhileLoading() {
        // Playlist g1 on the gate's port, so every request of this account passes through answer.
        String playlist = "{\"_id\":\"g1\",\"playlist_name\":\"Gate\",\"url\":\"http://127.0.0.1:"
                + gate.getAddress().getPort() + "/get.php?username=demo&password=demo\"}";
        SplashActivityK splash = AppSession.openSplash();
        splash.handleUserInfo(AppSession.profile(playlist), false);
        Intent[] next = new Intent[1];
        AppSession.waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        // Home must open while the modules still load, or the tiles would not show download
        // dialogs.
        assertTrue(HomeBaseActivity.downloadState.isDownloading);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        AppSession.idle();
        return home;
    }

    static View endState(MainActivity home, int title) {
        // Waits for a title, because the dialog already exists while its download still runs.
        AppSession.waitFor(() -> dialog(home) != null
                && home.getString(title).equals(AppSession.text(dialog(home).requireView(), R.id.dialog_title)));
        View view = dialog(home).requireView();
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.positive_button).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.negative_button).getVisibility());
        // A failed or empty download must not open the movies screen.
        assertFalse(AppSession.shown(home) instanceof MoviesSeriesFragment);
        return view;
    }

    static DialogFragment dialog(MainActivity home) {
        return dialog(home, DownloadingMoviesFragment.class);
    }

    static DialogFragment dialog(MainActivity home, Class<?> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Fragments that are removed or have no view are skipped, so null means no open dialog
            // of that type.
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Called on a gate pool thread for every request; it records the query, waits while it is
     * held, then builds the reply.
     */
    void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        try {
            // valueOf turns a missing query into the text "null", so the contains checks below
            // never meet a null.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            asked.add(query);
            boolean vod = query.contains("action=get_vod") || query.contains("action=get_series");
            // At most 2000 rounds of 10 ms, about 20 seconds, after which a held reply goes out
            // anyway.
            for (int i = 0; i < 2000 && held.stream().anyMatch(query::contains); i++) {
                Thread.sleep(10);
            }
            if (vod && mode == Mode.FAIL) {
                code = 500;
                // Error body with status 500 for the FAIL case.
                body = "{\"error\":\"down\"}".getBytes(StandardCharsets.UTF_8);
            } else if (vod && mode == Mode.EMPTY) {
                body = "[]".getBytes(StandardCharsets.UTF_8);
            } else {
                HttpURLConnection upstream = (HttpURLConnection) new URL(AppSession.base + exchange.getRequestURI()).openConnection();
                code = upstream.getResponseCode();
                // For a status of 400 or more, HttpURLConnection's getInputStream throws, so the
                // body is read from the error stream.
                try (InputStream in = code < 400 ? upstream.getInputStream() : upstream.getErrorStream()) {
                    body = in.readAllBytes();
                }
            }
        } catch (InterruptedException e) {
            // The handler may throw only IOException, so the interruption from sleep is wrapped.
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // A fixed length equal to the body, including the empty array.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
