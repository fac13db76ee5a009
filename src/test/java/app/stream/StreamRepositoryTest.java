/*
 * Runs StreamRepository under Robolectric. An M3U text is parsed into live, movie and series
 * lists, saved, edited with per-user state, and the database is then closed and reopened to check
 * that everything comes back for the right playlist; a second test checks that sorting by rating
 * and by added time is numeric. Each test starts from AppSession.begin(), and tearDown closes and
 * drops the repository that RepositoryProvider holds, so the next getRepository builds a fresh
 * one.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import com.ixbeza.iboplayerpro.AppSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Stream repository: M3U parse, persistence through the Room DAO, reload after a reopen, sorting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamRepositoryTest {

    /**
     * The asserts expect two live, two movie and one series stream from these five entries,
     * matching their /live/, /movie/ and /series/ paths, while "Film A" carries the group of the
     * live entries.
     */
    private static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-name=\"News One\" tvg-logo=\"http://logo/1.png\" group-title=\"News\",News One\nhttp://host/live/u/p/1.ts\n"
            + "#EXTINF:-1 tvg-name=\"News Two\" group-title=\"News\",News Two\nhttp://host/live/u/p/2.ts\n"
            + "#EXTINF:-1 tvg-name=\"Film A\" group-title=\"News\",Film A\nhttp://host/movie/u/p/3.mp4\n"
            + "#EXTINF:-1 tvg-name=\"Film B\" group-title=\"Films\",Film B\nhttp://host/movie/u/p/4.mp4\n"
            + "#EXTINF:-1 tvg-name=\"Show\" group-title=\"Shows\",Show\nhttp://host/series/u/p/5.mp4\n";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    @After
    public void tearDown() {
        // The null check lets tearDown run after a test that never built a repository.
        if (RepositoryProvider.repository != null) {
            RepositoryProvider.repository.getDatabase().close();
            RepositoryProvider.repository = null;
        }
    }

    /**
     * Throws AssertionError instead of returning null, so a missing title fails the test with its
     * name.
     */
    private static StreamInfo find(ArrayList<StreamInfo> list, String title) {
        for (StreamInfo s : list) {
            if (s.title.equals(title)) {
                return s;
            }
        }
        throw new AssertionError("no stream " + title);
    }

    private static StreamCategory findCategory(ArrayList<StreamCategory> list, String title) {
        for (StreamCategory c : list) {
            if (c.title.equals(title)) {
                return c;
            }
        }
        throw new AssertionError("no category " + title);
    }

    /**
     * Closing the database and clearing the cached repository forces getRepository to build a new
     * one, so the lists loaded for playlistId come only from what was persisted.
     */
    private StreamRepository reopen(String playlistId) {
        RepositoryProvider.repository.getDatabase().close();
        RepositoryProvider.repository = null;
        StreamRepository repository = RepositoryProvider.getRepository(context);
        repository.setPlaylistId(playlistId);
        repository.loadFromDatabase(true);
        return repository;
    }

    @Test
    public void parsedPlaylistAndUserStateSurviveReopen() {
        StreamRepository repository = RepositoryProvider.getRepository(context);
        repository.setPlaylistId("p1");
        assertTrue(repository.parseM3uPlaylist(new ByteArrayInputStream(M3U.getBytes(StandardCharsets.UTF_8))));
        assertEquals(2, repository.liveStreams.size());
        assertEquals(2, repository.movieStreams.size());
        assertEquals(1, repository.seriesStreams.size());
        // a server's error page holds no entry: false, and the parsed lists stay
        assertFalse(repository.parseM3uPlaylist(new ByteArrayInputStream("<html>Bad Gateway</html>".getBytes(StandardCharsets.UTF_8))));
        assertEquals(2, repository.liveStreams.size());
        // "Film A" shares the group of the live entries before it: it gets a movie category "News".
        StreamCategory movieNews = findCategory(repository.movieCategories, "News");
        assertEquals(1, movieNews.streamCount);
        // catId is an Integer and categoryId a String, so the id is parsed and boxed before the
        // compare.
        assertEquals(Integer.valueOf(Integer.parseInt(movieNews.categoryId)), find(repository.movieStreams, "Film A").catId);
        // Writes the parsed lists first; the per-user edits below go through their own update
        // calls.
        repository.persistAll();

        // per-user state: favourite, hidden, new order, hidden category, watched + resume position
        StreamInfo one = find(repository.liveStreams, "News One");
        StreamInfo two = find(repository.liveStreams, "News Two");
        two.isFavorite = true;
        // Positions 1 for "News Two" and 2 for "News One" swap the parsed order; the reload
        // expects "News Two" first.
        two.listPosition = 1;
        one.isHidden = true;
        one.listPosition = 2;
        repository.updateStreams(Arrays.asList(one, two));
        StreamCategory liveNews = findCategory(repository.liveCategories, "News");
        liveNews.isHidden = true;
        repository.saveCategory(liveNews);
        StreamInfo filmB = find(repository.movieStreams, "Film B");
        // A separate StreamInfo with the same ids; watchedAt is read from filmB right after
        // markWatched, so marking the copy must also stamp the repository's own entry.
        StreamInfo playerCopy = new StreamInfo(filmB.streamId, filmB.num, filmB.title, filmB.url, filmB.imgUrl, filmB.catId,
                filmB.playlist, filmB.added, filmB.rating, 2, false, true, false, filmB.listPosition, 0, 0, 0, "");
        repository.markWatched(playerCopy, 2);
        long watchedAt = filmB.lastPlayed;
        // Resume position and duration go through updateStreamInfo with the same 2 given to
        // markWatched; the reload expects both and an unchanged lastPlayed.
        playerCopy.resumePosition = 5000;
        playerCopy.duration = 9000;
        repository.updateStreamInfo(playerCopy, 2);

        // another playlist's rows stay apart
        repository.setPlaylistId("p2");
        String other = "#EXTINF:-1 tvg-name=\"Other\" group-title=\"Misc\",Other\nhttp://other/live/u/p/9.ts\n";
        assertTrue(repository.parseM3uPlaylist(new ByteArrayInputStream(other.getBytes(StandardCharsets.UTF_8))));
        repository.persistAll();

        StreamRepository reloaded = reopen("p1");
        assertEquals(2, reloaded.liveStreams.size());
        assertEquals("News Two", reloaded.liveStreams.get(0).title);
        assertTrue(reloaded.liveStreams.get(0).isFavorite);
        assertFalse(reloaded.liveStreams.get(0).isHidden);
        assertEquals("News One", reloaded.liveStreams.get(1).title);
        assertTrue(reloaded.liveStreams.get(1).isHidden);
        assertEquals("http://logo/1.png", reloaded.liveStreams.get(1).imgUrl);
        assertTrue(findCategory(reloaded.liveCategories, "News").isHidden);
        assertEquals(4, reloaded.liveCategories.size());
        StreamInfo reloadedFilm = find(reloaded.movieStreams, "Film B");
        assertTrue(reloadedFilm.isRecent);
        assertEquals(5000, reloadedFilm.resumePosition);
        assertEquals(9000, reloadedFilm.duration);
        assertEquals(watchedAt, reloadedFilm.lastPlayed);
        assertEquals(1, reloaded.seriesStreams.size());

        // "p2" reloads only its single entry, and the favourite set under "p1" does not carry
        // over.
        StreamRepository otherPlaylist = reopen("p2");
        assertEquals(1, otherPlaylist.liveStreams.size());
        assertEquals("Other", otherPlaylist.liveStreams.get(0).title);
        assertFalse(otherPlaylist.liveStreams.get(0).isFavorite);
    }

    /**
     * Only title, rating and added vary; rating is a string and may be null.
     */
    private static StreamInfo rated(String title, String rating, String added) {
        return new StreamInfo(0, 0, title, "u", null, 1, "p1", added, rating, 2, false, false, false, 0, 0, 0, 0, "");
    }

    @Test
    public void ratingAndAddedSortNumerically() {
        StreamRepository repository = RepositoryProvider.getRepository(context);
        ArrayList<StreamInfo> list = new ArrayList<>(Arrays.asList(
                rated("a", "9.5", "1700000000"), rated("b", "10", "999"), rated("c", null, "1600000000"), rated("d", "7", "20")));
        // With 113 the order is b (10), a (9.5), d (7), c (null): highest rating first compared as
        // numbers, since as text "9.5" and "7" would rank above "10"; the null rating ends last.
        repository.sortStreams(list, 113);
        assertEquals("b", list.get(0).title);
        assertEquals("a", list.get(1).title);
        assertEquals("d", list.get(2).title);
        assertEquals("c", list.get(3).title);
        // With 112 the order is a (1700000000), c (1600000000), b (999), d (20): newest added
        // first as numbers, where a text compare would put "999" first.
        repository.sortStreams(list, 112);
        assertEquals("a", list.get(0).title);
        assertEquals("c", list.get(1).title);
        assertEquals("b", list.get(2).title);
        assertEquals("d", list.get(3).title);
    }
}
