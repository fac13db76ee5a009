/*
 * Checks how the six repository lists are filled from the playlist sources and how they are kept
 * across restarts. Tests open Home through AppSession and compare list sizes with counts read from
 * stubs/data/xtream.json. serverData points the stub server's data directory, set through the
 * stubs.data property and cleared after each test, at a temporary copy. That copy is either empty
 * or holds an extended Xtream file. startAgain replays a splash run with a given intent and
 * account up to the next activity's intent, which simulates a new start or the restart that the
 * Refresh tile causes.
 */
package com.ixbeza.iboplayerpro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.stream.StreamRepository;
import app.ui.MenuFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Loading the playlist content (Xtream and M3U, an unchanged URL from the database) and the Refresh tile. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistLoadTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    @After
    public void tearDown() {
        // Cleared after each test, so later tests in the same JVM read the default stubs/data
        // directory again.
        System.clearProperty("stubs.data");
    }

    /** Points the stand-in at a copy of its data; with addLive, the Xtream account has one more live channel. */
    static void serverData(boolean present, boolean addLive) throws IOException {
        // Every call creates a new temporary directory, so files from earlier calls are never in
        // it.
        Path dir = Files.createTempDirectory("stubdata");
        // With present false the directory stays empty, so the server has no panel.json or
        // xtream.json to serve.
        if (present) {
            Files.copy(Paths.get("stubs/data/panel.json"), dir.resolve("panel.json"));
            JsonObject xtream = xtream();
            if (addLive) {
                JsonArray live = xtream.getAsJsonArray("live_streams");
                // deepCopy keeps the added channel from sharing its JsonObject with the first one;
                // only its stream_id and name differ.
                JsonObject extra = live.get(0).getAsJsonObject().deepCopy();
                extra.addProperty("stream_id", 199);
                extra.addProperty("name", "News Extra");
                live.add(extra);
            }
            // xtream.json is written from the possibly extended object, while panel.json above was
            // copied unchanged.
            Files.write(dir.resolve("xtream.json"), xtream.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("stubs.data", dir.toString());
    }

    /** The stand-in's Xtream data as the tests start (other tests may extend the file). */
    public static JsonObject xtream() {
        try {
            // Always reads the checked-in file, never the temporary copy, so counts reflect the
            // starting data even after serverData.
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/xtream.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // The IOException becomes an AssertionError, so callers need no throws clause and a
            // missing file fails the test.
            throw new AssertionError(e);
        }
    }

    public static int count(String list) {
        // For example, count("live_streams") is the length of that array in
        // stubs/data/xtream.json.
        return xtream().getAsJsonArray(list).size();
    }

    static void builtIns(List<StreamCategory> categories, String all) {
        // Every category list begins with these three built-ins in this order, so loaded
        // categories start at index 3.
        assertEquals(all, categories.get(0).title);
        assertEquals("Favorites", categories.get(1).title);
        assertEquals("Recently Viewed", categories.get(2).title);
    }

    /** A splash started by the given intent, past the licence check with the account, up to Home's start. */
    public static Intent startAgain(Intent intent, IboOldUserInfoModel account) {
        // setup() takes the activity through create, start and resume; intent may be null for a
        // plain launch.
        SplashActivityK splash = Robolectric.buildActivity(SplashActivityK.class, intent).setup().get();
        // The Activate fragment is awaited first; handleUserInfo then supplies the account the way
        // a licence reply would.
        AppSession.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("Activate") != null);
        splash.handleUserInfo(account, false);
        return AppSession.nextStarted(splash);
    }

    @Test
    public void xtreamAccountFillsTheSixLists() {
        AppSession.openHome();
        StreamRepository repository = RepositoryProvider.repository;
        assertEquals(count("live_streams"), repository.liveStreams.size());
        assertEquals(count("vod_streams"), repository.movieStreams.size());
        assertEquals(count("series"), repository.seriesStreams.size());
        // The three built-ins plus every category in the file; for example, 4 live categories in
        // the file give a list of 7.
        assertEquals(3 + count("live_categories"), repository.liveCategories.size());
        assertEquals(3 + count("vod_categories"), repository.movieCategories.size());
        assertEquals(3 + count("series_categories"), repository.seriesCategories.size());
        builtIns(repository.liveCategories, "All Channels");
        builtIns(repository.movieCategories, "All Movies");
        builtIns(repository.seriesCategories, "All Series");
        // The first loaded category is at index 3, right after the built-ins, in the file's order.
        assertEquals(xtream().getAsJsonArray("live_categories").get(0).getAsJsonObject().get("category_name").getAsString(),
                repository.liveCategories.get(3).title);
        assertTrue(HomeBaseActivity.parentalControl.enabled);
        // Stream URLs must be built from AppSession.base; the URL is also the assertion message if
        // the check fails.
        assertTrue(repository.liveStreams.get(0).url, repository.liveStreams.get(0).url.startsWith(AppSession.base + "/"));
    }

    @Test
    public void m3uListLoadsAndAnUnchangedUrlIsReadFromTheDatabase() throws IOException {
        IboOldUserInfoModel account = AppSession.profile(AppSession.m3uPlaylist("m1"));
        AppSession.openHome(account);
        StreamRepository repository = RepositoryProvider.repository;
        // Parental control is off for this m3u account, while the Xtream account above turns it
        // on.
        assertFalse(HomeBaseActivity.parentalControl.enabled);
        assertEquals(count("live_streams"), repository.liveStreams.size());
        assertEquals(count("vod_streams"), repository.movieStreams.size());
        // The m3u list also yields series; their count is kept for comparison after the reload.
        assertFalse(repository.seriesStreams.isEmpty());
        builtIns(repository.liveCategories, "All Channels");
        int series = repository.seriesStreams.size();

        // Next start (new process): the stand-in has no data any more, the lists come from ibo_db.
        repository.getDatabase().close();
        RepositoryProvider.repository = null;
        // With an empty data directory the server cannot supply content, so matching counts can
        // only come from the lists saved in the database.
        serverData(false, false);
        Intent home = startAgain(null, account);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        repository = RepositoryProvider.repository;
        assertEquals(count("live_streams"), repository.liveStreams.size());
        assertEquals(count("vod_streams"), repository.movieStreams.size());
        assertEquals(series, repository.seriesStreams.size());
        builtIns(repository.movieCategories, "All Movies");
    }

    /** The Refresh tile's download keeps the user's saved state (a server change goes the same way). */
    @Test
    public void refreshTileDownloadsThePlaylistAgain() throws IOException {
        IboOldUserInfoModel account = AppSession.profile(AppSession.xtreamPlaylist("x1"));
        MainActivity home = AppSession.openHome(account);
        int live = count("live_streams");
        StreamRepository repository = RepositoryProvider.repository;
        assertEquals(live, repository.liveStreams.size());
        // a favourite, a recently viewed channel and a hidden category (Drama: Slow Movie), saved as the app saves them
        StreamInfo favourite = repository.movieStreams.get(0);
        // Each kind of user state is saved through its own repository call: saveStream,
        // markWatched, saveCategory and updateStreams.
        favourite.isFavorite = true;
        repository.saveStream(favourite);
        repository.markWatched(repository.liveStreams.get(1), 1);
        StreamCategory drama = repository.movieCategories.get(4);
        drama.isHidden = true;
        repository.saveCategory(drama);
        StreamInfo slow = repository.movieStreams.get(1);
        slow.isHidden = true;
        repository.updateStreams(List.of(slow));
        // The server now has one more live channel, so a list of live + 1 proves the content was
        // downloaded again.
        serverData(true, true);

        MenuFragment menu = (MenuFragment) AppSession.shown(home);
        RecyclerView tiles = menu.requireView().findViewById(R.id.module_list_view);
        // Tile 5 must start the splash and finish Home.
        AppSession.click(tiles, 5);
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivityK.class.getName(), splash.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The checks below read the repository captured before the restart, so the reload is
        // expected to refill that same instance.
        Intent next = startAgain(splash, account);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(live + 1, repository.liveStreams.size());
        assertTrue(repository.movieStreams.get(0).isFavorite);
        assertTrue(repository.liveStreams.get(1).isRecent);
        assertTrue(repository.movieCategories.get(4).isHidden);
        // Only the stream that was marked stays hidden; its neighbour at index 2 must stay
        // visible.
        assertEquals(List.of(true, false), List.of(repository.movieStreams.get(1).isHidden, repository.movieStreams.get(2).isHidden));
    }
}
