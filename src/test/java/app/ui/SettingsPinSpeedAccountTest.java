/*
 * Robolectric tests for three Settings tiles: the PIN-guarded Hide Categories screen, the speed
 * test launcher and the account info dialog. setUp starts a session, opens Home and then Settings.
 * Each test drives the grid through AppSession.click and reads the latest dialog, the latest toast
 * and repository lists. Hidden categories are checked both on the screens (Live TV, All Movies,
 * All Series) and in the repository after a new session and Home. Installed apps are faked by
 * registering packages and launcher activities with Robolectric's ShadowPackageManager.
 */
package app.ui;

import static app.ui.SettingsTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.stream.StreamRepository;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Settings: parental control, speed test, account info (the update check is in UpdateCheckTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPinSpeedAccountTest {

    /**
     * Replaced in setUp and again when a test acts out a new app start.
     */
    private MainActivity home;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        home = AppSession.openHome();
        settings = openSettings(home);
    }

    /** Home tile 4, Settings. */
    static SettingsFragment openSettings(MainActivity home) {
        // At this point AppSession.shown must be the Home fragment that holds module_list_view.
        AppSession.click(AppSession.shown(home).requireView().findViewById(R.id.module_list_view), 4);
        return (SettingsFragment) AppSession.shown(home);
    }

    @Test
    public void pinOpensHideCategoriesAndHiddenCategoryLeavesLiveTv() throws Exception {
        // 1234 is refused (00000 is accepted below): a wrong_password toast, no HIDE_CATEGORIES
        // fragment, and the PIN dialog still showing.
        enterPin("1234");
        assertEquals(home.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("HIDE_CATEGORIES"));
        assertTrue("PIN asked again", latestDialog().isShowing());
        enterPin("00000");
        HideCategoriesFragment hide = (HideCategoriesFragment) AppSession.shown(home);
        RecyclerView list = hide.requireView().findViewById(R.id.hide_categories_recycler_view);
        // The first two visible live categories are News and Sports; clicking row 0 checks News
        // and so hides it.
        assertEquals(List.of("News", "Sports"), titles(hide.visibleCategories).subList(0, 2));
        AppSession.click(list, 0);
        assertTrue(((android.widget.CheckBox) AppSession.row(list, 0).findViewById(R.id.category_select_checkbox)).isChecked());

        // Tile 1 is Live TV: News is gone from its categories, and category 0 (all channels) lists
        // Sports One but not News One.
        home.showFragment(1);
        CategoriesFragment live = (CategoriesFragment) AppSession.shown(home);
        assertFalse(titles(live.categories).contains("News"));
        assertTrue(titles(live.categories).contains("Sports"));
        live.openCategory(0);
        AppSession.idle();
        LiveTvFragment all = (LiveTvFragment) home.getSupportFragmentManager().findFragmentByTag("LIVE_TV");
        assertTrue(streamTitles(all.channelModels).contains("Sports One"));
        assertFalse(streamTitles(all.channelModels).contains("News One"));

        // kept: the next load of the playlist reads the hidden state back
        AppSession.begin();
        home = AppSession.openHome();
        StreamRepository repo = RepositoryProvider.getRepository(home);
        // Read from the repository the new session loaded, filtered the way Home filters it.
        assertFalse(titles(HomeBaseActivity.filterVisibleCategories(repo.liveCategories)).contains("News"));
    }

    @Test
    public void pinCanBeChangedAndMoviesHideWithoutLiveCategories() {
        // A playlist whose live list holds only the three built-ins
        StreamRepository repo = RepositoryProvider.getRepository(home);
        // Trimmed in the shared repository before the PIN is entered, so Hide Categories sees this
        // shorter live list; module row 1 then switches it to movies, where Action and Drama come
        // first.
        repo.liveCategories = new ArrayList<>(repo.liveCategories.subList(0, 3));
        enterPin("00000");
        HideCategoriesFragment hide = (HideCategoriesFragment) AppSession.shown(home);
        AppSession.click(hide.requireView().findViewById(R.id.module_recycler_view), 1);
        assertEquals(List.of("Action", "Drama"), titles(hide.visibleCategories).subList(0, 2));
        // Row 1 is Drama. Hiding it removes Drama from the visible movie categories, and the loop
        // requires isHidden to be true exactly for the movie titled Slow Movie.
        AppSession.click(hide.requireView().findViewById(R.id.hide_categories_recycler_view), 1);
        assertFalse(titles(HomeBaseActivity.filterVisibleCategories(repo.movieCategories)).contains("Drama"));
        for (StreamInfo movie : repo.movieStreams) {
            assertEquals(movie.title, "Slow Movie".equals(movie.title), movie.isHidden);
        }

        hide.requireView().findViewById(R.id.pin_change_button).performClick();
        // An empty PIN is refused with enter_all_fields; 4321 is then stored with a
        // password_updated toast.
        type(latestDialog(), "");
        assertEquals(home.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());
        hide.requireView().findViewById(R.id.pin_change_button).performClick();
        type(latestDialog(), "4321");
        assertEquals(home.getString(R.string.password_updated), ShadowToast.getTextOfLatestToast());
        // Pops back to Settings so its grid can open the PIN prompt again.
        home.getSupportFragmentManager().popBackStackImmediate();
        enterPin("00000");
        assertEquals(home.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        // The wrong-PIN dialog stays open, so it is dismissed before the next prompt.
        latestDialog().dismiss();
        enterPin("4321");
        assertTrue(AppSession.shown(home) instanceof HideCategoriesFragment);
    }

    /** Hidden movie and series categories leave All Movies and All Series; unhiding brings them back. */
    @Test
    public void hiddenCategoriesLeaveAllMoviesAndAllSeries() {
        enterPin("00000");
        // Movie category 1 and series category 0 are hidden: All Movies loses Slow Movie but keeps
        // Fast Movie, and All Series becomes empty.
        toggle(1, 1);
        toggle(2, 0);
        assertFalse(allOf(2).contains("Slow Movie"));
        assertTrue(allOf(2).contains("Fast Movie"));
        assertTrue(allOf(3).isEmpty());

        // The same toggles unhide both: Slow Movie returns and All Series has 2 titles.
        toggle(1, 1);
        toggle(2, 0);
        assertTrue(allOf(2).contains("Slow Movie"));
        assertEquals(2, allOf(3).size());
    }

    /** Hide Categories: toggles a category of module row 1 (movies) or 2 (series). */
    private void toggle(int module, int category) {
        View hide = AppSession.shown(home).requireView();
        AppSession.click(hide.findViewById(R.id.module_recycler_view), module);
        AppSession.click(hide.findViewById(R.id.hide_categories_recycler_view), category);
    }

    /** The titles row 0 (All Movies, All Series) of Home tile 2 or 3 shows. */
    private List<String> allOf(int tile) {
        // Shows the tile, clicks row 0 and pops straight back, then returns the titles of
        // screen.videos, the list that click filled.
        home.showFragment(tile);
        com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment screen =
                (com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment) AppSession.shown(home);
        AppSession.click(screen.categoryRecyclerView, 0);
        home.getSupportFragmentManager().popBackStackImmediate();
        return streamTitles(screen.videos);
    }

    @Test
    public void speedTestLaunchesTheInstalledApp() {
        // With the package in speedTestPackage installed, tile 3 starts that package directly and
        // no dialog is left showing.
        install(settings.speedTestPackage);
        AppSession.click(grid(settings), 3);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the installed speed-test app is started", started);
        assertEquals(settings.speedTestPackage, started.getComponent().getPackageName());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void speedTestSearchesOtherAppsAndSaysWhenNone() {
        AppSession.click(grid(settings), 3);
        // With nothing installed, the search ends in the no_speed_test_app toast; waitFor covers a
        // result that is posted later.
        AppSession.waitFor(() -> home.getString(R.string.no_speed_test_app).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        install("net.example.speedtest.lite");
        AppSession.click(grid(settings), 3);
        // A one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        AppSession.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("net.example.speedtest.lite", started[0].getComponent().getPackageName());
    }

    @Test
    public void accountInfoShowsDeviceIdKeyAndExpiry() {
        // Tile 7 shows a dialog whose message contains the device id, the key, and the expiry_date
        // string directly followed by the date.
        AppSession.click(grid(settings), 7);
        String message = String.valueOf(shadowOf(latestDialog()).getMessage());
        assertTrue(message, message.contains("dev-42"));
        assertTrue(message, message.contains("123456"));
        assertTrue(message, message.contains(home.getString(R.string.expiry_date) + "2030-01-01"));
    }

    // ---- helpers ----

    private void enterPin(String pin) {
        // Tile 2 opens the PIN prompt; the PIN is typed and confirmed at once.
        AppSession.click(grid(settings), 2);
        type(latestDialog(), pin);
    }

    private static void type(AlertDialog dialog, String text) {
        // The input is found in the dialog's decor view. The positive button submits it, and idle
        // runs the work the click posted, so toasts and fragment changes are visible on return.
        AppSession.editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.idle();
    }

    static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Used when the latest dialog is not an android.app.AlertDialog; the fallback is the alert
        // dialog Robolectric recorded last.
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : ShadowAlertDialog.getLatestAlertDialog();
    }

    private void install(String packageName) {
        // Registers the package plus a MAIN/LAUNCHER activity named packageName + ".Main", so a
        // launcher query for that package can resolve it.
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }


    /**
     * Titles in list order, so tests can compare them with List.of or take a subList.
     */
    private static List<String> titles(List<StreamCategory> categories) {
        List<String> out = new ArrayList<>();
        for (StreamCategory category : categories) {
            out.add(category.title);
        }
        return out;
    }

    private static List<String> streamTitles(List<StreamInfo> streams) {
        List<String> out = new ArrayList<>();
        for (StreamInfo stream : streams) {
            out.add(stream.title);
        }
        return out;
    }
}
