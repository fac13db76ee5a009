/*
 * Robolectric tests that drive the live TV screen like a user. Each test starts a session, opens
 * Home, clicks into the live category grid and picks a category. It then checks the channel list,
 * the URI the player holds, the info overlays and the repository's isRecent and isFavorite flags.
 * The static helpers share the current MainActivity through the static field home, so openLiveTv
 * or openCategory must run before any helper that reads it. Expected names are read from the
 * playlist JSON that PlaylistLoadTest supplies, in its order, rather than written out.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.stream.RepositoryProvider;
import app.stream.StreamInfo;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.PlaylistLoadTest;
import com.ixbeza.iboplayerpro.fragments.SearchFragment;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Live TV channel screen (preview, fullscreen, zapping, favourites, EPG) and its live search. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * Static so the static helpers can reach it; openLiveTv replaces it, so its value is only
     * valid after that call.
     */
    static MainActivity home;

    @Before
    public void setUp() throws Exception {
        // The same call the tests make mid-test to act out the next app start.
        AppSession.begin();
        // The static last-picked category index outlives a single test, so it is set before each
        // one and no test sees a value left by another.
        CategoriesFragment.lastSelectedPosition = 3;
    }

    // ---- helpers shared with LiveTvCategoriesTest ----

    static void layout() {
        // Lays out the whole window so RecyclerViews bind view holders for their current adapter
        // data; row and key both rely on it.
        AppSession.layout(home.getWindow().getDecorView());
    }

    static View row(RecyclerView list, int position) {
        layout();
        // findViewHolderForAdapterPosition returns null for a position without a bound holder, so
        // asking for such a row ends in a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home (a fresh start of the app on the stand-ins), then tile 0 "Live TV". */
    static CategoriesFragment openLiveTv() {
        home = AppSession.openHome();
        // AppSession.shown is cast to CategoriesFragment, so a click that showed another screen
        // fails with a ClassCastException.
        row(home.findViewById(R.id.module_list_view), 0).performClick();
        return (CategoriesFragment) AppSession.shown(home);
    }

    static RecyclerView grid(CategoriesFragment categories) {
        return (RecyclerView) categories.findCachedView(R.id.category_recycler_view);
    }

    static List<String> rowTitles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        // Calls row for every adapter position, so the titles come back in adapter order and each
        // position needs a bound holder after layout.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(AppSession.text(row(list, i), titleId));
        }
        return titles;
    }

    static LiveTvFragment liveTv() {
        // Idles first so the fragment transaction from the preceding click is committed before the
        // tag lookup; with no LIVE_TV fragment this returns null.
        AppSession.idle();
        return (LiveTvFragment) home.getSupportFragmentManager().findFragmentByTag("LIVE_TV");
    }

    static LiveTvFragment openCategory(int position) {
        // Grid position 3 is News, 2 lists recently viewed channels and 1 favourites, as the tests
        // below show.
        row(grid(openLiveTv()), position).performClick();
        return liveTv();
    }

    /**
     * A remote key as the window delivers it, a moment after the last one: the focused view,
     * then MainActivity.onKeyDown (the "KEY_PRESSED" broadcast), then focus navigation.
     */
    static void key(int code) {
        // Advancing the main looper clock by 300 ms runs posted work that is due and spaces this
        // press from the last one in uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewRootImpl root = home.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Lays out again so assertions after the key see rows bound for any list the key changed.
        layout();
    }

    /** The stand-in's live category names (categoryId null), or its live channel names in its order: all ("") or of one category. */
    static List<String> stubNames(String categoryId) {
        List<String> names = new ArrayList<>();
        JsonObject xtream = PlaylistLoadTest.xtream();
        // With null it reads category_name from live_categories. With "" it returns every name in
        // live_streams. Otherwise it keeps only streams whose category_id, read as a string,
        // equals the argument; for example, "1" gives the channels that grid position 3 lists.
        for (JsonElement e : xtream.getAsJsonArray(categoryId == null ? "live_categories" : "live_streams")) {
            JsonObject item = e.getAsJsonObject();
            if (categoryId == null || categoryId.isEmpty() || categoryId.equals(item.get("category_id").getAsString())) {
                names.add(item.get(categoryId == null ? "category_name" : "name").getAsString());
            }
        }
        return names;
    }

    static String playing(LiveTvFragment live) {
        // Throws a NullPointerException when the player has no current item, so a missing preview
        // fails the test here.
        return live.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    static String live(int streamId) {
        // For example, 101 gives base + "/live/demo/demo/101.ts", the form compared with playing.
        return AppSession.base + "/live/demo/demo/" + streamId + ".ts";
    }

    static String text(LiveTvFragment live, int id) {
        return AppSession.text(live.requireView(), id);
    }

    static StreamInfo stream(int streamId) {
        // Looks the stream up in the repository's live list so a test can read the flags the app
        // set on that object; a missing id throws AssertionError.
        for (StreamInfo s : RepositoryProvider.getRepository(home).liveStreams) {
            if (s.streamId == streamId) {
                return s;
            }
        }
        throw new AssertionError("no stream " + streamId);
    }

    // ---- tests ----

    @Test
    public void pickingCategoryListsItsChannelsAndPreviewsTheFirst() throws Exception {
        // Position 3 opens News, the category with JSON id "1"; its first channel, stream 101, is
        // previewed at once.
        LiveTvFragment live = openCategory(3);
        RecyclerView channels = (RecyclerView) live.findCachedView(R.id.channel_recycler_view);
        assertEquals(stubNames("1"), rowTitles(channels, R.id.channel_item_title));
        assertEquals("News", text(live, R.id.category_title));
        assertEquals(live(101), playing(live));
        assertTrue(live.exoPlayer.getPlayWhenReady());

        // Back from a pause (a dialog or overlay) the preview plays again and one LEFT
        // press opens the category panel (two receivers would open and close it at once).
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(live, Lifecycle.State.STARTED).commitNow();
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(live, Lifecycle.State.RESUMED).commitNow();
        AppSession.idle();
        // After the resume the player must not be left in STATE_IDLE.
        assertNotEquals(com.google.android.exoplayer2.Player.STATE_IDLE, live.exoPlayer.getPlaybackState());
        assertEquals(live(101), playing(live));
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, live.findCachedView(R.id.categories_list_layout).getVisibility());

        // "All Channels" (row 0 of the side panel) lists every channel in stored order.
        row((RecyclerView) live.findCachedView(R.id.category_recycler_view), 0).performClick();
        assertEquals(stubNames(""), rowTitles(channels, R.id.channel_item_title));
        assertEquals(View.GONE, live.findCachedView(R.id.categories_list_layout).getVisibility());
    }

    @Test
    public void clickOnPlayingChannelGoesFullscreenAndAddsItToRecentlyViewed() throws Exception {
        LiveTvFragment live = openCategory(3);
        RecyclerView channels = (RecyclerView) live.findCachedView(R.id.channel_recycler_view);
        // Clicking the channel already previewing (row 0, stream 101) goes fullscreen: the player
        // view must hold the fragment's own match-parent params object, hence assertSame.
        row(channels, 0).performClick();
        assertSame(live.getMatchParentParams(), live.findCachedView(R.id.live_tv_scene_player_view).getLayoutParams());
        assertEquals(View.GONE, live.findCachedView(R.id.live_tv_list_views_group).getVisibility());
        assertEquals(View.VISIBLE, live.findCachedView(R.id.channel_info_layout).getVisibility());
        assertEquals("News One", text(live, R.id.channel_info_title));
        assertTrue(stream(101).isRecent);
        // The repository's category at index 2 counts this single viewed channel, so its
        // streamCount is 1.
        assertEquals(1, RepositoryProvider.getRepository(home).liveCategories.get(2).streamCount);

        // OK/Back on the player returns to the list; the next app start lists it under Recently Viewed.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, live.findCachedView(R.id.live_tv_list_views_group).getVisibility());
        // A new session plus openCategory(2) acts out the next start; that category then lists
        // only News One.
        AppSession.begin();
        live = openCategory(2);
        assertEquals(List.of("News One"), rowTitles((RecyclerView) live.findCachedView(R.id.channel_recycler_view), R.id.channel_item_title));
    }

    @Test
    public void upAndDownZapInFullscreen() throws Exception {
        LiveTvFragment live = openCategory(3);
        row((RecyclerView) live.findCachedView(R.id.channel_recycler_view), 0).performClick();
        // UP moves to the next channel in list order (101 to 102); at the last one (102) UP stays
        // put, and DOWN stops at the first (101).
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(live(102), playing(live));
        assertEquals("News Two", text(live, R.id.channel_info_title));
        assertTrue(stream(102).isRecent);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("no wrap past the last channel", live(102), playing(live));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(live(101), playing(live));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(live(101), playing(live));
    }

    @Test
    public void favouriteButtonAddsChannelToFavoritesAndItPersists() throws Exception {
        LiveTvFragment live = openCategory(4);
        // The favourite button acts on the previewing channel, here row 0, stream 103; its row
        // then shows the favourite icon.
        live.findCachedView(R.id.favorite_button).performClick();
        RecyclerView channels = (RecyclerView) live.findCachedView(R.id.channel_recycler_view);
        assertEquals(View.VISIBLE, row(channels, 0).findViewById(R.id.favorite_icon).getVisibility());
        assertTrue(stream(103).isFavorite);

        AppSession.begin();
        CategoriesFragment categories = openLiveTv();
        // After the restart, grid row 1 (favourites) shows a count of "1" and lists only Sports
        // One.
        assertEquals("1", AppSession.text(row(grid(categories), 1), R.id.category_count));
        row(grid(categories), 1).performClick();
        assertEquals(List.of("Sports One"), rowTitles((RecyclerView) liveTv().findCachedView(R.id.channel_recycler_view), R.id.channel_item_title));
    }

    /** Favorites chosen again after its second channel, the one selected, left it: its first channel plays. */
    @Test
    public void sameCategoryAfterItShrankPlaysItsFirstChannel() throws Exception {
        LiveTvFragment live = openCategory(3);
        RecyclerView channels = (RecyclerView) live.findCachedView(R.id.channel_recycler_view);
        // Stream 101 is favourited, row 1 moves the preview to 102, and 102 is favourited too, so
        // Favorites holds two channels.
        live.findCachedView(R.id.favorite_button).performClick();
        row(channels, 1).performClick();
        live.findCachedView(R.id.favorite_button).performClick();
        RecyclerView panel = (RecyclerView) live.findCachedView(R.id.category_recycler_view);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Side panel row 1 is Favorites; its row 1 is 102, which becomes selected and playing and
        // is then unfavourited.
        row(panel, 1).performClick();
        row(channels, 1).performClick();
        assertEquals(live(102), playing(live));
        live.findCachedView(R.id.favorite_button).performClick();
        assertFalse(stream(102).isFavorite);

        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Favorites now has one channel, so the selected index 1 is past its end and channel 101
        // plays.
        row(panel, 1).performClick();
        assertEquals(List.of("News One"), rowTitles(channels, R.id.channel_item_title));
        assertEquals(live(101), playing(live));
    }

    @Test
    public void epgLineShowsTheProgrammeOrNoInformation() throws Exception {
        LiveTvFragment live = openCategory(3);
        // The EPG text arrives later, so the test waits for the title. Stream 101 has a programme;
        // 102 has none and shows no_information in both title and description.
        AppSession.waitFor(() -> text(live, R.id.epg_info_title).equals("Morning News"));
        assertEquals("Headlines of the day", text(live, R.id.epg_info_description));
        row((RecyclerView) live.findCachedView(R.id.channel_recycler_view), 1).performClick();
        assertEquals(live(102), playing(live));
        String none = home.getString(R.string.no_information);
        AppSession.waitFor(() -> text(live, R.id.epg_info_title).equals(none));
        assertEquals(none, text(live, R.id.epg_info_description));
    }

    @Test
    public void liveSearchListsMatchingChannelsOnly() throws Exception {
        LiveTvFragment live = openCategory(3);
        live.findCachedView(R.id.search_button).performClick();
        SearchFragment search = (SearchFragment) AppSession.shown(home);
        ((EditText) search.requireView().findViewById(R.id.search_input)).setText("news");
        AppSession.idle();
        RecyclerView results = search.requireView().findViewById(R.id.search_grid_view);
        List<String> news = new ArrayList<>();
        // The expected list is every JSON channel name that contains "news" once lowercased, kept
        // in JSON order.
        stubNames("").stream().filter(n -> n.toLowerCase().contains("news")).forEach(news::add);
        assertEquals(news, rowTitles(results, R.id.channel_item_title));
        // Guards that the expected list really excludes a channel of the other category.
        assertFalse(news.contains("Sports One"));
    }
}
