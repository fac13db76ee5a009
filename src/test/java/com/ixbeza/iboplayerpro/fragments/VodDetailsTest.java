package com.ixbeza.iboplayerpro.fragments;

import static com.ixbeza.iboplayerpro.fragments.MoviesSeriesTest.click;
import static com.ixbeza.iboplayerpro.fragments.MoviesSeriesTest.openTile;
import static com.ixbeza.iboplayerpro.fragments.MoviesSeriesTest.posters;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.stream.RepositoryProvider;
import app.stream.StreamInfo;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Movie details and play, series details and an episode, from the Xtream stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VodDetailsTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    /**
     * Goes back through the activity's back dispatcher, then runs AppSession.idle before
     * returning, so the caller's next click acts on the screen shown after going back.
     */
    static void back(MainActivity home) {
        home.getOnBackPressedDispatcher().onBackPressed();
        AppSession.idle();
    }

    /**
     * Builds the row view of each adapter position with getView and no recycled view, then reads
     * the text under the given view id from it. This lets a list's labels be compared even for
     * rows not laid out on screen. An empty adapter gives an empty list.
     */
    static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(AppSession.text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    @Test
    public void moviePosterOpensDetailsFavouriteAndPlay() {
        MainActivity home = AppSession.openHome();
        MoviesSeriesFragment movies = openTile(home, 1);
        click(movies.videoRecyclerView, 0);
        MovieInfoFragment info = (MovieInfoFragment) AppSession.shown(home);
        assertEquals("Fast Movie", info.movieTitleTextView.getText().toString());
        // The title is checked at once, but the details text is waited on until the director's
        // name appears before year, genre and cast are checked.
        AppSession.waitFor(() -> info.movieDetails.getText().toString().contains("D. Rector"));
        String details = info.movieDetails.getText().toString();
        assertTrue(details, details.contains("2021") && details.contains("Drama") && details.contains("A. Actor"));
        assertEquals("Plot of Fast Movie", info.movieDescription.getText().toString());

        assertEquals(home.getString(R.string.add_to_favorites), info.favoriteButton.getText().toString());
        info.favoriteButton.performClick();
        assertEquals(home.getString(R.string.remove_from_favorites), info.favoriteButton.getText().toString());
        // Category position 1 is expected to hold the favourites: with the movie added it lists
        // only that movie, and after it is removed below, nothing.
        back(home);
        click(movies.categoryRecyclerView, 1);
        assertEquals(Arrays.asList("Fast Movie"), posters(movies));
        click(movies.videoRecyclerView, 0);
        MovieInfoFragment again = (MovieInfoFragment) AppSession.shown(home);
        again.favoriteButton.performClick();
        assertEquals(home.getString(R.string.add_to_favorites), again.favoriteButton.getText().toString());
        back(home);
        click(movies.categoryRecyclerView, 1);
        assertEquals(0, movies.videoRecyclerView.getAdapter().getItemCount());

        click(movies.categoryRecyclerView, 3);
        click(movies.videoRecyclerView, 0);
        MovieInfoFragment toPlay = (MovieInfoFragment) AppSession.shown(home);
        toPlay.playButton.performClick();
        // player choice 0 (the ExoPlayer screen is out of the build): the VLC screen gets the URL
        VLCPlayerFragment player = toPlay.playerFragment;
        assertEquals(AppSession.base + "/movie/demo/demo/201.mp4", player.getArguments().getString("param1"));
        assertEquals(2, player.getArguments().getInt("param4"));
        assertTrue(player.getArguments().getString("param2").contains("\"Fast Movie\""));
    }

    @Test
    @Config(shadows = VlcPlayerTest.VideoOut.class)
    public void seriesOpensSeasonsEpisodesAndPlaysAnEpisode() {
        MainActivity home = AppSession.openHome();
        MoviesSeriesFragment series = openTile(home, 2);
        click(series.videoRecyclerView, 1);
        SeriesInfoFragment info = (SeriesInfoFragment) AppSession.shown(home);
        // The episode list's adapter is set later than the screen appears, so each series screen
        // is waited on before its lists are read.
        AppSession.waitFor(() -> info.episodeListView.getAdapter() != null);
        assertEquals("Plot of Funny Show", info.seriesDescription.getText().toString());
        assertEquals(Arrays.asList("Season 1"), rows(info.seasonsListView, R.id.season_title));
        assertEquals(Arrays.asList("2"), rows(info.seasonsListView, R.id.episode_count));
        assertEquals(Arrays.asList("Funny Show - S01E01", "Funny Show - S01E02"), rows(info.episodeListView, R.id.episode_title));
        info.favoriteButton.performClick();
        back(home);
        click(series.categoryRecyclerView, 1);
        assertEquals(Arrays.asList("Funny Show"), posters(series));

        // seasons 0 (no entry in "seasons") and 2: the label comes from the numbers, not list rows
        click(series.categoryRecyclerView, 3);
        click(series.videoRecyclerView, 0);
        SeriesInfoFragment drama = (SeriesInfoFragment) AppSession.shown(home);
        AppSession.waitFor(() -> drama.episodeListView.getAdapter() != null);
        assertEquals(Arrays.asList("Season 0", "Season 2"), rows(drama.seasonsListView, R.id.season_title));
        // Season position 1 is Season 2; clicking it swaps the episode list to that season's
        // single episode.
        drama.seasonsListView.performItemClick(drama.seasonsListView, 1, 0);
        assertEquals(Arrays.asList("The third one"), rows(drama.episodeListView, R.id.episode_title));
        drama.episodeListView.performItemClick(drama.episodeListView, 0, 0);
        VLCPlayerFragment player = drama.playerFragment;
        // The episode URL uses /series/, the episode id 3021 and its .mkv extension, and the
        // player also gets the chosen season's label.
        assertEquals(AppSession.base + "/series/demo/demo/3021.mkv", player.getArguments().getString("param1"));
        assertEquals("Season 2", player.getArguments().getString("SeasonName"));
        assertEquals(3, player.getArguments().getInt("param4"));
        // Playing the episode is expected to record S02E03 as progress on stored show 302; if no
        // stored stream has that id, the loop asserts nothing.
        for (StreamInfo show : RepositoryProvider.getRepository(home).seriesStreams) {
            if (show.streamId == 302) {
                assertEquals("S02E03", show.progressTitle);
            }
        }

        // a title that no stored series carries: its episodes still play
        AppSession.idle();
        // A fresh screen for series 302 under a title no stored series carries; commitNow puts its
        // views in place before waitFor reads episodeListView.
        SeriesInfoFragment unknown = SeriesInfoFragment.newInstance("302", "", "Not Stored", 0);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, unknown).commitNow();
        AppSession.waitFor(() -> unknown.episodeListView.getAdapter() != null);
        unknown.episodeListView.performItemClick(unknown.episodeListView, 0, 0);
        // The player still gets 3 in param4, as for the stored show.
        assertEquals(3, unknown.playerFragment.getArguments().getInt("param4"));
    }
}
