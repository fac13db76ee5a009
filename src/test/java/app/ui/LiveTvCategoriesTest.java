/*
 * Drives the Live TV categories screen through Home with the helpers of LiveTvTest and AppSession.
 * It checks the rows listed and a hidden category left out on reopening, the PIN asked before an
 * adult category opens, and a long press followed by the D-pad moving a category, with the new
 * order still there after a fresh session.
 */
package app.ui;

import static app.ui.LiveTvTest.grid;
import static app.ui.LiveTvTest.home;
import static app.ui.LiveTvTest.liveTv;
import static app.ui.LiveTvTest.openLiveTv;
import static app.ui.LiveTvTest.row;
import static app.ui.LiveTvTest.rowTitles;
import static com.ixbeza.iboplayerpro.AppSession.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import app.stream.RepositoryProvider;
import app.stream.StreamCategory;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Live TV categories screen: list, parental PIN, reorder. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvCategoriesTest {

    /**
     * The first five rows once "News" has moved down past "Sports"; the three built-in rows keep
     * their places.
     */
    static final List<String> MOVED = List.of("All Channels", "Favorites", "Recently Viewed", "Sports", "News");

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        // The field is static and outlives a test, so each test starts with row 3, the first
        // playlist category, selected.
        CategoriesFragment.lastSelectedPosition = 3;
    }

    @Test
    public void listShowsBuiltInsThenVisiblePlaylistCategories() throws Exception {
        CategoriesFragment categories = openLiveTv();
        List<String> expected = new ArrayList<>(List.of("All Channels", "Favorites", "Recently Viewed"));
        expected.addAll(LiveTvTest.stubNames(null));
        assertEquals(expected, rowTitles(grid(categories), R.id.category_title));
        // Row 3 shows a count equal to the number of names stubNames("1") returns.
        assertEquals(String.valueOf(LiveTvTest.stubNames("1").size()), AppSession.text(row(grid(categories), 3), R.id.category_count));

        // A category hidden (Settings > Hide Categories) is left out of the list the next time the screen opens.
        StreamCategory sports = RepositoryProvider.getRepository(home).liveCategories.get(4);
        sports.isHidden = true;
        RepositoryProvider.getRepository(home).saveCategory(sports);
        // Back to the menu and in again through the first module row, so the list is built anew
        // from the saved category.
        home.getOnBackPressedDispatcher().onBackPressed();
        AppSession.idle();
        row(home.findViewById(R.id.module_list_view), 0).performClick();
        categories = (CategoriesFragment) AppSession.shown(home);
        expected.remove("Sports");
        assertEquals(expected, rowTitles(grid(categories), R.id.category_title));
    }

    @Test
    public void adultCategoryAsksForThePin() throws Exception {
        CategoriesFragment categories = openLiveTv();
        // Playlist categories start after the three built-in rows.
        int adult = 3 + LiveTvTest.stubNames(null).indexOf("Adult XXX");
        row(grid(categories), adult).performClick();
        assertNull("opened without the PIN", liveTv());

        // A wrong PIN shows the wrong-password toast, closes that dialog without opening Live TV,
        // and shows a new PIN dialog.
        AlertDialog dialog = enterPin("12345");
        assertEquals(home.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(liveTv());
        assertFalse(dialog.isShowing());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame("asks again", dialog, again);
        assertTrue(again.isShowing());

        // The accepted PIN opens Live TV on the row that was clicked.
        enterPin("00000");
        assertEquals(adult, liveTv().getArguments().getInt("category_position"));
        assertEquals("Adult XXX", LiveTvTest.text(liveTv(), R.id.category_title));
    }

    @Test
    public void longPressThenDpadMovesCategoryAndTheOrderIsKept() throws Exception {
        CategoriesFragment categories = openLiveTv();
        CustomVerticalGridView grid = (CustomVerticalGridView) grid(categories);
        View news = row(grid, 3);
        // Selecting and laying out row 3 before the long press so sort mode starts on "News".
        grid.setSelectedPosition(3);
        LiveTvTest.layout();
        news.performLongClick();
        assertTrue(grid.getSortMode());

        news.requestFocus();
        LiveTvTest.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(MOVED, rowTitles(grid, R.id.category_title).subList(0, 5));
        // Rows 0-2 stay fixed.
        row(grid, 3).requestFocus();
        // Moving up from row 3 would enter the fixed rows, so "Sports" stays where it is.
        LiveTvTest.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Sports", AppSession.text(row(grid, 3), R.id.category_title));

        // A tap leaves sort mode, and the next Back leaves the screen.
        row(grid, 4).performClick();
        assertFalse(grid.getSortMode());
        assertNull(liveTv());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(AppSession.shown(home) instanceof MenuFragment);

        // A new session, then reopening the screen, shows that the moved order was saved.
        AppSession.begin();
        assertEquals(MOVED, rowTitles(grid(openLiveTv()), R.id.category_title).subList(0, 5));
    }
}
