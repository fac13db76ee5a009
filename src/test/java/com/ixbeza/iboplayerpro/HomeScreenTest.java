/*
 * Drives the Home activity in Robolectric and checks three things: its fragment navigation, the
 * panel message dialog and the exit dialog. Each test opens a new Home after setUp calls
 * AppSession.begin. The helpers at the bottom look up the menu's tile list and the dialog
 * fragments in the activity's support fragment manager. The message test replaces the /messages
 * route of a local StubServer with one that counts its replies, so a later poll can be detected
 * rather than guessed from timing.
 */
package com.ixbeza.iboplayerpro;

import static com.ixbeza.iboplayerpro.AppSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.stream.RepositoryProvider;
import app.stream.StreamRepository;
import app.ui.CategoriesFragment;
import app.ui.ExitDialogFragment;
import app.ui.MenuFragment;
import app.ui.NotificationMessageFragment;

import com.google.gson.JsonParser;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import unnamed.SHADEEDSettings;

/** Tiles, panel messages and exit: the Home activity's own screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one opens its screens only after a new AppSession.begin.
        AppSession.begin();
    }

    /** OK on tiles 0, 1, 2 opens Live TV categories, Movies and Series; Back returns to the menu. */
    @Test
    public void tilesOpenTheirModules() {
        // Tiles are addressed by position in the menu's module list, so these checks depend on the
        // menu keeping Live TV, Movies and Series at positions 0, 1 and 2.
        MainActivity home = AppSession.openHome();
        clickTile(home, 0);
        assertTrue(AppSession.shown(home) instanceof CategoriesFragment);
        // clickTile reads the tile list from whatever fragment is shown, so Back must put the menu
        // fragment back before the next tile can be clicked.
        home.onBackPressed();
        assertTrue(AppSession.shown(home) instanceof MenuFragment);
        clickTile(home, 1);
        // Movies and Series are compared by identity with the activity's own fields, so the shown
        // fragment must be the instance Home keeps.
        assertNotNull(home.moviesFragment);
        assertSame(home.moviesFragment, AppSession.shown(home));
        home.onBackPressed();
        assertTrue(AppSession.shown(home) instanceof MenuFragment);
        clickTile(home, 2);
        assertNotNull(home.seriesFragment);
        assertSame(home.seriesFragment, AppSession.shown(home));
    }

    /**
     * The active panel message is shown once in the message dialog, OK closes it, the poll 15
     * minutes later does not show it again; the inactive message is never shown.
     */
    @Test
    public void activePanelMessageShownOnce() throws Exception {
        // Counts finished /messages replies; it is incremented only after the body is written, so
        // polls > before means a later poll was fully answered.
        AtomicInteger polls = new AtomicInteger();
        HttpServer panel = StubServer.start(0);
        // The existing /messages context is removed first because HttpServer refuses a second
        // context on a path that is already registered.
        panel.removeContext("/messages");
        panel.createContext("/messages", exchange -> {
            // The stubs.data system property chooses the data directory and falls back to
            // stubs/data; PlaylistLoadTest points it at a temporary copy.
            String path = System.getProperty("stubs.data", "stubs/data") + "/panel.json";
            // Only the "messages" member of panel.json is served, re-serialised as JSON, and the
            // file is read again on every request.
            byte[] body = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("messages").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The content length is the byte count of the UTF-8 body, not the character count, so
            // non-ASCII text still matches the header.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            polls.incrementAndGet();
        });
        try {
            // Points the app's panel base URL at the port the local stub server is bound to.
            SHADEEDSettings.PanelKey = "http://127.0.0.1:" + panel.getAddress().getPort() + "/";
            MainActivity home = AppSession.openHome();
            AppSession.waitFor(() -> !messageDialogs(home).isEmpty());
            List<NotificationMessageFragment> shown = messageDialogs(home);
            // Exactly one dialog is expected: the inactive message in the same reply must not add
            // a second one.
            assertEquals(1, shown.size());
            View dialog = shown.get(0).requireView();
            assertEquals("Welcome", text(dialog, R.id.dialog_title));
            assertEquals("Welcome to the player. New channels were added this week.", text(dialog, R.id.dialog_message));
            dialog.findViewById(R.id.positive_button).performClick();
            AppSession.idle();
            assertTrue(messageDialogs(home).isEmpty());

            // This snapshot is taken after the dialog is closed, so only polls that fall inside
            // the 15 minutes of simulated time count.
            int before = polls.get();
            // idleFor advances the main looper's simulated clock and runs the tasks that fall due,
            // which triggers the next poll without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
            AppSession.waitFor(() -> polls.get() > before);
            // The counter can move before the reply's result reaches the main looper, so 20 rounds
            // of a 25 ms sleep plus idling give it time to arrive before the check.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(25);
                AppSession.idle();
            }
            assertTrue("message shown again", messageDialogs(home).isEmpty());
        } finally {
            // stop(0) closes the server at once, even when an assertion failed, so its port is not
            // left open for later tests.
            panel.stop(0);
        }
    }

    /** Back on the menu asks; Cancel stays with the lists; Exit empties the six lists and finishes. */
    @Test
    public void backOnMenuAsksBeforeExit() {
        MainActivity home = AppSession.openHome();
        // The repository is fetched while the activity runs, so the same instance can still be
        // inspected after Exit finishes the activity.
        StreamRepository repository = RepositoryProvider.getRepository(home);
        home.onBackPressed();
        ExitDialogFragment dialog = exitDialog(home);
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.cancel_button).performClick();
        AppSession.idle();
        // exitDialog idles before searching, so a dismissal still pending in the fragment manager
        // already counts as gone here.
        assertEquals(null, exitDialog(home));
        assertFalse(home.isFinishing());
        assertTrue(AppSession.shown(home) instanceof MenuFragment);
        // Cancel must leave the loaded data alone; a non-empty live list shows it was not cleared.
        assertFalse(repository.liveStreams.isEmpty());

        home.onBackPressed();
        exitDialog(home).requireView().findViewById(R.id.exit_button).performClick();
        AppSession.idle();
        assertTrue(home.isFinishing());
        // All six lists are checked, so clearing only some of them on Exit would fail the test.
        for (List<?> list : new List<?>[]{repository.liveCategories, repository.liveStreams, repository.movieCategories,
                repository.movieStreams, repository.seriesCategories, repository.seriesStreams}) {
            assertTrue(list.isEmpty());
        }
    }

    static void clickTile(MainActivity home, int position) {
        // Works only while the menu is on screen; in any other fragment findViewById returns null
        // and the click fails.
        RecyclerView tiles = AppSession.shown(home).requireView().findViewById(R.id.module_list_view);
        AppSession.click(tiles, position);
    }

    static List<NotificationMessageFragment> messageDialogs(MainActivity home) {
        List<NotificationMessageFragment> found = new ArrayList<>();
        // getFragments lists only added fragments, so a dismissed dialog drops out once the
        // manager has run its pending transactions.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotificationMessageFragment) {
                found.add((NotificationMessageFragment) fragment);
            }
        }
        return found;
    }

    static ExitDialogFragment exitDialog(MainActivity home) {
        // Idles first so that pending transactions to show or dismiss the dialog are applied;
        // returns null when no exit dialog is present.
        AppSession.idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExitDialogFragment) {
                return (ExitDialogFragment) fragment;
            }
        }
        return null;
    }
}
