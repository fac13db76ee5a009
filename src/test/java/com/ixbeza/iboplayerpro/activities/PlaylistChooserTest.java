/*
 * Drives the playlist chooser dialog, tagged ChangeServer, that the splash activity opens for
 * accounts built with AppSession.profile. chooser hands the account to the splash, waits for the
 * dialog and lays out its grid at 1920 by 4000 pixels so its rows get view holders; row then
 * fetches a row's view by adapter position. The tests check which rows appear, which row is ticked
 * and focused, and what the Exit button does. They also check that clicking a row starts
 * MainActivity with that playlist's content in the repository.
 */
package com.ixbeza.iboplayerpro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.VerticalGridView;

import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up playlist chooser of an account with several playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistChooserTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    /** The splash past the licence check with the given account, its chooser open and laid out. */
    static DialogFragment chooser(SplashActivityK splash, IboOldUserInfoModel account) {
        splash.handleUserInfo(account, false);
        // The dialog may be added after handleUserInfo returns, so the test waits for the tag
        // before it looks the fragment up.
        AppSession.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("ChangeServer") != null);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ChangeServer");
        VerticalGridView grid = dialog.requireView().findViewById(R.id.servers_recycler_view);
        // An exact, very tall size lets the grid lay out every row at once; without it, rows off
        // screen have no view holder and row would fail on them, as with 13 entries.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 4000);
        AppSession.idle();
        return dialog;
    }

    static View row(DialogFragment dialog, int position) {
        VerticalGridView grid = dialog.requireView().findViewById(R.id.servers_recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // this throws instead of returning a view.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chooserShowsFilteredRowsAndLoadsThePickedOne() {
        // "Demo Url" is skipped when there are other entries: rows are Demo TV, Demo List.
        IboOldUserInfoModel account = AppSession.profile(AppSession.xtreamPlaylist("x1"),
                "{\"_id\":\"demo\",\"playlist_name\":\"Demo Url\",\"url\":\"http://demo.invalid/list\"}",
                AppSession.m3uPlaylist("p3"));
        // The session is set to p3 before the splash opens, so the chooser treats that playlist as
        // the current one.
        HomeBaseActivity.sessionId = "p3";
        SplashActivityK splash = AppSession.openSplash();
        DialogFragment dialog = chooser(splash, account);
        VerticalGridView grid = dialog.requireView().findViewById(R.id.servers_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Demo TV", ((TextView) row(dialog, 0).findViewById(R.id.server_title)).getText().toString());
        assertEquals("Demo List", ((TextView) row(dialog, 1).findViewById(R.id.server_title)).getText().toString());
        assertEquals("MAC - AA:BB:CC:DD:EE:FF\nDevice Key - 123456",
                ((TextView) dialog.requireView().findViewById(R.id.device_info)).getText().toString());
        // The current playlist is ticked and focused on its displayed row.
        assertTrue(((CheckBox) row(dialog, 1).findViewById(R.id.server_select_checkbox)).isChecked());
        // Only the current playlist's row is ticked, and grid focus starts on it at position 1.
        assertFalse(((CheckBox) row(dialog, 0).findViewById(R.id.server_select_checkbox)).isChecked());
        assertEquals(1, grid.getSelectedPosition());

        // Clicking the playlist that is already current still goes through a full load.
        row(dialog, 1).performClick();
        Intent next = AppSession.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p3", HomeBaseActivity.sessionId);
        // p3 is the m3u entry, so the session database must now point at the m3u file rather than
        // an Xtream address.
        assertTrue(HomeBaseActivity.database.url.endsWith("/playlist.m3u"));
        // The expected sizes come from stubs/data/xtream.json, so the m3u content must yield the
        // same live and VOD counts.
        assertEquals(PlaylistLoadTest.count("live_streams"), RepositoryProvider.repository.liveStreams.size());
        assertEquals(PlaylistLoadTest.count("vod_streams"), RepositoryProvider.repository.movieStreams.size());
    }

    @Test
    public void exitClosesTheAppButAThirteenthPlaylistLoads() {
        // Thirteen Xtream entries p1 to p13, each renamed from Demo TV to "List n" so that every
        // row has its own title.
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= 13; i++) {
            urls.add(AppSession.xtreamPlaylist("p" + i).replace("Demo TV", "List " + i));
        }
        IboOldUserInfoModel account = AppSession.profile(urls.toArray(new String[0]));

        // This first splash only tests Exit; a second one is opened for the load because this one
        // is finished.
        SplashActivityK closed = AppSession.openSplash();
        DialogFragment dialog = chooser(closed, account);
        dialog.requireView().findViewById(R.id.exit_button).performClick();
        AppSession.idle();
        assertTrue(closed.isFinishing());
        // Exit finishes the splash without starting any other activity.
        assertNull(shadowOf(closed).getNextStartedActivity());

        // Row 12 is a playlist like any other, not the Exit answer.
        SplashActivityK splash = AppSession.openSplash();
        dialog = chooser(splash, account);
        // All 13 entries are rows; none is dropped or taken over by a control row.
        assertEquals(13, ((VerticalGridView) dialog.requireView().findViewById(R.id.servers_recycler_view)).getAdapter().getItemCount());
        // Position 12 is the thirteenth row, p13; clicking it must load that playlist, not act as
        // an Exit answer.
        row(dialog, 12).performClick();
        Intent next = AppSession.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p13", HomeBaseActivity.sessionId);
        assertEquals(PlaylistLoadTest.count("live_streams"), RepositoryProvider.repository.liveStreams.size());
    }
}
