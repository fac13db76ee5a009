package com.ixbeza.iboplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.stream.StreamRepository;
import app.ui.DownloadingMoviesFragment;
import app.ui.MenuFragment;

import com.google.gson.JsonParser;
import com.ixbeza.iboplayerpro.activities.MainActivity;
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
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * J17: the Movies tile while the splash still loads movies and series in the background
 * (downloadState.isDownloading): the download dialog fetches the module from the Xtream stand-in,
 * through a gate in front of it that can hold, fail or empty the movie and series replies.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    enum Mode { HOLD, FAIL, EMPTY, FORWARD }

    volatile Mode mode = Mode.HOLD;
    final CountDownLatch release = new CountDownLatch(1);
    HttpServer gate;

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gate.createContext("/", this::answer);
        gate.start();
    }

    @After
    public void tearDown() {
        // the splash's background load ends before the gate goes, so it cannot reach later tests
        mode = Mode.FORWARD;
        release.countDown();
        AppSession.waitFor(() -> !HomeBaseActivity.downloadState.isDownloading);
        gate.stop(0);
    }

    @Test
    public void moviesDialogDownloadsAndOpensMovies() throws Exception {
        MainActivity home = homeWhileMoviesLoad();
        HomeScreenTest.clickTile(home, 1);
        DownloadingMoviesFragment dialog = dialog(home);
        assertNotNull("download dialog not opened", dialog);
        assertFalse(dialog.isCancelable());
        View view = dialog.requireView();
        assertEquals(home.getString(R.string.downloading_movies), HomeScreenTest.text(view, R.id.dialog_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.positive_button).getVisibility());

        mode = Mode.FORWARD;
        release.countDown();
        AppSession.waitFor(() -> AppSession.shown(home) instanceof MoviesSeriesFragment && dialog(home) == null);
        StreamRepository repository = RepositoryProvider.getRepository(home);
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.data", "stubs/data"), "xtream.json")),
                StandardCharsets.UTF_8);
        assertEquals(JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("vod_streams").size(),
                repository.movieStreams.size());
    }

    /** Error -> "download failed"; retry with nothing received -> "movies empty"; close goes back to the menu. */
    @Test
    public void failedOrEmptyDownloadOffersRetryAndClose() throws Exception {
        MainActivity home = homeWhileMoviesLoad();
        HomeScreenTest.clickTile(home, 1);
        AppSession.waitFor(() -> dialog(home) != null);
        mode = Mode.FAIL;
        release.countDown();
        View view = endState(home, R.string.download_failed_simple);

        mode = Mode.EMPTY;
        view.findViewById(R.id.positive_button).performClick();
        view = endState(home, R.string.movies_empty_msg);
        view.findViewById(R.id.negative_button).performClick();
        AppSession.waitFor(() -> dialog(home) == null);
        assertTrue(AppSession.shown(home) instanceof MenuFragment);
    }

    /** The splash with an account behind the gate: Home opens once Live TV is in. */
    MainActivity homeWhileMoviesLoad() {
        String playlist = "{\"_id\":\"g1\",\"playlist_name\":\"Gate\",\"url\":\"http://127.0.0.1:"
                + gate.getAddress().getPort() + "/get.php?username=demo&password=demo\"}";
        SplashActivityK splash = AppSession.openSplash();
        splash.handleUserInfo(AppSession.profile(playlist), false);
        Intent[] next = new Intent[1];
        AppSession.waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        AppSession.idle();
        assertFalse(RepositoryProvider.getRepository(home).liveStreams.isEmpty());
        return home;
    }

    static View endState(MainActivity home, int title) {
        AppSession.waitFor(() -> dialog(home) != null
                && home.getString(title).equals(HomeScreenTest.text(dialog(home).requireView(), R.id.dialog_title)));
        View view = dialog(home).requireView();
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.positive_button).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.negative_button).getVisibility());
        assertFalse(AppSession.shown(home) instanceof MoviesSeriesFragment);
        return view;
    }

    static DownloadingMoviesFragment dialog(MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadingMoviesFragment && fragment.isAdded() && fragment.getView() != null) {
                return (DownloadingMoviesFragment) fragment;
            }
        }
        return null;
    }

    void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        try {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            boolean vod = query.contains("action=get_vod") || query.contains("action=get_series");
            if (vod && mode == Mode.HOLD) {
                release.await(20, TimeUnit.SECONDS);
            }
            if (vod && mode == Mode.FAIL) {
                code = 500;
                body = "{\"error\":\"down\"}".getBytes(StandardCharsets.UTF_8);
            } else if (vod && mode == Mode.EMPTY) {
                body = "[]".getBytes(StandardCharsets.UTF_8);
            } else {
                HttpURLConnection upstream = (HttpURLConnection) new URL(AppSession.base + exchange.getRequestURI()).openConnection();
                code = upstream.getResponseCode();
                try (InputStream in = code < 400 ? upstream.getInputStream() : upstream.getErrorStream()) {
                    body = in.readAllBytes();
                }
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
