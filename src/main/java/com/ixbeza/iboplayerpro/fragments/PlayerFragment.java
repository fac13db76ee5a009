package com.ixbeza.iboplayerpro.fragments;

import a3.a0_2;
import a3.f0_2;
import a3.h0_2;
import a3.h_2;
import a3.j_2;
import a3.p_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.o_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.utility.CustomPlayerView;
import com.ixbeza.legendpro.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import api.ServerRequests;
import api.XtreamApiService;
import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import stream.StreamInfo;
import app.db.UpdateTask;
import app.ui.DialogFactory;
import app.ui.EpgInfoCallback;
import app.ui.ResumeResultListener;
import app.ui.SubtitleAudioClickListener;

import r4.s_2;

import y3.g_2;
import y3.u_2;
import y3.v_2;

public class PlayerFragment extends o_2 {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "SeasonName";

    // UI
    @BindView(R.id.full_screen_player_view)
    public CustomPlayerView playerView;
    @BindView(R.id.root_layout)
    public FrameLayout rootLayout;
    @BindView(R.id.channel_info_layout)
    public FrameLayout channelInfoLayout;
    @BindView(R.id.channel_item_title)
    public TextView channelTitle;
    @BindView(R.id.epg_title)
    public TextView epgTitle;
    @BindView(R.id.epg_sub_title)
    public TextView epgSubTitle;
    @BindView(R.id.current_date)
    public TextView currentDate;
    @BindView(R.id.channel_resolution)
    public TextView channelResolution;
    @BindView(R.id.channel_logo)
    public ImageView channelLogo;
    public SubtitleView subtitleView;
    public TextView audioTracksButton;
    public TextView subtitlesButton;

    // params
    public String streamUrl;
    public String channelsJson;
    /**
     * These indices are static, so every PlayerFragment instance shares them. Read and write them
     * only through getCurrentIndex and setCurrentIndex, which choose the right one for the current
     * playbackMode.
     */
    public static int initialPosition = 0;
    public static int currentIndex = 0;
    public static int vodIndex = 0;
    public static int episodeIndex = 0;

    /**
     * 1 Live TV stream, 2 Vod stream, 3 series episode
     */
    public int playbackMode;

    // fragment data
    public String seasonName = "";

    // logic
    public o4.c_2 trackSelector;
    public h0_2 player;
    public f0_2 renderersFactory;
    /**
     * Both lists are rebuilt from scratch on every trackListener.c call. Until the first call they
     * stay null.
     */
    public ArrayList<Track> subtitleTracks, audioTracks;
    public ArrayList<StreamInfo> channels;
    public g_2 mediaSource;
    public Handler handler = new Handler();

    /**
     * P, T and playUrl each remove this runnable from handler. playUrl then posts it again 8000 ms
     * later, so only the latest pending run survives.
     */
    public Runnable hideInfoRunnable = new UpdateTask(this);
    public StreamInfo currentEpisode;
    public KeyReceiver keyReceiver;

