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

import app.api.ApiClient;
import app.api.ApiService;
import app.common.AppState;
import app.stream.RepositoryProvider;
import app.stream.StreamInfo;
import app.db.UpdateTask;
import app.ui.DialogFactory;
import app.ui.IjkEpgCallback;
import app.ui.ResumeRequestListener;
import app.ui.TrackOptionsClickListener;

import r4.s_2;

import y3.g_2;
import y3.u_2;
import y3.v_2;

public class IJKPlayerFragment extends o_2 {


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

    /**
     * Static, so the start position and the three indices outlive any one fragment and are shared
     * by all of them. getCurrentIndex and setCurrentIndex pick among them by playMode.
     */
    public static int startPosition;
    public static int currentIndex;
    public static int vodIndex;
    public static int catchUpIndex;
    /**
     * Mode 1 shows EPG text and steps through items with the D-pad. Mode 2 saves the position on
     * the item itself. Mode 3 saves it as a long preference keyed by titles.
     */
    public int playMode;
    /**
     * Repository entry that matches the first playlist item's stream and category ids. It is used
     * only in mode 3, for the recent flag and the resume key.
     */
    public StreamInfo selectedItem;

    public String streamUrl;
    public String playlistJson;
    /**
     * Middle part of the mode 3 resume key, which is selectedItem.title + seasonName +
     * items.get(0).title.
     */
    public String seasonName = "";

    /**
     * Replaced with the parsed playlistJson in J, so this default matters only before J runs.
     */
    public ArrayList<StreamInfo> items = new ArrayList<>();

    public h0_2 player;
    public o4.c_2 trackSelector;
    public g_2 mediaSource;
    public RemoteKeyReceiver keyReceiver;

    public f0_2 renderersFactory;

    /**
     * Both lists are rebuilt from scratch on each trackListener callback.
     */
    public ArrayList<TrackOption> subtitleTracks;
    public ArrayList<TrackOption> audioTracks;
    public TextView subtitlesButton;
    public TextView audioButton;
    public SubtitleView subtitleView;

    public Handler handler = new Handler();
    /**
     * Removed and posted again with an 8000 ms delay by every playStream call, and removed in P
     * and T.
     */
    public Runnable hideInfoTask = new UpdateTask(this);

    /**
     * When the controller turns visible, MainActivity.lastKeyEvent (if any) is dispatched again to
     * the player view.
     */
    public PlayerControlView.d_2 controllerVisibilityListener = new PlayerControlView.d_2() {
        @Override
        public void a(int visibility) {
            if (visibility == View.VISIBLE) {
                if (MainActivity.lastKeyEvent != null) {
                    playerView.dispatchKeyEvent(MainActivity.lastKeyEvent);

                }
            }
        }
    };

