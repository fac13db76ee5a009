/*
 * Checks that picking another playlist on the server-change screen reloads the app with that
 * playlist. setUp starts a fresh AppSession, builds a profile with three playlists and stores "x1"
 * as the current playlist in preferences. The test then opens the screen from home tile 3, checks
 * which rows are listed and ticked, and clicks the second row. It follows the restart intent
 * through the splash into a new MainActivity, reading the static HomeBaseActivity.sessionId and
 * HomeBaseActivity.database to see that the pick carried over.
 */
package com.ixbeza.iboplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.strings.StringDecoder;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.PlaylistLoadTest;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app server change lists the account's playlists and reloads the app with the picked one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeServerTest {

    /**
     * The account built in setUp and passed to both the first home screen and the restarted one,
     * so both list the same playlists.
     */
    private IboOldUserInfoModel profile;

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        // A "Demo Url" entry between the two real playlists is left out of the grid
        profile = AppSession.profile(AppSession.xtreamPlaylist("x1"),
                "{\"_id\":\"demo\",\"playlist_name\":\"Demo Url\",\"url\":\"" + AppSession.base + "/demo.m3u\"}",
                AppSession.m3uPlaylist("m3"));
        // Writes "x1" as the current playlist before any activity starts, which is why row 0 is
        // expected ticked and row 1 not.
        RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd",
                "ScKit-e8ad94b5cb2e7bfc"), 0).edit().putString("CURRENT_PLAYLIST_POSITION", "x1").commit();
    }

    @Test
    public void pickReloadsTheAppWithTheOtherPlaylist() {
        MainActivity home = AppSession.openHome(profile);
        ChangeServerFragment servers = open(home);
        VerticalGridView grid = servers.recyclerView;
        // Three playlists in the profile give two rows, so row 0 is x1 and row 1 is m3; this is
        // why clicking row 1 must set sessionId to "m3".
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Demo TV", title(grid, 0));
        assertEquals("Demo List", title(grid, 1));
        assertTrue(ticked(grid, 0));
        assertFalse(ticked(grid, 1));
        assertTrue(servers.deviceInfo.getText().toString().contains("AA:BB:CC:DD:EE:FF"));

        // Clicking the unticked row is expected to store its id, finish home and start the splash;
        // the checks follow idle(), which runs the queued work first.
        AppSession.row(grid, 1).performClick();
        AppSession.idle();
        assertEquals("m3", HomeBaseActivity.sessionId);
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivityK.class.getName(), restart.getComponent().getClassName());

        // the splash passes the licence check again and loads the picked playlist
        MainActivity again = Robolectric.buildActivity(MainActivity.class, PlaylistLoadTest.startAgain(restart, profile)).setup().get();
        // idle() lets the restarted activity finish loading the playlist before the repository,
        // database url and live streams are read.
        AppSession.idle();
        assertEquals("m3", RepositoryProvider.getRepository(again).getPlaylistId());
        assertEquals(AppSession.base + "/playlist.m3u", HomeBaseActivity.database.url);
        assertFalse(RepositoryProvider.getRepository(again).liveStreams.isEmpty());

        // Reopening on the new activity shows that the tick and the grid selection both follow the
        // stored pick, not the "x1" preference written in setUp.
        ChangeServerFragment reopened = open(again);
        assertTrue(ticked(reopened.recyclerView, 1));
        assertFalse(ticked(reopened.recyclerView, 0));
        assertEquals(1, reopened.recyclerView.getSelectedPosition());
    }

    /**
     * Reaches the screen through the home grid: tile 3 of module_list_view opens it, and the cast
     * fails if any other fragment is shown after the click.
     */
    private static ChangeServerFragment open(MainActivity home) {
        RecyclerView tiles = AppSession.shown(home).requireView().findViewById(R.id.module_list_view);
        AppSession.row(tiles, 3).performClick();
        return (ChangeServerFragment) AppSession.shown(home);
    }

    /**
     * Returns the server_title text of the row at the given adapter position.
     */
    private static String title(RecyclerView rv, int position) {
        return AppSession.text(AppSession.row(rv, position), R.id.server_title);
    }

    /**
     * Reads whether the row's server_select_checkbox is checked, the mark of the current playlist.
     */
    private static boolean ticked(RecyclerView rv, int position) {
        return ((CheckBox) AppSession.row(rv, position).findViewById(R.id.server_select_checkbox)).isChecked();
    }
}
