/*
 * Tests the search screen opened from each module's search button, reusing MoviesSeriesTest's
 * helpers to open tiles and read rows. Matching ignores case and can start anywhere in the title:
 * "asa" finds Casablanca and "NEWS" finds both news channels. Each module searches only its own
 * titles, since "Show" finds nothing among movies. Clicking a result opens the movie or series
 * details, or for a live channel fills the player with the channel's stream url.
 */
package com.ixbeza.iboplayerpro.fragments;

import static com.ixbeza.iboplayerpro.fragments.MoviesSeriesTest.click;
import static com.ixbeza.iboplayerpro.fragments.MoviesSeriesTest.openTile;
import static com.ixbeza.iboplayerpro.fragments.MoviesSeriesTest.row;
import static com.ixbeza.iboplayerpro.fragments.MoviesSeriesTest.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search lists the titles containing the typed text, for live channels, movies and series. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    /**
     * Clicks the given search button and casts whatever fragment is then shown to SearchFragment.
     */
    static SearchFragment search(MainActivity home, View searchButton) {
        searchButton.performClick();
        AppSession.idle();
        return (SearchFragment) AppSession.shown(home);
    }

    /**
     * Setting the text alone runs the search; idle() lets the results reach the grid before texts
     * reads each row's view with the given id, poster_title for movies and series and
     * channel_item_title for live channels.
     */
    static List<String> type(SearchFragment search, String text, int titleId) {
        search.searchInput.setText(text);
        AppSession.idle();
        return texts(search.searchGridView, titleId);
    }

    @Test
    public void searchListsMatchingTitlesForLiveMoviesAndSeries() {
        MainActivity home = AppSession.openHome();
        MoviesSeriesFragment moviesScreen = openTile(home, 1);
        SearchFragment movies = search(home, moviesScreen.searchButton);
        assertEquals(Arrays.asList("Fast Movie", "Slow Movie"), type(movies, "movie", R.id.poster_title));
        assertEquals(Arrays.asList("Casablanca"), type(movies, "asa", R.id.poster_title));
        assertEquals(Collections.emptyList(), type(movies, "Show", R.id.poster_title));
        type(movies, "slow", R.id.poster_title);
        click(movies.searchGridView, 0);
        assertEquals("Slow Movie", ((MovieInfoFragment) AppSession.shown(home)).movieTitleTextView.getText().toString());
        // Three pops go back from the details through search and the movies screen to home, so
        // tile 2 can be clicked next.
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();

        MoviesSeriesFragment seriesScreen = openTile(home, 2);
        SearchFragment series = search(home, seriesScreen.searchButton);
        assertEquals(Arrays.asList("Funny Show"), type(series, "show", R.id.poster_title));
        assertEquals(Arrays.asList("Serious Drama"), type(series, "drama", R.id.poster_title));
        click(series.searchGridView, 0);
        assertEquals("Serious Drama", ((SeriesInfoFragment) AppSession.shown(home)).seriesTitle);
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();

        click(home.findViewById(R.id.module_list_view), 0);
        // Tile 0 opens live channels; its search button is looked up by id in the shown fragment's
        // view.
        SearchFragment live = search(home, AppSession.shown(home).requireView().findViewById(R.id.search_button));
        assertEquals(Arrays.asList("News One", "News Two"), type(live, "NEWS", R.id.channel_item_title));
        // "sports o" matches with its space, so the typed text is matched as a whole, not word by
        // word.
        assertEquals(Arrays.asList("Sports One"), type(live, "sports o", R.id.channel_item_title));
        // A live row click fills playerFragment, whose "param1" argument holds the full stream url
        // of the first match.
        row(live.searchGridView, 0).performClick();
        assertEquals(AppSession.base + "/live/demo/demo/103.ts", live.playerFragment.getArguments().getString("param1"));
    }
}
