/*
 * Robolectric tests for the Settings grid: the player engine picker, theme, language and
 * auto-launch. Each test checks that a choice is stored and is pre-checked when the screen opens
 * again, often in a second MainActivity built from the same intent. setUp registers a handler on
 * the shared AppSession HTTP server that returns the PNG bytes. It then rewrites the profile's
 * "/none.png" to that path before opening Home, so the second theme has an image to load. The
 * default locale is saved before each test and restored after, because the language test changes
 * it.
 */
package app.ui;

import static app.ui.SettingsPinSpeedAccountTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.MovieInfoFragment;
import com.ixbeza.iboplayerpro.fragments.VlcPlayerTest;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Base64;
import java.util.Locale;

/** Settings: the grid and player choice, theme, language, auto-launch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VlcPlayerTest.VideoOut.class)
public class SettingsTest {

    /**
     * Served unchanged by the handler in setUp as the body of /ocean-theme.png.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    MainActivity home;
    /**
     * The JVM default locale from before the test, restored in tearDown.
     */
    Locale before;

    @Before
    public void setUp() throws Exception {
        before = Locale.getDefault();
        AppSession.begin();
        // HttpServer.createContext throws IllegalArgumentException for a path already registered,
        // which happens from the second setUp on; the lock keeps two setUps from racing on it.
        synchronized (SettingsTest.class) {
            try {
                AppSession.server.createContext("/ocean-theme.png", exchange -> {
                    exchange.sendResponseHeaders(200, PNG.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(PNG);
                    }
                });
            } catch (IllegalArgumentException alreadyThere) {
                // the stand-in lives for the whole test JVM
            }
        }
        // Round-trips the profile through JSON text and swaps every "/none.png" for
        // "/ocean-theme.png", giving a copy whose image URLs point at the handler above.
        IboOldUserInfoModel profile = AppSession.profile(AppSession.xtreamPlaylist("x1"));
        home = AppSession.openHome(new Gson().fromJson(new Gson().toJson(profile).replace("/none.png", "/ocean-theme.png"),
                IboOldUserInfoModel.class));
    }

    @After
    public void tearDown() {
        Locale.setDefault(before);
    }

    static RecyclerView grid(SettingsFragment settings) {
        return settings.requireView().findViewById(R.id.settings_recycler_view);
    }

    /** The picker opened by a Settings tile (its tag is the hidden one the app gives). */
    static PlayerOptionsFragment picker(MainActivity activity) {
        // Found by type among the manager's fragments; isAdded skips a picker that is still listed
        // but no longer attached.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayerOptionsFragment && f.isAdded()) {
                return (PlayerOptionsFragment) f;
            }
        }
        throw new AssertionError("no option list open");
    }

    /**
     * Index of the first checked row, or -1 if none; each row view must implement Checkable or the
     * cast throws.
     */
    static int checkedRow(RecyclerView rv) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (((android.widget.Checkable) AppSession.row(rv, i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    static RecyclerView options(MainActivity activity) {
        return picker(activity).requireView().findViewById(R.id.player_options_view);
    }

    @Test
    public void settingsTilesAndPlayerChoice() {
        SettingsFragment settings = openSettings(home);
        // Eight tiles. Tile 0 opens a picker of two engines with row 0 checked by default, and
        // choosing row 1 stores 1, as read back by getPrefInt.
        assertEquals(8, grid(settings).getAdapter().getItemCount());

        AppSession.click(grid(settings), 0);
        RecyclerView engines = options(home);
        assertEquals(2, engines.getAdapter().getItemCount());
        assertEquals(0, checkedRow(engines));
        AppSession.click(engines, 1);
        assertEquals(1, home.getPrefInt());

        AppSession.click(grid(settings), 0);
        assertEquals("the stored engine is pre-checked", 1, checkedRow(options(home)));
        AppSession.click(options(home), 1);

        app.stream.StreamInfo m = app.stream.RepositoryProvider.getRepository(home).movieStreams.get(0);
        // Builds the movie screen for the first movie in the repository; pressing play with engine
        // 1 stored must set vlcPlayerFragment and leave playerFragment null.
        MovieInfoFragment movie = MovieInfoFragment.newInstance(m.title, m.url, m.imgUrl, m.streamId, m.catId);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, movie).addToBackStack(null).commit();
        AppSession.idle();
        movie.playButton.performClick();
        AppSession.idle();
        assertNotNull("choice 1 opens the VLC engine", movie.vlcPlayerFragment);
        assertTrue(movie.playerFragment == null);
    }

    @Test
    public void themeChangesHomeAndIsRestoredAtNextStart() {
        // The default background is a drawable but not a bitmap. Theme row 1 loads the PNG over
        // HTTP, so the test waits until the background becomes a BitmapDrawable.
        assertTrue(home.mainLayout.getBackground() != null && !(home.mainLayout.getBackground() instanceof BitmapDrawable));
        AppSession.click(grid(openSettings(home)), 1);
        RecyclerView themes = themes(home);
        assertEquals(2, themes.getAdapter().getItemCount());
        assertEquals(0, checkedRow(themes));
        AppSession.click(themes, 1);
        AppSession.waitFor(() -> home.mainLayout.getBackground() instanceof BitmapDrawable);
        assertEquals(1, checkedRow(themes));

        // A new activity from the same intent acts out the next start. It must load the bitmap
        // theme again on its own, and row 0 then returns to a non-bitmap background without
        // waiting.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, home.getIntent()).setup().get();
        AppSession.waitFor(() -> next.mainLayout.getBackground() instanceof BitmapDrawable);
        AppSession.click(grid(openSettings(next)), 1);
        assertEquals("the stored theme is pre-checked", 1, checkedRow(themes(next)));
        AppSession.click(themes(next), 0);
        assertTrue(!(next.mainLayout.getBackground() instanceof BitmapDrawable));
    }

    static RecyclerView themes(MainActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemesFragment && f.isAdded()) {
                return f.requireView().findViewById(R.id.themes_vertical_grid_view);
            }
        }
        throw new AssertionError("no theme list open");
    }

    @Test
    public void languageRestartsThroughSplashAndIsPreChecked() {
        SettingsFragment settings = openSettings(home);
        // Tile 4 is the language picker; row 1 is French, and choosing it finishes this activity,
        // starts the splash and sets the default locale to fr.
        AppSession.click(grid(settings), 4);
        AppSession.click(options(home), 1);

        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivityK.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("fr", Locale.getDefault().getLanguage());

        // With the JVM default set back to English, an fr configuration on the splash can only
        // come from the stored choice.
        Locale.setDefault(Locale.ENGLISH);
        SplashActivityK splash = Robolectric.buildActivity(SplashActivityK.class, restart).setup().get();
        assertEquals("the splash starts in the stored language", "fr", splash.getResources().getConfiguration().locale.getLanguage());

        MainActivity next = Robolectric.buildActivity(MainActivity.class, home.getIntent()).setup().get();
        RecyclerView tiles = AppSession.shown(next).requireView().findViewById(R.id.module_list_view);
        // Row 4 of Home and of Settings now carry French titles, and reopening the picker shows
        // row 1 checked.
        assertEquals("Home shows French", "Paramètres", AppSession.text(AppSession.row(tiles, 4), R.id.module_title));
        SettingsFragment nextSettings = openSettings(next);
        assertEquals("Settings shows French", "Langue", AppSession.text(AppSession.row(grid(nextSettings), 4), R.id.settings_item_title));
        AppSession.click(grid(nextSettings), 4);
        assertEquals("the stored language is pre-checked", 1, checkedRow(options(next)));
    }

    @Test
    public void autoLaunchIsStoredAndPreChecked() {
        SettingsFragment settings = openSettings(home);
        // Tile 5 shows a single-choice AlertDialog with item 0 checked. Item 1 disables auto
        // launch with the toast below, and reopening the dialog shows item 1 checked.
        AppSession.click(grid(settings), 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        AppSession.idle();
        assertEquals("Auto Launch on startup Disabled!", ShadowToast.getTextOfLatestToast());

        AppSession.click(grid(settings), 5);
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }
}