    public PlayerFragment() {
        // Required empty public constructor
        channels = new ArrayList<>();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Stream url.
     * @param param2 Streams list json.
     * @param param3 Current playing index.
     * @param param4 Playback mode.
     * @param param5 Season name.
     * @return A new instance of fragment PlayerFragment.
     */
    public static PlayerFragment newInstance(String param1, String param2, int param3, int param4, String param5) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.h0(args);
        return fragment;
    }

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        if (this.t_3 != null) {
            streamUrl = this.t_3.getString(ARG_PARAM1);
            channelsJson = this.t_3.getString(ARG_PARAM2);
            initialPosition = this.t_3.getInt(ARG_PARAM3);
            playbackMode = this.t_3.getInt(ARG_PARAM4);
            seasonName = this.t_3.getString(ARG_PARAM5);

            // This call must come after playbackMode is read, because setCurrentIndex branches on
            // the mode. With mode 2 and index 5, for example, vodIndex, episodeIndex and
            // currentIndex all become 5.
            setCurrentIndex(initialPosition);
        }
    }

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        // These two buttons are not @BindView fields, so they are looked up by hand before
        // ButterKnife.bind runs.
        subtitlesButton = view.findViewById(R.id.exo_subtitles_list);
        audioTracksButton = view.findViewById(R.id.exo_audio_tracks);

        // add listeners to subtitle/audio button
        subtitlesButton.setOnClickListener(new SubtitleAudioClickListener(this, 0));
        audioTracksButton.setOnClickListener(new SubtitleAudioClickListener(this, 1));

        subtitleView = new SubtitleView(c0(), null);

        // don't allow screen to go sleep mode
        view.setKeepScreenOn(true);

        // views binding
        ButterKnife.bind(this, view);

        // parse channels from json
        v8.h_2 gson = new v8.h_2();
        // The anonymous subclass keeps ArrayList<StreamInfo> in its generic superclass, so the
        // full element type is still known at runtime when the JSON is parsed.
        Type type = new b9.a_2<ArrayList<StreamInfo>>() {
        }.b;
        channels = gson.b(channelsJson, type);

        currentDate.setText(HomeBaseActivity.todayDate);

        // The player, the track selector and both listeners are created only while player is null,
        // so running J again reuses the existing player.
        if (player == null) {

            // exoplayer main constructor
            a3.g_2 g = new a3.g_2(c0());
            g.c = 2;
            renderersFactory = g;
            o4.a_2.d_2 videoTrackSelectionFactory = new o4.a_2.d_2();
            trackSelector = new o4.c_2(videoTrackSelectionFactory);
            a3.e_2 loadControl = new a3.e_2();
            player = j_2.a(c0(), renderersFactory, trackSelector, loadControl);

            // set player configs
            player.E(subtitleView);
            player.b(true);

            // add listeners
            player.B(playerListener);
            player.f.add(trackListener);

            // set player to view
            playerView.setPlayer(player);
            playerView.setResizeMode(0);

            if (channels != null) {
                channels.size();
            }

            playerView.setControllerAutoShow(false);
            playerView.d();
            // show or hide buffer progress
            if (playbackMode != 1) {
                // Non-live modes pass 1 and live mode passes 0.
                playerView.setShowBuffering(1);
            } else {
                playerView.setShowBuffering(0);
            }
        }

        // marquee only work if the text view has focus
        epgSubTitle.setSelected(true);

        // initialize player view
        playerView.setControllerShowTimeoutMs(5000);
        playerView.setControllerVisibilityListener(controllerVisibilityListener);

        // play stream
        playUrl(streamUrl);

        keyReceiver = new KeyReceiver();
        // P and T unregister this receiver and set the field to null. Q registers a new one only
        // while the field is null.
        w0.a_2.a(c0()).b(keyReceiver,
                new IntentFilter("KEY_PRESSED"));

        return view;
    }

    // type -1 disables the renderer, otherwise its selection is overridden with the given group
    public static void selectTrack(PlayerFragment playerFragment, int type, v_2 trackGroups, int index) {
        o4.c_2 trackSelector;
        o4.c_2.e_2 parameters;
        // index is the renderer index taken from a Track's trackIndex. For any other type, the
        // override is built from type together with 0.
        if (type == -1) {
            trackSelector = playerFragment.trackSelector;
            parameters = trackSelector.d();
            parameters.a(index, true);
        } else {
            o4.c_2.f_2 selectionOverride =
                    new o4.c_2.f_2(type, 0);

            trackSelector = playerFragment.trackSelector;
            parameters = trackSelector.d();
            parameters.b(index, trackGroups, selectionOverride);
            parameters.a(index, false);
        }
        // Both branches edit the parameters object taken from d() and then hand it back through k,
        // so the change is applied at one place.
        trackSelector.k(parameters);
    }

    @Override
    public void P() {
        // marks the lifecycle callback as called
        Q = true;
        if (player != null) {

            // save watching position and duration
            if (playbackMode == 2) {
                try {
                    // In VOD mode the position and duration are written into the list entry at the
                    // current index and then persisted with mode 2. Any exception in the try
                    // block, such as an index outside the list, is caught and printed.
                    channels.get(getCurrentIndex()).resumePosition = player.getCurrentPosition();
                    channels.get(getCurrentIndex()).duration = player.getDuration();
                    RepositoryProvider.getRepository(c0()).updateProgress(
                            channels.get(getCurrentIndex()), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (playbackMode == 3) {
                // currentEpisode may still be null here, so it is looked up from the recent items
                // using the first list entry's ids before progress is saved.
                if (currentEpisode == null)
                    selectEpisode(channels.get(0).streamId, channels.get(0).catId);

                // The preference key is episode title + seasonName + first entry's title. playUrl
                // reads the same key to decide whether to offer a resume, so both places must
                // build it the same way.
                if (currentEpisode != null) {
                currentEpisode.resumePosition = player.getCurrentPosition();
                currentEpisode.duration = player.getDuration();
                RepositoryProvider.getRepository(c0()).updateProgress(
                        currentEpisode, 3);

                ((MainActivity) a0()).setPrefLong(currentEpisode.title + seasonName + channels.get(0).title, player.getCurrentPosition());
                }
            }

            player.O(false);
            player.H();
        }
        try {
            handler.removeCallbacks(hideInfoRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting the field to null lets Q register a new receiver later.
        if (keyReceiver != null) {
            w0.a_2.a(c0()).c(keyReceiver);
            keyReceiver = null;
        }
    }

    @Override
    public void Q() {
        // marks the lifecycle callback as called
        Q = true;
        // The null check prevents a second registration while a receiver from J is still
        // registered.
        if (keyReceiver == null) {
            keyReceiver = new KeyReceiver();
            w0.a_2.a(c0()).b(keyReceiver,
                    new IntentFilter("KEY_PRESSED"));
        }
    }

    @Override
    public void T() {
        try {
            handler.removeCallbacks(hideInfoRunnable);

            // Unregistering and removing the runnable share one try block, so an exception while
            // removing skips the unregister step.
            if (keyReceiver != null) {
                w0.a_2.a(c0()).c(keyReceiver);
                keyReceiver = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // marks the lifecycle callback as called
        Q = true;
    }

    public class KeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When playerView.e() returns true, every key broadcast is ignored.
            if (playerView.e()) return;

            // A missing KEY_CODE extra reads as 0, which matches no case, so nothing happens.
            int key = intent.getIntExtra("KEY_CODE", 0);

            switch (key) {

                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (playbackMode != 1) {
                        // toggle player
                        playerView.j();
                        player.b(!player.i());
                    } else {
                        a0().m().W();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (playbackMode != 1) {
                        playerView.j();
                        // The seek target is the current position minus 30000. For example, a
                        // position of 95000 becomes 65000.
                        player.D(player.getCurrentPosition() - 30000);
                        (S.findViewById(R.id.exo_progress)).requestFocus();
                    } else {
                        if (channels == null) break;
                        // previous channel
                        if (getCurrentIndex() <= 0 || getCurrentIndex() >= channels.size())
                            break;

                        // The guard above lets this run only while 0 < index < size. For example,
                        // index 3 in a 10-item list plays item 2, and index 0 stays put.
                        setCurrentIndex(getCurrentIndex() - 1);
                        StreamInfo stream = channels.get(getCurrentIndex());
                        playUrl(stream.url);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (playbackMode != 1) {
                        playerView.j();
                        player.D(player.getCurrentPosition() + 30000);
                        (S.findViewById(R.id.exo_progress)).requestFocus();
                    } else {
                        if (channels == null) break;
                        // next channel
                        if (getCurrentIndex() >= channels.size() - 1)
                            break;

                        // The guard stops at the last entry. With 10 items, index 9 stays at 9,
                        // and index 4 moves to 5.
                        setCurrentIndex(getCurrentIndex() + 1);
                        StreamInfo stream = channels.get(getCurrentIndex());
                        playUrl(stream.url);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (!playerView.e())
                        playerView.j();

                    break;
                }

                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (!playerView.e()) {
                        // show player controllers
                        playerView.j();
                    }
                    break;
            }
        }
    }

    /**
     * Updates recent items and channel info, then plays the given url.
     */
    public final void playUrl(String url) {

        // The error artwork shown by playerListener.q is hidden again whenever a new URL starts.
        playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.GONE);

        if (channels != null) {
            switch (playbackMode) {
                case 1: {
                    // When EPG is on, both texts are cleared here and EpgInfoCallback fills them
                    // in once the request for this channel's streamId returns. When EPG is off,
                    // both show the no-information string.
                    epgTitle.setText(HomeBaseActivity.database.epgEnabled ? "" : B(R.string.no_information));
                    epgSubTitle.setText(HomeBaseActivity.database.epgEnabled ? "" : B(R.string.no_information));
                    if (HomeBaseActivity.database.epgEnabled) {
                        // request epg info of the current channel
                        int streamId = channels.get(getCurrentIndex()).streamId;
                        ((XtreamApiService) ServerRequests.getInstance().apiService)
                                .getEpgInfo(ServerRequests.xtreamUsername, ServerRequests.xtreamPassword, streamId)
                                .N(new EpgInfoCallback(this));
                    }
                    // prepareRecent is called only for items not already flagged isRecent. The
                    // flag is then set, so replaying the same entry goes straight to addRecent.
                    if (!channels.get(getCurrentIndex()).isRecent) {
                        RepositoryProvider.getRepository(c0()).prepareRecent(1);
                    }
                    channels.get(getCurrentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(c0()).addRecent(
                            channels.get(getCurrentIndex()), 1);
                    break;
                }
                case 2: {
                    if (!channels.get(getCurrentIndex()).isRecent) {
                        RepositoryProvider.getRepository(c0()).prepareRecent(2);
                    }
                    channels.get(getCurrentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(c0()).addRecent(
                            channels.get(getCurrentIndex()), 2);
                    break;
                }
                case 3: {
                    // Episode mode always resolves currentEpisode from the first list entry's
                    // streamId and catId, whatever the current index is.
                    selectEpisode(channels.get(0).streamId, channels.get(0).catId);

                    if (currentEpisode != null) {
                        if (!currentEpisode.isRecent) {
                            RepositoryProvider.getRepository(c0()).prepareRecent(3);
                        }
                        currentEpisode.isRecent = true;
                        RepositoryProvider.getRepository(c0()).addRecent(
                                currentEpisode, 3);
                    }
                    break;
                }
            }
        }

        try {
            // Removing the pending runnable before the postDelayed further down restarts the 8000
            // ms countdown each time a stream starts, instead of keeping an older, shorter one.
            handler.removeCallbacks(hideInfoRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (channels != null) {
            // update channel info views
            channelResolution.setText("");
            channelTitle.setText(channels.get(getCurrentIndex()).title);
            if (channels.get(getCurrentIndex()).imgUrl != null)
                com.bumptech.glide.Glide.with(c0()).
                        load(channels.get(getCurrentIndex()).imgUrl).
                        into(channelLogo);

            // show or hide epg
            if (playbackMode == 1) {
                epgTitle.setVisibility(View.VISIBLE);
                epgSubTitle.setVisibility(View.VISIBLE);
            } else {
                epgTitle.setVisibility(View.GONE);
                epgSubTitle.setVisibility(View.GONE);
            }

            channelInfoLayout.setVisibility(View.VISIBLE);
            // The overlay is made visible just above, and hideInfoRunnable runs 8000 ms after the
            // most recent playUrl call.
            handler.postDelayed(hideInfoRunnable, 8000);
        }

        Uri uri = Uri.parse(url);
        Log.d("TAG", "playerOnExoPlayer: " + uri.getLastPathSegment());
        // Only the last path segment picks the source type. For example, ".../live/123.m3u8" gives
        // "123.m3u8", which goes to HLS, and "manifest.mpd" goes to DASH.
        String value = uri.getLastPathSegment();
        r4.p_2 dataSourceFactory = new r4.p_2(c0(), userAgent);
        // The checks look at substrings, not the extension alone, so any segment containing "m3u"
        // or "M3U" anywhere takes the HLS branch.
        if (value.contains("m3u8") || value.contains("m3u") ||
                value.contains("M3U8") || value.contains("M3U")) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else if (value.contains("mpd") || value.contains("MPD")) {
            mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else {
            h3.e_2 extractorsFactory = new h3.e_2();
            s_2 loadErrorHandlingPolicy = new s_2();
            // Anything that is neither an HLS nor a DASH match gets this generic source, built
            // with 1048576 as its size argument.
            mediaSource = new y3.o_2(uri, dataSourceFactory, extractorsFactory,
                    loadErrorHandlingPolicy, /* customCacheKey= */ null,
                    1048576, /* tag= */ null);
        }

        // don't start player
        player.b(false);

        player.G(mediaSource, true, true);

        // resume or play from start time
        if ((playbackMode == 2 && channels.get(0).resumePosition != 0) ||
                playbackMode == 3 && currentEpisode != null && ((MainActivity) a0()).getPrefLong(currentEpisode.title + seasonName + channels.get(0).title) != 0) {

            // The local copy captures the current player instance for ResumeResultListener.
            h0_2 player = this.player;

            // ask the user whether to resume
            a0().m().g0("ResumeRequest", this, new ResumeResultListener(this, player));
            // The listener is registered under "ResumeRequest" before the dialog tagged "Resume"
            // is shown, so the dialog's result reaches ResumeResultListener, which holds this
            // player.
            DialogFactory.newInstance("", "").r0(a0().m(), "Resume");
        } else {
            // play the stream
            player.b(true);
        }
    }

    /**
     * The field initializer runs at construction, before J can call playUrl, so the data source
     * factory always gets this value.
     */
    public String userAgent = "Logendoriz";
    public PlayerControlView.VisibilityListener controllerVisibilityListener = new PlayerControlView.VisibilityListener() {

        @Override
        public void onVisibilityChange(int i) {
            if (i == View.VISIBLE) {
                // pass the key that showed the controller on to it
                KeyEvent keyEvent = MainActivity.lastKeyEvent;
                // Nothing is replayed if no key event has been recorded yet.
                if (keyEvent == null) return;

                playerView.dispatchKeyEvent(keyEvent);
            }
        }
    };

    public int getCurrentIndex() {
        // Modes 2 and 3 use their own static index. Live mode and any other value fall back to
        // currentIndex.
        switch (playbackMode) {
            case 2:
                return vodIndex;
            case 3:
                return episodeIndex;
        }

        return currentIndex;
    }

    public void setCurrentIndex(int index) {

        // currentIndex is written in every mode. Mode 2 also writes vodIndex and episodeIndex, and
        // mode 3 writes episodeIndex.
        switch (playbackMode) {
            case 2:
                vodIndex = index;
                episodeIndex = index;
                break;
            case 3:
                episodeIndex = index;
                break;
        }

        currentIndex = index;
    }

    public void selectEpisode(int streamId, int seriesId) {
        // The first recent item whose streamId matches wins, and a null catId counts as a match
        // for any series. If no item matches, currentEpisode keeps its previous value.
        for (StreamInfo s : RepositoryProvider.getRepository(c0()).recentItems) {
            if (s.streamId == streamId && (s.catId == null || s.catId == seriesId)) {
                currentEpisode = s;
                break;
            }
        }
    }

    public h0_2.c_2 trackListener = new h0_2.c_2() {
        @Override
        public void c() {
            o4.e_2.a_2 mappedTrackInfo = trackSelector.c;
            // Each call starts with empty lists, so tracks from an earlier stream never carry
            // over.
            subtitleTracks = new ArrayList<>();
            audioTracks = new ArrayList<>();

            if (mappedTrackInfo != null) {
                p4.a_2 trackNameProvider = new p4.a_2(x());

                // Loops run over renderer i, group j and track k. Each Track stores j as
                // groupIndex and i as trackIndex, so all tracks of one group share the same pair.
                for (int i = 0; i < mappedTrackInfo.a; i++) {
                    v_2 trackGroups = mappedTrackInfo.c[i];

                    for (int j = 0; j < trackGroups.o; j++) {
                        u_2 trackGroup = trackGroups.p[j];

                        for (int k = 0; k < trackGroup.o; k++) {
                            p_2 trackFormat = trackGroup.p[k];

                            // The type is read per renderer, so every track under renderer i is
                            // sorted the same way: type 1 goes to audio, and type 3 goes to
                            // subtitles unless its MIME type is "application/cea-608".
                            int trackType = player.A(i);
                            if (trackType != 1) {
                                // text tracks, CEA-608 captions are skipped
                                if (trackType == 3 && !trackFormat.w.equals("application/cea-608")) {
                                    Track track = new Track(j, trackGroups, i, trackNameProvider.d(trackFormat));
                                    if (trackFormat.q == 1) // default language
                                        track.selectionFlags = 1;
                                    subtitleTracks.add(track);
                                }
                            } else {
                                // audio tracks
                                audioTracks.add(new Track(j, trackGroups, i, trackNameProvider.d(trackFormat)));
                            }
                        }
                    }
                }

                // The "None" entry, with -1 for both indices, is added only when at least one
                // subtitle track exists, and it always goes at position 0.
                if (subtitleTracks.size() > 0)
                    subtitleTracks.add(0, new Track(-1, null, -1, "None"));

                // View.setForeground needs API 23. A list needs more than one entry to stay
                // undimmed. For example, one subtitle track gives None + 1 = 2 entries and the
                // button stays clear, while a single audio track leaves the audio button dimmed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // dim subtitle/audio buttons when there is nothing to choose
                    audioTracksButton.setForeground(y.a_2.c_2.b(c0(),
                            audioTracks.size() > 1 ? R.color.transparent : R.color.black_overlay));
                    subtitlesButton.setForeground(y.a_2.c_2.b(c0(),
                            subtitleTracks.size() > 1 ? R.color.transparent : R.color.black_overlay));
                }
            }
        }

        @Override
        public void b(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void B(int playbackState, int state) {
        }
    };

    public a0_2.a_2 playerListener = new a0_2.a_2() {

        @Override
        public void f(boolean playWhenReady, int playbackState) {
            Log.i("Player Fragment", "onPlaybackStateChanged: " + playbackState);

            // ready
            if (playbackState == 3) {
                try {

                    // The two values read from player.o are joined with " x " for the resolution
                    // label. Any exception thrown while doing this is caught and printed.
                    playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.GONE);

                    // set video resolution
                    String text = player.o.B +
                            " x " +
                            player.o.C;
                    channelResolution.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void q(h_2 error) {
            // show artwork image if player had error
            playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.VISIBLE);

            // The error handler first shows the error artwork and then calls J() on the player.
            player.J();
        }
    };

    /**
     * A subtitle or audio choice as listed by trackListener. groupIndex and trackIndex are what
     * selectTrack receives, and trackGroup holds the renderer's groups.
     */
    public class Track {
        public int selectionFlags, groupIndex;
        public v_2 trackGroup;
        public String label;
        public int trackIndex;

        public Track(int groupIndex, v_2 trackGroup, int index, String label) {
            this.groupIndex = groupIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = index;
            this.label = label;
            // -1 stays as the default, and the listener sets it to 1 only for subtitle tracks
            // whose format has q == 1.
            this.selectionFlags = -1;
        }
    }
}
