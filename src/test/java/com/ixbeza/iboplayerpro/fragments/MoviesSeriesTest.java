/*
 * Tests the movies and series browser reached from home tiles 1 and 2. Each test opens home from a
 * fresh AppSession, clicks categories and reads poster titles back through the static helpers row,
 * click, texts and posters, which SearchTest also imports. Three fixed entries (all, favorites,
 * recently viewed) come ahead of the real categories. The tests cover hiding categories and five
 * sort orders, the last of which still applies after a category change and when series open. They
 * also cover a category reorder that survives a new session and a PIN prompt before an adult
 * category lists anything.
 */
package com.ixbeza.iboplayerpro.fragments;

import static com.ixbeza.iboplayerpro.AppSession.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.ui.SortOptionsFragment;
import app.ui.adapter.SortOptionAdapter;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Movies / Series browser (categories, posters, sort, reorder, PIN) on the Xtream stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoviesSeriesTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    /**
     * Lays the list out, scrolls the position into view and lays it out again: a RecyclerView
     * binds holders only for rows on screen, so findViewHolderForAdapterPosition would return null
     * for a row never scrolled in, and the second layout binds it.
     */
    static View row(RecyclerView list, int position) {
        AppSession.layout(list);
        list.scrollToPosition(position);
        AppSession.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs pending main-thread work after the click, so whatever the click changed (such as the
     * poster grid after a category click) is current when the caller reads it.
     */
    static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        AppSession.idle();
    }

    /** The texts of view id in every row, in adapter order, as the list shows them. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each position goes through row, so rows beyond the screen are scrolled in and bound
        // before their text is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(AppSession.text(row(list, i), id));
        }
        return texts;
    }

    /**
     * Poster titles of the video grid, in the order the current category and sort give them.
     */
    static List<String> posters(MoviesSeriesFragment screen) {
        return texts(screen.videoRecyclerView, R.id.poster_title);
    }

    /** Home tile 1 (Movies) or 2 (Series). */
    static MoviesSeriesFragment openTile(MainActivity home, int tile) {
        click(home.findViewById(R.id.module_list_view), tile);
        MoviesSeriesFragment screen = (MoviesSeriesFragment) AppSession.shown(home);
        // Lays out the category list so its first rows are bound before tests click them.
        AppSession.layout(screen.categoryRecyclerView);
        return screen;
    }

    @Test
    public void tilesShowMoviesAndSeriesByCategory() {
        MainActivity home = AppSession.openHome();
        MoviesSeriesFragment movies = openTile(home, 1);
        assertEquals(home.getString(R.string.movies), movies.moduleTitle.getText().toString());
        // The fixed entries come first, then the real categories; the counts follow the same
        // order, and the first grid shows only Fast Movie, matching Action's count of 1, so the
        // screen opens on the first real category rather than on All Movies.
        assertEquals(Arrays.asList("All Movies", "Favorites", "Recently Viewed", "Action", "Drama", "Classics", "Adult Films"),
                texts(movies.categoryRecyclerView, R.id.category_title));
        assertEquals(Arrays.asList("6", "0", "0", "1", "1", "3", "1"), texts(movies.categoryRecyclerView, R.id.category_count));
        assertEquals(Arrays.asList("Fast Movie"), posters(movies));
        // With posters present, focus moving down from search goes to the poster grid; the
        // empty-grid case below expects it to go to the categories instead.
        assertEquals(R.id.video_recycler_view, movies.searchButton.getNextFocusDownId());
        // Favorites and Recently Viewed are empty in a fresh session, while All Movies lists all
        // six.
        click(movies.categoryRecyclerView, 1);
        assertEquals(0, movies.videoRecyclerView.getAdapter().getItemCount());
        click(movies.categoryRecyclerView, 2);
        assertEquals(0, movies.videoRecyclerView.getAdapter().getItemCount());
        click(movies.categoryRecyclerView, 0);
        assertEquals(6, posters(movies).size());
        click(movies.categoryRecyclerView, 4);
        assertEquals(Arrays.asList("Slow Movie"), posters(movies));

        // every real category hidden (Settings > Hide Categories): the screen opens on an empty grid
        home.getOnBackPressedDispatcher().onBackPressed();
        List<StreamCategory> all = RepositoryProvider.getRepository(home).movieCategories;
        // Index 3 onward are the real categories, the first three being the fixed entries, so
        // after this only three rows remain when the screen opens again.
        for (StreamCategory category : all.subList(3, all.size())) {
            category.isHidden = true;
        }
        movies = openTile(home, 1);
        assertEquals(3, movies.categoryRecyclerView.getAdapter().getItemCount());
        assertEquals(0, movies.videoRecyclerView.getAdapter().getItemCount());
        assertEquals(R.id.category_recycler_view, movies.searchButton.getNextFocusDownId());

        home.getOnBackPressedDispatcher().onBackPressed();
        MoviesSeriesFragment series = openTile(home, 2);
        assertEquals(home.getString(R.string.series), series.moduleTitle.getText().toString());
        assertEquals(Arrays.asList("All Series", "Favorites", "Recently Viewed", "Comedy"),
                texts(series.categoryRecyclerView, R.id.category_title));
        // Xtream lists start sorted by "added", newest first
        assertEquals(Arrays.asList("Serious Drama", "Funny Show"), posters(series));
    }

    static SortOptionsFragment openSort(MainActivity home, MoviesSeriesFragment screen) {
        screen.sortButton.performClick();
        AppSession.idle();
        return (SortOptionsFragment) home.getSupportFragmentManager().findFragmentByTag("ChangeTheme");
    }

    @Test
    public void fiveSortOrdersAndTheChoiceIsKept() {
        MainActivity home = AppSession.openHome();
        MoviesSeriesFragment movies = openTile(home, 1);
        assertEquals(View.VISIBLE, movies.sortButton.getVisibility());
        // Category 5 is Classics, whose three titles tell every order apart.
        click(movies.categoryRecyclerView, 5);
        // rows: Number, Added (newest first), Rating (highest first), Z-A, A-Z; added and rating
        // are numbers ("999999999" is older than "1700000100", "10" rates above "9.5")
        int[] rows = {0, 1, 2, 4, 3};
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Casablanca", "Alien", "Brazil"),
                Arrays.asList("Brazil", "Casablanca", "Alien"),
                Arrays.asList("Alien", "Casablanca", "Brazil"),
                Arrays.asList("Casablanca", "Brazil", "Alien"),
                Arrays.asList("Alien", "Brazil", "Casablanca"));
        // Each pass opens the dialog anew, picks one row and reads the posters it produced.
        for (int i = 0; i < 5; i++) {
            SortOptionsFragment dialog = openSort(home, movies);
            click(dialog.requireView().findViewById(R.id.sort_options_view), rows[i]);
            assertEquals("sort row " + rows[i], expected.get(i), posters(movies));
        }
        SortOptionsFragment dialog = openSort(home, movies);
        RecyclerView options = dialog.requireView().findViewById(R.id.sort_options_view);
        // selectedIndex 3 is the A-Z row picked last, and its CheckedTextView is checked.
        assertEquals(3, ((SortOptionAdapter) options.getAdapter()).selectedIndex);
        assertTrue(((CheckedTextView) row(options, 3).findViewById(R.id.option_title)).isChecked());
        dialog.dismiss();
        AppSession.idle();
        // Switching to Action and back to Classics shows that A-Z still applies after the category
        // changes.
        click(movies.categoryRecyclerView, 3);
        click(movies.categoryRecyclerView, 5);
        assertEquals(expected.get(4), posters(movies));

        home.getOnBackPressedDispatcher().onBackPressed();
        // Series open as Funny Show then Serious Drama, A-Z rather than their newest-first
        // default, so the last sort choice also applies to series.
        assertEquals(Arrays.asList("Funny Show", "Serious Drama"), posters(openTile(home, 2)));
    }

    @Test
    public void categoryReorderSurvivesReload() throws Exception {
        MoviesSeriesFragment movies = openTile(AppSession.openHome(), 1);
        View classics = row(movies.categoryRecyclerView, 5);
        // The row is both selected and focused before the long press, which puts the list in
        // reorder mode.
        movies.categoryRecyclerView.setSelectedPosition(5);
        classics.requestFocus();
        assertTrue(classics.performLongClick());
        AppSession.idle();
        classics = row(movies.categoryRecyclerView, 5);
        assertTrue(classics.isFocused());
        // Moving focus up while reordering moves Classics above Drama; clicking the moved row at 4
        // then ends reorder mode.
        classics.focusSearch(View.FOCUS_UP);
        AppSession.idle();
        click(movies.categoryRecyclerView, 4);
        assertTrue(!movies.isSortMode);
        List<String> order = Arrays.asList("All Movies", "Favorites", "Recently Viewed", "Action", "Classics", "Drama", "Adult Films");
        assertEquals(order, texts(movies.categoryRecyclerView, R.id.category_title));

        // A fresh AppSession and a new home screen show the same order, so it is not held only by
        // the earlier fragment.
        AppSession.begin();
        MoviesSeriesFragment reloaded = openTile(AppSession.openHome(), 1);
        assertNotSame(movies, reloaded);
        assertEquals(order, texts(reloaded.categoryRecyclerView, R.id.category_title));
    }

    @Test
    public void adultCategoryAsksForThePin() {
        MainActivity home = AppSession.openHome();
        MoviesSeriesFragment movies = openTile(home, 1);
        // Category 6 is Adult Films: clicking it shows a PIN dialog and leaves the grid empty
        // until the right PIN is entered.
        click(movies.categoryRecyclerView, 6);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        assertEquals(0, movies.videoRecyclerView.getAdapter().getItemCount());

        // A wrong PIN shows the wrong_password toast, closes the dialog and opens a new one, so
        // the category stays locked.
        enterPin("12345");
        assertEquals(home.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(!asked.isShowing());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(asked, again);
        assertEquals(0, movies.videoRecyclerView.getAdapter().getItemCount());

        // "00000" unlocks the category, and its single title then appears.
        enterPin("00000");
        assertTrue(!again.isShowing());
        assertEquals(Arrays.asList("Night Film"), posters(movies));
    }
}
