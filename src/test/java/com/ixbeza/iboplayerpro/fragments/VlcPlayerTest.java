/*
 * Tests the VLC full-screen player with LibVLC's MediaPlayer and AWindow replaced by Robolectric
 * shadows. The shadows' static fields hold the decoder's state, so tests set the length, position
 * and tracks and read back play state and chosen tracks. Each test opens home from a fresh
 * AppSession and starts playback from a movie details screen, an episode or a live search result.
 * It then drives the player with key events, button clicks and a Playing event fired by hand. The
 * checks cover seek keys, pause and play, the resume prompt and the positions stored on leaving,
 * live channel zapping, and the subtitle and audio lists.
 */
package com.ixbeza.iboplayerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.VerticalGridView;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.AWindow;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.lang.reflect.Constructor;
import java.time.Duration;

/** The VLC full-screen player (movie, live, tracks, resume), with a stand-in decoder for LibVLC's native player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VlcPlayerTest.Decoder.class, VlcPlayerTest.VideoOut.class})
public class VlcPlayerTest {

    /** What the device's decoder would report: a 10-minute title, its play state, position and tracks. */
    @Implements(MediaPlayer.class)
    public static class Decoder {
        /**
         * Static because Robolectric creates the shadow instances itself; every MediaPlayer in the
         * test shares these values, and tests reach them only through the fields.
         */
        static boolean playing;
        static float position;
        static long length;
        static MediaPlayer.TrackDescription[] spu;
        static MediaPlayer.TrackDescription[] audio;
        /**
         * -1 is the id of the "Disable" subtitle track in the track test, and 1 the "Stereo" audio
         * track.
         */
        static int spuId = -1;
        static int audioId = 1;

        @Implementation public void play() { playing = true; }
        @Implementation public void pause() { playing = false; }
        @Implementation public boolean isPlaying() { return playing; }
        @Implementation public long getLength() { return length; }
        @Implementation public float getPosition() { return position; }
        /**
         * Position is a fraction of length: with 600 000 ms, 0.5 is 300 000 ms, and one
         * fast-forward is expected to make it 310 000.
         */
        @Implementation public void setPosition(float p) { position = p; }
        @Implementation public MediaPlayer.TrackDescription[] getSpuTracks() { return spu; }
        @Implementation public int getSpuTrack() { return spuId; }
        @Implementation public boolean setSpuTrack(int id) { spuId = id; return true; }
        @Implementation public MediaPlayer.TrackDescription[] getAudioTracks() { return audio; }
        @Implementation public int getAudioTrack() { return audioId; }
        @Implementation public boolean setAudioTrack(int id) { audioId = id; return true; }
        /**
         * Built through its 16-parameter constructor, so the player has a current video track to
         * read.
         */
        @Implementation public Media.VideoTrack getCurrentVideoTrack() {
            return make(Media.VideoTrack.class, 16, "h264", "", 0, 0, 0, 0, "", "", 1080, 1920, 1, 1, 25, 1, 0, 0);
        }
    }

    /** The device's video surface: Robolectric's SurfaceView has none to attach the player's output to. */
    @Implements(AWindow.class)
    public static class VideoOut {
        @Implementation public void attachViews(IVLCVout.OnNewVideoLayoutListener listener) { }
    }

    // Uses the first declared constructor with the given parameter count, made accessible; a
    // reflection failure or no such constructor ends the test with an AssertionError.
    static <T> T make(Class<T> type, int arity, Object... args) {
        try {
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (c.getParameterCount() == arity) {
                    c.setAccessible(true);
                    return type.cast(c.newInstance(args));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no constructor");
    }

    // A TrackDescription with the given id and name, as getSpuTracks and getAudioTracks return
    // them.
    static MediaPlayer.TrackDescription track(int id, String name) {
        return make(MediaPlayer.TrackDescription.class, 2, id, name);
    }

    // The home activity opened in setUp; every helper looks fragments up in its fragment manager.
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        Decoder.playing = false;
        Decoder.position = 0;
        // 600 000 ms, ten minutes, is the default; movieRemoteKeysAndResume sets its own length
        // before playing.
        Decoder.length = 600_000;
        Decoder.spu = null;
        Decoder.audio = null;
        home = AppSession.openHome();
    }

    VLCPlayerFragment player() {
        return (VLCPlayerFragment) AppSession.shown(home);
    }

    // Read through the static mediaPlayer, so it gives the media most recently set on it.
    String mediaUrl() {
        return VLCPlayerFragment.mediaPlayer.getMedia().getUri().toString();
    }

    void key(int code) {
        // Calls onKeyDown directly, so focused views never see the key, unlike press.
        home.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        AppSession.idle();
    }

    /** The controller hides after its 5 s, so the next key goes to the player again. */
    void controllerTimesOut() {
        // Advances the main looper 6 s, past the controller's 5 s timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, VLCPlayerFragment.controllerLayout.getVisibility());
    }

    StreamInfo movie() {
        // Taken from the loaded repository so its url and resumePosition can be compared with what
        // the player used and stored.
        for (StreamInfo s : RepositoryProvider.getRepository(home).movieStreams) {
            if (s.streamId == 201) {
                return s;
            }
        }
        throw new AssertionError("movie 201 not loaded");
    }

    /** Movie details of the stand-in's movie 201, then its Play button. */
    VLCPlayerFragment playMovie() {
        StreamInfo m = movie();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout,
                MovieInfoFragment.newInstance(m.title, m.url, m.imgUrl, m.streamId, m.catId)).addToBackStack(null).commit();
        ((MovieInfoFragment) AppSession.shown(home)).playButton.performClick();
        // Zeroed once the player has started, so position readings begin at the start of the
        // title.
        Decoder.position = 0;
        return player();
    }

    void leave() {
        // Pops the player off the back stack; tests read the saved resume position right after
        // this.
        home.getSupportFragmentManager().popBackStack();
        AppSession.idle();
    }

    /** What the decoder's Playing event runs in the fragment (it never fires without the native player). */
    DialogFragment playingEvent(VLCPlayerFragment player) {
        // Builds a Playing event by reflection and hands it to the fragment's listener; the resume
        // dialog, if shown, is found under the tag "Resume", and null means no prompt.
        player.mediaEventListener.onEvent(make(MediaPlayer.Event.class, 1, MediaPlayer.Event.Playing));
        AppSession.idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Resume");
    }

    long positionMs() {
        // Current position in ms as the fragment's controller reports it from Decoder.position and
        // length.
        return VLCPlayerFragment.playbackController.getCurrentPosition();
    }

    @Test
    public void movieRemoteKeysAndResume() {
        // 3 725 000 ms is 1 h 2 min 5 s, which the duration label shows as "1:02:05".
        Decoder.length = 3_725_000;
        VLCPlayerFragment player = playMovie();
        assertEquals(movie().url, mediaUrl());
        assertTrue(Decoder.playing);
        assertNull("no saved position, no prompt", playingEvent(player));
        assertEquals("1:02:05", VLCPlayerFragment.durationText.getText().toString());

        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(!Decoder.playing && VLCPlayerFragment.playButton.getVisibility() == View.VISIBLE);
        controllerTimesOut();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Decoder.playing);

        controllerTimesOut();
        // At 0.1 of 3 725 000 ms the start is 372 500 ms, and Right must add at least 10 s.
        Decoder.position = 0.1f;
        long start = positionMs();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        long left = positionMs();
        assertTrue("Right seeks forward: " + left, left >= start + 10_000);
        controllerTimesOut();
        key(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertTrue("media rewind seeks back", positionMs() < left);
        left = positionMs();

        leave();
        // Leaving stores the last position on the movie's resumePosition.
        assertEquals(left, movie().resumePosition);

        // With a saved position the Playing event pauses playback and shows the resume prompt.
        DialogFragment prompt = playingEvent(playMovie());
        assertNotNull("reopening offers to resume", prompt);
        assertTrue(!Decoder.playing);
        prompt.requireView().findViewById(R.id.resume_button).performClick();
        AppSession.idle();
        // Resume seeks back to the saved position, within 2 ms to allow for the float fraction.
        assertEquals(left, positionMs(), 2);
        assertTrue(Decoder.playing);

        leave();
        prompt = playingEvent(playMovie());
        prompt.requireView().findViewById(R.id.start_over_button).performClick();
        AppSession.idle();
        // Start over plays from 0 even though a position was saved.
        assertEquals(0, positionMs());
        assertTrue(Decoder.playing);
    }

    /** A remote key as the window delivers it: the focused views first, MainActivity.onKeyDown if none takes it. */
    void press(int code) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppSession.idle();
    }

    @Test
    public void mediaKeysReachTheShownController() {
        playMovie();
        // Goes through dispatchKeyEvent, yet pauses playback and also shows the controller.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(View.VISIBLE, VLCPlayerFragment.controllerLayout.getVisibility());
        assertTrue(!Decoder.playing && VLCPlayerFragment.playButton.getVisibility() == View.VISIBLE);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(Decoder.playing && VLCPlayerFragment.pauseButton.getVisibility() == View.VISIBLE);
        controllerTimesOut();

        // At 0.5 of the default 600 000 ms the position is 300 000 ms, so fast-forward gives 310
        // 000 and rewind brings it back to 300 000.
        Decoder.position = 0.5f;
        press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(310_000, positionMs(), 2);
        press(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals("rewinds from where fast-forward left", 300_000, positionMs(), 2);
        assertEquals(View.VISIBLE, VLCPlayerFragment.controllerLayout.getVisibility());
        // BACK while the controller is shown hides it and leaves the player in place.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, VLCPlayerFragment.controllerLayout.getVisibility());
        assertTrue("BACK only hid the controller", AppSession.shown(home) instanceof VLCPlayerFragment);
    }

    @Test
    public void episodeResumesUnderItsTitleKey() {
        // Series 301 opened under category 20; episodes load after the screen opens, hence the
        // waitFor.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout,
                SeriesInfoFragment.newInstance("301", "", "Funny Show", 20)).addToBackStack(null).commit();
        SeriesInfoFragment series = (SeriesInfoFragment) AppSession.shown(home);
        AppSession.waitFor(() -> series.allEpisodes != null && !series.allEpisodes.isEmpty());
        series.seasonClickListener.onItemClick(null, null, 0, 0);
        // The preference key is the series title, season title and episode title joined, built
        // from the first season and episode that are then played.
        String key = "Funny Show" + series.seasons.get(0).getSeasonTitle() + series.episodes.get(0).getEpisodeTitle();
        series.episodeClickListener.onItemClick(null, null, 0, 0);
        player();
        assertEquals(series.episodes.get(0).getEpisodeUrl(), mediaUrl());
        // 0.25 of 600 000 ms, so the saved value is 150 000.
        Decoder.position = 0.25f;
        long left = positionMs();
        leave();
        // An episode's position goes to preferences under that key, not onto a StreamInfo.
        assertEquals(left, home.getPrefLong(key));

        // Replaying the same episode offers to resume at the saved position.
        series.episodeClickListener.onItemClick(null, null, 0, 0);
        Decoder.position = 0;
        playingEvent(player()).requireView().findViewById(R.id.resume_button).performClick();
        AppSession.idle();
        assertEquals(left, positionMs(), 2);

        // opened under a category its series is not stored in: leaving keeps no position and crashes nothing
        leave();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout,
                SeriesInfoFragment.newInstance("301", "", "Funny Show", 99)).addToBackStack(null).commit();
        SeriesInfoFragment elsewhere = (SeriesInfoFragment) AppSession.shown(home);
        AppSession.waitFor(() -> elsewhere.allEpisodes != null && !elsewhere.allEpisodes.isEmpty());
        elsewhere.seasonClickListener.onItemClick(null, null, 0, 0);
        elsewhere.episodeClickListener.onItemClick(null, null, 0, 0);
        player();
        // Leaving from position 0.5 writes nothing, so the key keeps the earlier value and the
        // details screen is shown again.
        Decoder.position = 0.5f;
        leave();
        assertSame(elsewhere, AppSession.shown(home));
        assertEquals(left, home.getPrefLong(key));
    }

    @Test
    public void liveZapsWithRightAndShowsEpg() {
        // SearchFragment is created directly, with arguments that give live channel results.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout,
                SearchFragment.newInstance("", "", 1)).addToBackStack(null).commit();
        SearchFragment live = (SearchFragment) AppSession.shown(home);
        ((EditText) live.requireView().findViewById(R.id.search_input)).setText("News");
        assertEquals(2, live.results.size());
        live.itemClickListener.onItemClick(live.searchGridView, 0, null);
        VLCPlayerFragment player = player();
        assertEquals(live.results.get(0).url, mediaUrl());
        // Waits until the EPG title of the first channel has loaded.
        AppSession.waitFor(() -> "Morning News".contentEquals(player.epgTitle.getText()));

        // Right on a live channel switches to the next search result instead of seeking as it does
        // in a movie.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(live.results.get(1).url, mediaUrl());
        assertEquals("News Two", player.channelTitle.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("OK closes a live channel", AppSession.shown(home) instanceof SearchFragment);
    }

    /** Clicks a row of the open track list (the picker's own click dispatch). */
    void pick(int row) {
        // Finds the open picker by the tag "PLAYER_OPTIONS" and lays its grid out at 800x600 by
        // hand so its rows are bound before one is clicked.
        VerticalGridView grid = home.getSupportFragmentManager().findFragmentByTag("PLAYER_OPTIONS").requireView()
                .findViewById(R.id.player_options_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 600);
        AppSession.idle();
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppSession.idle();
    }

    // Row count of the open picker, expected to be one per track the decoder reports.
    int listSize() {
        return home.getSupportFragmentManager().findFragmentByTag("PLAYER_OPTIONS").requireView()
                .<VerticalGridView>findViewById(R.id.player_options_view).getAdapter().getItemCount();
    }

    @Test
    public void subtitleAndAudioButtonsOpenTheirOwnLists() {
        // Subtitle ids -1, 3 and 4 and audio ids 1 and 2, so picks can be checked by id.
        Decoder.spu = new MediaPlayer.TrackDescription[]{track(-1, "Disable"), track(3, "English"), track(4, "French")};
        Decoder.audio = new MediaPlayer.TrackDescription[]{track(1, "Stereo"), track(2, "Surround")};
        VLCPlayerFragment player = playMovie();

        player.subtitlesButton.performClick();
        AppSession.idle();
        assertEquals(3, listSize());
        // Row 2 is French, id 4; audio stays at 1, so the subtitle list changes only the subtitle
        // track.
        pick(2);
        assertEquals(4, Decoder.spuId);
        assertEquals(1, Decoder.audioId);

        player.audioTracksButton.performClick();
        AppSession.idle();
        assertEquals(2, listSize());
        // Row 1 is Surround, id 2, and the subtitle pick stays at 4.
        pick(1);
        assertEquals(2, Decoder.audioId);
        assertEquals(4, Decoder.spuId);

        // With only one audio track the button shows a toast instead of a list.
        Decoder.audio = new MediaPlayer.TrackDescription[]{track(1, "Stereo")};
        player.audioTracksButton.performClick();
        assertEquals("Audio tracks are not available!", ShadowToast.getTextOfLatestToast());
    }
}