    /**
     * Does nothing beyond super when t_3 is null, which leaves the static indices as they were.
     */
    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        if (t_3 != null) {
            streamUrl = t_3.getString("param1");
            playlistJson = t_3.getString("param2");
            startPosition = t_3.getInt("param3");
            playMode = t_3.getInt("param4");
            seasonName = t_3.getString("SeasonName");

            // Must come after playMode is read, because setCurrentIndex picks which static fields
            // to write by mode.
            setCurrentIndex(startPosition);
        }
    }

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        subtitlesButton = view.findViewById(R.id.exo_subtitles_list);
        audioButton = view.findViewById(R.id.exo_audio_tracks);

        subtitlesButton.setOnClickListener(new TrackOptionsClickListener(this, 0));

        audioButton.setOnClickListener(new TrackOptionsClickListener(this, 1));

        // Created here and handed to player.E below.
        subtitleView = new SubtitleView(c0(), null);

        view.setKeepScreenOn(true);

        // Bound fields such as currentDate and playerView stay null until this call, so it must
        // come before any use of them below.
        ButterKnife.a(this, view);

        v8.h_2 gson = new v8.h_2();
        // An anonymous subclass captures the generic type ArrayList<StreamInfo>, so the parser can
        // produce StreamInfo elements.
        Type stringStringMap = new b9.a_2<ArrayList<StreamInfo>>() {
        }.b;

        items = gson.b(playlistJson, stringStringMap);

        currentDate.setText(AppState.todayDate);
        // Setup runs only when no player exists yet; either way the argument stream is played
        // below.
        if (player == null) {
            a3.g_2 defaultRenderersFactory = new a3.g_2(c0());
            defaultRenderersFactory.c = 2;
            renderersFactory = defaultRenderersFactory;

            o4.a_2.d_2 trackSelectionFactory = new o4.a_2.d_2();
            this.trackSelector = new o4.c_2(trackSelectionFactory);
            a3.e_2 loadControl = new a3.e_2();
            // trackSelector is kept in a field because trackListener reads its track info and
            // applyTrackOverride changes its parameters.
            this.player = j_2.a(c0(), renderersFactory, trackSelector, loadControl);
            this.player.E(subtitleView);
            this.player.b(true);

            // playerEventListener fills the resolution label and error artwork, and trackListener
            // rebuilds the track lists.
            this.player.B(playerEventListener);
            this.player.f.add(trackListener);
            this.playerView.setPlayer(this.player);

            playerView.setResizeMode(0);
            if (items != null) {
                items.size();
            }

            playerView.setControllerAutoShow(false);
            playerView.d();

            // Mode 1 passes 0 to setShowBuffering and every other mode passes 1.
            if (playMode != 1) {
                playerView.setShowBuffering(1);
            } else {
                playerView.setShowBuffering(0);
            }

        }

        epgSubTitle.setSelected(true);

        playerView.setControllerShowTimeoutMs(5000);
        playerView.setControllerVisibilityListener(controllerVisibilityListener);

        // items must already be parsed here, because playStream reads the entry at the current
        // index.
        playStream(streamUrl);


        // Also registered in Q, but only when P has cleared the field, so one fragment holds at
        // most one registered receiver.
        keyReceiver = new RemoteKeyReceiver();
        w0.a_2.a(c0()).b(keyReceiver,
                new IntentFilter("KEY_PRESSED"));
        return view;
    }

    /**
     * Saves the position before the player calls below. Mode 2 stores it in the current item's
     * resumePosition and saves that item with type 2. Mode 3 stores it as a preference keyed by
     * the selected item's title, seasonName and the first item's title.
     */
    @Override
    public void P() {
        super.P();

        if (player != null) {
            if (this.playMode == 2) {
                // Any failure while saving is printed and skipped, so the player calls below still
                // run.
                try {
                    items.get(getCurrentIndex()).resumePosition = player.getCurrentPosition();
                    RepositoryProvider.getRepository(c0()).saveStream(items.get(getCurrentIndex()), 2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (this.playMode == 3) {
                // If playStream found no match, the lookup is tried again, and the save is skipped
                // when it still finds none.
                if (selectedItem == null)
                    selectCurrentItem(items.get(0).streamId, items.get(0).catId);
                if (selectedItem != null)
                ((MainActivity) a0()).setPrefLong(selectedItem.title + seasonName + items.get(0).title, player.getCurrentPosition());
            }
            // These come after the position reads above, since the position has to be taken from
            // the player first.
            player.O(false);
            player.H();
        }

        try {
            handler.removeCallbacks(hideInfoTask);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (keyReceiver != null) {
            w0.a_2.a(c0()).c(keyReceiver);
            // Clearing the field is what tells Q to register a new receiver.
            keyReceiver = null;
        }
    }

    @Override
    public void Q() {
        super.Q();

        if (keyReceiver == null) {
            keyReceiver = new RemoteKeyReceiver();
            w0.a_2.a(c0()).b(keyReceiver,
                    new IntentFilter("KEY_PRESSED"));
        }
    }

    /**
     * Repeats the handler and receiver cleanup of P, skipping the unregister if P already cleared
     * the field, and only then calls super.T.
     */
    @Override
    public void T() {
        try {
            handler.removeCallbacks(hideInfoTask);
            if (keyReceiver != null) {
                w0.a_2.a(c0()).c(keyReceiver);
                keyReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.T();
    }

    /**
     * Passed as the second argument to the data source factory for every stream.
     */
    public String userAgent = "Logendoriz";

    /**
     * Called from J with the argument URL and from RemoteKeyReceiver with the next or previous
     * item's url in mode 1. It always reads the item at getCurrentIndex, or the first item in mode
     * 3, so the index must be set before the call.
     */
    public final void playStream(String streamURL) {

        playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.GONE);

        if (items != null) {
            switch (playMode) {
                case 1:
                    epgTitle.setText(AppState.epgConfig.enabled ? "" : "No Information");
                    epgSubTitle.setText(AppState.epgConfig.enabled ? "" : "No Information");

                    // Requests the EPG for the current item's streamId with the stored
                    // credentials, and IjkEpgCallback gets this fragment to handle the reply.
                    if (AppState.epgConfig.enabled) {
                        int streamId = items.get(getCurrentIndex()).streamId;
                        ((ApiService) ApiClient.getInstance().service).getEpg(ApiClient.username,
                                ApiClient.password, streamId).N(new IjkEpgCallback(this));
                    }

                    // prepareType runs only the first time an item turns recent. The flag is then
                    // set and the item is saved under the mode's type number.
                    if (!items.get(getCurrentIndex()).isRecent)
                        RepositoryProvider.getRepository(c0()).prepareType(1);
                    items.get(getCurrentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(c0()).updateStream(items.get(getCurrentIndex()), 1);
                    break;
                case 2:
                    if (!items.get(getCurrentIndex()).isRecent)
                        RepositoryProvider.getRepository(c0()).prepareType(2);
                    items.get(getCurrentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(c0()).updateStream(items.get(getCurrentIndex()), 2);
                    break;
                case 3:
                    // Mode 3 always tracks the repository entry matching the first playlist item,
                    // not the one at the current index.
                    selectCurrentItem(items.get(0).streamId, items.get(0).catId);
                    if (selectedItem != null) {
                        if (!selectedItem.isRecent)
                            RepositoryProvider.getRepository(c0()).prepareType(3);
                        selectedItem.isRecent = true;
                        RepositoryProvider.getRepository(c0()).updateStream(selectedItem, 3);
                    }
                    break;
            }
        }

        // Drops any hide task still pending from the previous stream before a new one is posted
        // below.
        try {
            handler.removeCallbacks(hideInfoTask);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (items != null) {
            // Cleared here, then filled by playerEventListener once the state reaches 3.
            channelResolution.setText("");
            // Setup UI
            channelTitle.setText(items.get(getCurrentIndex()).title);
            if (items.get(getCurrentIndex()).imgUrl != null)
                com.bumptech.glide.b_2.d(c0()).n(items.get(getCurrentIndex()).imgUrl).A(channelLogo);

            if (playMode == 1) {
                epgTitle.setVisibility(View.VISIBLE);
                epgSubTitle.setVisibility(View.VISIBLE);
            } else {
                epgTitle.setVisibility(View.GONE);
                epgSubTitle.setVisibility(View.GONE);
            }

            channelInfoLayout.setVisibility(View.VISIBLE);

            // The overlay made visible above gets 8000 ms before hideInfoTask runs.
            handler.postDelayed(hideInfoTask, 8000);

        }

        Uri contentUri = Uri.parse(streamURL);
        Log.d("TAG", "playerOnExoPlayer: " + contentUri.getLastPathSegment());
        // Chosen by substring of the last path segment. For example, "index.m3u8" matches "m3u8"
        // and gives HLS, "manifest.mpd" gives DASH, and "movie.mp4" falls to the extractor-based
        // source.
        String extension = contentUri.getLastPathSegment();

        r4.p_2 defaultDataSourceFactory = new r4.p_2(c0(), userAgent);

        if (extension.contains("m3u8") || extension.contains("m3u") || extension.contains("M3U8") || extension.contains("M3U")) {
            mediaSource = new HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(contentUri);
        } else if (extension.contains("mpd") || extension.contains("MPD")) {
            mediaSource = new DashMediaSource.Factory(defaultDataSourceFactory).createMediaSource(contentUri);
        } else {

            h3.e_2 extractorsFactory = new h3.e_2();
            s_2 loadErrorHandlingPolicy = new s_2();
            mediaSource = new y3.o_2(contentUri, defaultDataSourceFactory,
                    extractorsFactory, loadErrorHandlingPolicy,
                    null, 1048576, null);
        }

        // b is called with false before the new source is set, and with true below only when no
        // resume dialog is shown.
        player.b(false);

        player.G(mediaSource, true, true);

        // The resume dialog appears when the first item in mode 2 has a nonzero resumePosition, or
        // when mode 3 has a nonzero stored preference for its key. ResumeRequestListener gets the
        // "ResumeRequest" result along with this player.
        if ((playMode == 2 && items.get(0).resumePosition != 0)
                || (playMode == 3 && selectedItem != null && ((MainActivity) a0()).getPrefLong(selectedItem.title + seasonName + items.get(0).title) != 0)
        ) {
            h0_2 tmpPlayer = this.player;
            a0().m().g0("ResumeRequest", this, new ResumeRequestListener(this, tmpPlayer));

            DialogFactory newFragment = DialogFactory.newInstance("", "");
            newFragment.r0(a0().m(), "Resume");
        } else {
            this.player.b(true);
        }
    }

    public a0_2.a_2 playerEventListener = new a0_2.a_2() {

        @Override
        public void f(boolean playWhenReady, int playbackState) {

            Log.i("Player Fragment", "onPlaybackStateChanged: " + playbackState);
            switch (playbackState) {
                // Only state 3 is handled, writing the format's B and C as "B x C", for example
                // "1920 x 1080".
                case 3:
                    try {
                        // Any exception here is printed, and the label stays as cleared by
                        // playStream.
                        String str = player.o.B + " x " + player.o.C;
                        channelResolution.setText(str);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void q(h_2 playbackException) {
            // Made visible on any player error, and hidden again at the start of the next
            // playStream.
            playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.VISIBLE);
        }
    };

    /**
     * trackIndex holds the group position j within the renderer, groupIndex holds the renderer
     * index i, and trackGroup holds that renderer's group array. The "None" entry uses -1 and
     * null.
     */
    public class TrackOption {
        public int trackIndex;
        public v_2 trackGroup;
        public int groupIndex;
        public String label;
        public int overrideIndex;


        public TrackOption(int trackIndex, v_2 trackGroup, int groupIndex, String label) {
            this.trackIndex = trackIndex;
            this.trackGroup = trackGroup;
            this.groupIndex = groupIndex;
            this.label = label;

            overrideIndex = -1;
        }
    }

    public h0_2.c_2 trackListener = new h0_2.c_2() {

        @Override
        public void c() {
            // Rebuild the audio and subtitle track lists
            o4.e_2.a_2 trackInfo = trackSelector.c;
            subtitleTracks = new ArrayList<>();
            audioTracks = new ArrayList<>();
            if (trackInfo != null) {
                p4.a_2 trackNameProvider = new p4.a_2(IJKPlayerFragment.this.x());
                // Walks renderer i, then group j, then format k. Each format of an audio renderer
                // adds its own entry, so a group with three formats gives three entries that share
                // the same j.
                for (int i = 0; i < trackInfo.a; i++) {
                    v_2 trackGroups = trackInfo.c[i];
                    for (int j = 0; j < trackGroups.o; j++) {
                        u_2 trackGroup = trackGroups.p[j];
                        for (int k = 0; k < trackGroup.o; k++) {
                            p_2 format = trackGroup.p[k];
                            // renderer type 1 is audio, 3 is text
                            switch (player.A(i)) {
                                case 1:
                                    audioTracks.add(new TrackOption(j, trackGroups, i, trackNameProvider.d(format)));
                                    break;

                                case 3:
                                    // CEA-608 formats are left out of the subtitle list.
                                    if (!format.w.equals("application/cea-608")) {
                                        subtitleTracks.add(new TrackOption(j, trackGroups, i, trackNameProvider.d(format)));
                                    }
                                    break;
                            }
                        }
                    }
                }

                // "None" is put first only when real subtitles exist, so an empty list stays empty
                // and a single real track makes a size of 2.
                if(subtitleTracks.size()>0){
                    subtitleTracks.add(0,new TrackOption(-1,null,-1,"None"));
                }

                // A count above 1 gives a transparent foreground, and anything else gives
                // black_overlay. For example, two audio tracks are transparent, while one is
                // overlaid.
                audioButton.setForeground(y.a_2.c_2.b(IJKPlayerFragment.this.c0(),
                        audioTracks.size() > 1 ? R.color.transparent : R.color.black_overlay));

                subtitlesButton.setForeground(y.a_2.c_2.b(IJKPlayerFragment.this.c0(),
                        subtitleTracks.size() > 1 ? R.color.transparent : R.color.black_overlay));
            }

        }

        @Override
        public void B(int width, int height) {

        }

        @Override
        public void b(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }
    };

    /**
     * An overrideIndex of -1 calls a(groupIndex, true) on a fresh builder. Any other value builds
     * f_2(overrideIndex, 0), passes it with trackGroup to b, then calls a(groupIndex, false). In
     * both cases the builder is applied through k.
     */
    public static void applyTrackOverride(IJKPlayerFragment activity, int overrideIndex, v_2 trackGroup, int groupIndex) {

        boolean disableRenderer;
        o4.c_2.e_2 parameterBuilder;


        if (overrideIndex==-1)
        {
            disableRenderer = true;
            parameterBuilder = activity.trackSelector.d();
            parameterBuilder.a(groupIndex, disableRenderer);
        }
        else
        {
            o4.c_2.f_2 override = new o4.c_2.f_2(overrideIndex, 0);
            disableRenderer = false;
            parameterBuilder = activity.trackSelector.d();
            parameterBuilder.b(groupIndex, trackGroup, override);
            parameterBuilder.a(groupIndex, disableRenderer);
        }

        activity.trackSelector.k(parameterBuilder);
    }

    /**
     * Scans the repository's streams in order, and the first entry with the same streamId whose
     * catId is null or equal wins. With no match, selectedItem keeps its old value.
     */
    public void selectCurrentItem(int streamId, int catId) {
        for (StreamInfo item : RepositoryProvider.getRepository(c0()).streams) {
            if (item.streamId == streamId && (item.catId == null || item.catId == catId)) {
                selectedItem = item;
                break;
            }
        }
    }

    /**
     * Mode 2 reads vodIndex, mode 3 reads catchUpIndex, and any other mode reads currentIndex.
     */
    public int getCurrentIndex() {
        switch (playMode) {
            case 2:
                return vodIndex;
            case 3:
                return catchUpIndex;
            default:
                return currentIndex;
        }
    }

    /**
     * currentIndex is written in every mode. For example, mode 2 with pos 4 sets vodIndex,
     * catchUpIndex and currentIndex all to 4, while mode 3 sets only catchUpIndex and
     * currentIndex.
     */
    public void setCurrentIndex(int pos) {
        switch (playMode) {
            case 2:
                vodIndex = pos;
                catchUpIndex = pos;
                break;
            case 3:
                catchUpIndex = pos;
                break;
        }
        currentIndex = pos;
    }

    public class RemoteKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every key is ignored while playerView.e() returns true. A missing KEY_CODE reads as
            // 0 and falls to default.
            if (playerView.e())
                return;

            int keyCode = intent.getIntExtra("KEY_CODE", 0);

            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (!playerView.e()) {
                        playerView.j();
                    }
                    break;
                // Outside mode 1, the position moves 30000 ms ahead and the progress bar takes
                // focus. In mode 1, with 5 items, index 2 moves to 3 and plays it, while index 4
                // does nothing.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!playerView.e()) {
                        if (playMode != 1) {
                            playerView.j();
                            player.D(player.getCurrentPosition() + 30000);
                            S.findViewById(R.id.exo_progress).requestFocus();
                        } else if (items != null && getCurrentIndex() < items.size() - 1) {
                            setCurrentIndex(getCurrentIndex() + 1);
                            playStream(items.get(getCurrentIndex()).url);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                // In mode 1 this moves back one item only from an index above 0. Other modes seek
                // 30000 ms back.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!playerView.e()) {
                        if (playMode != 1) {
                            playerView.j();
                            player.D(player.getCurrentPosition() - 30000);
                            S.findViewById(R.id.exo_progress).requestFocus();
                        } else if (items != null && getCurrentIndex() > 0 && getCurrentIndex() < items.size()) {
                            setCurrentIndex(getCurrentIndex() - 1);
                            playStream(items.get(getCurrentIndex()).url);
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!playerView.e()) {
                        // Mode 1 calls a0().m().W(), and the other modes call b with the negation
                        // of i().
                        if (playMode == 1)
                            a0().m().W();
                        else {
                            playerView.j();
                            player.b(!player.i());
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // Falls through, so fast-forward, next, rewind and previous all share the single
                // branch below.
                case KeyEvent.KEYCODE_MEDIA_NEXT:

                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (!playerView.e()) {
                        playerView.j();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
