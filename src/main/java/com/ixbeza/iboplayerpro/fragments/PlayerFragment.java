package com.ixbeza.iboplayerpro.fragments;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;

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

import androidx.fragment.app.Fragment;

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
import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.stream.StreamInfo;
import app.db.UpdateTask;
import app.ui.DialogFactory;
import app.ui.EpgInfoCallback;
import app.ui.ResumeResultListener;
import app.ui.SubtitleAudioClickListener;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.strings.StringDecoder;

/**
 * Full-screen player for three modes (1 live, 2 VOD, 3 series episode). Remote keys arrive as
 * "KEY_PRESSED" local broadcasts. Progress and recent items are saved per mode.
 */
public class PlayerFragment extends Fragment {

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
     * These indices are static, so they outlive the fragment and are shared by every instance.
     * getCurrentIndex picks the one that matches playbackMode.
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
    public DefaultTrackSelector trackSelector;
    public SimpleExoPlayer player;
    public RenderersFactory renderersFactory;
    public ArrayList<Track> subtitleTracks = new ArrayList<>(), audioTracks = new ArrayList<>();
    public ArrayList<StreamInfo> channels;
    public MediaSource mediaSource;
    public Handler handler = new Handler();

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
        // The argument keys must match the ones read back in I.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            streamUrl = this.getArguments().getString(ARG_PARAM1);
            channelsJson = this.getArguments().getString(ARG_PARAM2);
            initialPosition = this.getArguments().getInt(ARG_PARAM3);
            playbackMode = this.getArguments().getInt(ARG_PARAM4);
            seasonName = this.getArguments().getString(ARG_PARAM5);

            // This runs after playbackMode is read because setCurrentIndex writes the index field
            // that belongs to that mode.
            setCurrentIndex(initialPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        subtitlesButton = view.findViewById(R.id.exo_subtitles_list);
        audioTracksButton = view.findViewById(R.id.exo_audio_tracks);

        // add listeners to subtitle/audio button
        subtitlesButton.setOnClickListener(new SubtitleAudioClickListener(this, 0));
        audioTracksButton.setOnClickListener(new SubtitleAudioClickListener(this, 1));

        subtitleView = new SubtitleView(requireContext(), null);

        // don't allow screen to go sleep mode
        view.setKeepScreenOn(true);

        // views binding
        ButterKnife.bind(this, view);

        // parse channels from json
        Gson gson = new Gson();
        // The anonymous subclass keeps the element type StreamInfo available at runtime, which
        // ArrayList.class alone would lose.
        Type type = new TypeToken<ArrayList<StreamInfo>>() {
        }.getType();
        channels = gson.fromJson(channelsJson, type);

        currentDate.setText(HomeBaseActivity.todayDate);

        startPlayer();
        return registerKeyReceiver(view);
    }

    public void startPlayer() {
        // The player and track selector are built only when none exists yet; onPause releases the
        // player and nulls the field, so onResume builds a new one.
        if (player == null) {

            // exoplayer main constructor
            DefaultRenderersFactory g = new DefaultRenderersFactory(requireContext());
            g.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
            renderersFactory = g;
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = new SimpleExoPlayer.Builder(requireContext(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

            // set player configs
            player.addTextOutput(subtitleView);
            player.setPlayWhenReady(true);

            // add listeners
            player.addListener(playerListener);
            player.addVideoListener(trackListener);

            // set player to view
            playerView.setPlayer(player);
            playerView.setResizeMode(0);

            if (channels != null) {
                channels.size();
            }

            playerView.setControllerAutoShow(false);
            playerView.hideController();
            // show or hide buffer progress
            if (playbackMode != 1) {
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
    }

    public View registerKeyReceiver(View view) {

        keyReceiver = new KeyReceiver();
        // P and T unregister this receiver and null the field, so Q can register it again when it
        // finds the field null.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(keyReceiver,
                new IntentFilter(StringDecoder.decode("ScKit-f805400d78cfd6b069a4215f0bc9e596", "ScKit-eb3c23223e902cf8")));

        return view;
    }

    // type -1 disables the renderer, otherwise its selection is overridden with the given group
    public static void selectTrack(PlayerFragment playerFragment, int type, TrackGroupArray trackGroups, int index) {
        DefaultTrackSelector trackSelector;
        DefaultTrackSelector.ParametersBuilder parameters;
        // The "None" subtitle entry has groupIndex -1, so choosing it lands in this branch.
        if (type == -1) {
            trackSelector = playerFragment.trackSelector;
            parameters = trackSelector.buildUponParameters();
            parameters.setRendererDisabled(index, true);
        } else {
            DefaultTrackSelector.SelectionOverride selectionOverride =
                    new DefaultTrackSelector.SelectionOverride(type, 0);

            trackSelector = playerFragment.trackSelector;
            parameters = trackSelector.buildUponParameters();
            parameters.setSelectionOverride(index, trackGroups, selectionOverride);
            parameters.setRendererDisabled(index, false);
        }
        trackSelector.setParameters(parameters);
    }

    @Override
    public void onPause() {
        // marks the lifecycle callback as called
        super.onPause();
        if (player != null) {

            // save watching position and duration
            if (playbackMode == 2) {
                try {
                    channels.get(0).resumePosition = player.getCurrentPosition();
                    channels.get(0).duration = player.getDuration();
                    RepositoryProvider.getRepository(requireContext()).updateStreamInfo(
                            channels.get(getCurrentIndex()), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (playbackMode == 3) {
                // The episode is looked up again if playUrl found none.
                if (currentEpisode == null)
                    selectEpisode(channels.get(0).streamId, channels.get(0).catId);
                if (currentEpisode != null) {

                currentEpisode.resumePosition = player.getCurrentPosition();
                currentEpisode.duration = player.getDuration();
                RepositoryProvider.getRepository(requireContext()).updateStreamInfo(
                        currentEpisode, 3);

                ((MainActivity) requireActivity()).setPrefLong(currentEpisode.title + seasonName + channels.get(0).title, player.getCurrentPosition());
                }
            }

            player.stop(false);
            player.release();
            player = null;
        }
        try {
            handler.removeCallbacks(hideInfoRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The field is nulled so Q registers a fresh receiver later.
        if (keyReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyReceiver);
            keyReceiver = null;
        }
    }

    @Override
    public void onResume() {
        // marks the lifecycle callback as called
        super.onResume();
        if (player == null) startPlayer();
        if (keyReceiver == null) {
            keyReceiver = new KeyReceiver();
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(keyReceiver,
                    new IntentFilter(StringDecoder.decode("ScKit-f805400d78cfd6b069a4215f0bc9e596", "ScKit-eb3c23223e902cf8")));
        }
    }

    @Override
    public void onStop() {
        try {
            handler.removeCallbacks(hideInfoRunnable);

            if (keyReceiver != null) {
                LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyReceiver);
                keyReceiver = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // marks the lifecycle callback as called
        super.onStop();
    }

    public class KeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (playerView.isControllerVisible()) return;

            int key = intent.getIntExtra(StringDecoder.decode("ScKit-ea09133941e55e70ec48e08e77cfc144", "ScKit-eb3c23223e902cf8"), 0);

            switch (key) {

                // In live mode the centre key does not toggle playback.
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (playbackMode != 1) {
                        // toggle player
                        playerView.showController();
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                    } else {
                        requireActivity().getSupportFragmentManager().popBackStack();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (playbackMode != 1) {
                        playerView.showController();
                        // This seeks back 30 000 ms, then leaves focus on the progress bar.
                        player.seekTo(player.getCurrentPosition() - 30000);
                        (getView().findViewById(R.id.exo_progress)).requestFocus();
                    } else {
                        if (channels == null) break;
                        // previous channel
                        if (getCurrentIndex() <= 0 || getCurrentIndex() >= channels.size())
                            break;

                        setCurrentIndex(getCurrentIndex() - 1);
                        StreamInfo stream = channels.get(getCurrentIndex());
                        playUrl(stream.url);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (playbackMode != 1) {
                        playerView.showController();
                        player.seekTo(player.getCurrentPosition() + 30000);
                        (getView().findViewById(R.id.exo_progress)).requestFocus();
                    } else {
                        if (channels == null) break;
                        // next channel
                        if (getCurrentIndex() >= channels.size() - 1)
                            break;

                        setCurrentIndex(getCurrentIndex() + 1);
                        StreamInfo stream = channels.get(getCurrentIndex());
                        playUrl(stream.url);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (!playerView.isControllerVisible())
                        playerView.showController();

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
                    if (!playerView.isControllerVisible()) {
                        // show player controllers
                        playerView.showController();
                    }
                    break;
            }
        }
    }

    /**
     * Updates recent items and channel info, then plays the given url.
     */
    public final void playUrl(String url) {

        // The error artwork is hidden for each new url; playerListener shows it again on error.
        playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.GONE);

        if (channels != null) {
            switch (playbackMode) {
                case 1: {
                    // With EPG off, both lines read "no information". With EPG on, they are
                    // cleared until EpgInfoCallback fills them.
                    epgTitle.setText(HomeBaseActivity.database.epgEnabled ? "" : getString(R.string.no_information));
                    epgSubTitle.setText(HomeBaseActivity.database.epgEnabled ? "" : getString(R.string.no_information));
                    if (HomeBaseActivity.database.epgEnabled) {
                        // request epg info of the current channel
                        int streamId = channels.get(getCurrentIndex()).streamId;
                        ((ApiService) ApiClient.getInstance().service)
                                .getShortEpg(ApiClient.username, ApiClient.password, streamId)
                                .enqueue(new EpgInfoCallback(this));
                    }
                    // prepareRecent runs only the first time an item becomes recent. Setting
                    // isRecent afterwards skips it on repeat plays.
                    if (!channels.get(getCurrentIndex()).isRecent) {
                        RepositoryProvider.getRepository(requireContext()).incrementCategoryViewCount(1);
                    }
                    channels.get(getCurrentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(requireContext()).markWatched(
                            channels.get(getCurrentIndex()), 1);
                    break;
                }
                case 2: {
                    if (!channels.get(getCurrentIndex()).isRecent) {
                        RepositoryProvider.getRepository(requireContext()).incrementCategoryViewCount(2);
                    }
                    channels.get(getCurrentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(requireContext()).markWatched(
                            channels.get(getCurrentIndex()), 2);
                    break;
                }
                case 3: {
                    // In series mode the first list entry's streamId and catId select the episode
                    // from the recent items.
                    selectEpisode(channels.get(0).streamId, channels.get(0).catId);

                    if (currentEpisode != null) {
                        if (!currentEpisode.isRecent) {
                            RepositoryProvider.getRepository(requireContext()).incrementCategoryViewCount(3);
                        }
                        currentEpisode.isRecent = true;
                        RepositoryProvider.getRepository(requireContext()).markWatched(
                                currentEpisode, 3);
                    }
                    break;
                }
            }
        }

        try {
            // The pending hide is removed before reposting, so the info overlay always stays a
            // full 8000 ms after each url change.
            handler.removeCallbacks(hideInfoRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (channels != null) {
            // update channel info views
            channelResolution.setText("");
            channelTitle.setText(channels.get(getCurrentIndex()).title);
            if (channels.get(getCurrentIndex()).imgUrl != null)
                com.bumptech.glide.Glide.with(requireContext()).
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
            handler.postDelayed(hideInfoRunnable, 8000);
        }

        Uri uri = Uri.parse(url);
        Log.d("TAG", "playerOnExoPlayer: " + uri.getLastPathSegment());
        String value = uri.getLastPathSegment();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireContext(), userAgent);
        // The format is chosen from the last path segment. "…/123.m3u8" gives HLS and "…/x.mpd"
        // gives DASH. Anything else, including mixed case like "M3u8", is played as a progressive
        // stream.
        if (value.contains("m3u8") || value.contains("m3u") ||
                value.contains("M3U8") || value.contains("M3U")) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else if (value.contains("mpd") || value.contains("MPD")) {
            mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else {
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);
        }

        // don't start player
        player.setPlayWhenReady(false);

        player.prepare(mediaSource, true, true);

        // resume or play from start time
        if ((playbackMode == 2 && channels.get(0).resumePosition != 0) ||
                playbackMode == 3 && currentEpisode != null && ((MainActivity) requireActivity()).getPrefLong(currentEpisode.title + seasonName + channels.get(0).title) != 0) {

            SimpleExoPlayer player = this.player;

            // ask the user whether to resume
            requireActivity().getSupportFragmentManager().setFragmentResultListener("ResumeRequest", this, new ResumeResultListener(this, player));
            DialogFactory.newInstance("", "").show(requireActivity().getSupportFragmentManager(), "Resume");
        } else {
            // play the stream
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Every data source factory built in playUrl uses this user agent.
     */
    public String userAgent = "Logendoriz";
    public PlayerControlView.VisibilityListener controllerVisibilityListener = new PlayerControlView.VisibilityListener() {

        @Override
        public void onVisibilityChange(int i) {
            // The key that revealed the controller is replayed to it, so that press also acts on
            // the controls.
            if (i == View.VISIBLE) {
                // pass the key that showed the controller on to it
                KeyEvent keyEvent = MainActivity.lastKeyEvent;
                if (keyEvent == null) return;

                playerView.dispatchKeyEvent(keyEvent);
            }
        }
    };

    /**
     * Live mode, and any unknown mode, uses currentIndex.
     */
    public int getCurrentIndex() {
        switch (playbackMode) {
            case 2:
                return vodIndex;
            case 3:
                return episodeIndex;
        }

        return currentIndex;
    }

    /**
     * currentIndex is always written. Mode 2 also overwrites episodeIndex: setCurrentIndex(4) in
     * mode 2 sets vodIndex, episodeIndex and currentIndex all to 4.
     */
    public void setCurrentIndex(int index) {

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

    /**
     * The first recent item with a matching streamId and a null or equal catId wins. If nothing
     * matches, currentEpisode keeps its previous value.
     */
    public void selectEpisode(int streamId, int seriesId) {
        for (StreamInfo s : RepositoryProvider.getRepository(requireContext()).seriesStreams) {
            if (s.streamId == streamId && (s.catId == null || s.catId == seriesId)) {
                currentEpisode = s;
                break;
            }
        }
    }

    public VideoListener trackListener = new VideoListener() {
        @Override
        public void onRenderedFirstFrame() {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            // Both lists are rebuilt from scratch on every call, so stale tracks from the previous
            // stream disappear.
            subtitleTracks = new ArrayList<>();
            audioTracks = new ArrayList<>();

            if (mappedTrackInfo != null) {
                DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getResources());

                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

                    for (int j = 0; j < trackGroups.length; j++) {
                        TrackGroup trackGroup = trackGroups.get(j);

                        for (int k = 0; k < trackGroup.length; k++) {
                            Format trackFormat = trackGroup.getFormat(k);

                            // Only types 1 and 3 are collected; other renderer types are ignored.
                            int trackType = player.getRendererType(i);
                            if (trackType != 1) {
                                // text tracks, CEA-608 captions are skipped
                                if (trackType == 3 && !trackFormat.sampleMimeType.equals("application/cea-608")) {
                                    // groupIndex j and renderer index i are the values selectTrack
                                    // takes as type and index.
                                    Track track = new Track(j, trackGroups, i, trackNameProvider.getTrackName(trackFormat));
                                    if (trackFormat.selectionFlags == 1) // default language
                                        track.selectionFlags = subtitleTracks.size() + 1;
                                    subtitleTracks.add(track);
                                }
                            } else {
                                // audio tracks
                                audioTracks.add(new Track(j, trackGroups, i, trackNameProvider.getTrackName(trackFormat)));
                            }
                        }
                    }
                }

                // "None" is added only when a real subtitle exists, so a subtitle list size above
                // 1 means at least one real track.
                if (subtitleTracks.size() > 0)
                    subtitleTracks.add(0, new Track(-1, null, subtitleTracks.get(0).trackIndex, "None"));

                // View.setForeground needs API 23. Audio needs two tracks to be undimmed, since
                // one track leaves nothing to choose.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // dim subtitle/audio buttons when there is nothing to choose
                    audioTracksButton.setForeground(ContextCompat.getDrawable(requireContext(),
                            audioTracks.size() > 1 ? R.color.transparent : R.color.black_overlay));
                    subtitlesButton.setForeground(ContextCompat.getDrawable(requireContext(),
                            subtitleTracks.size() > 1 ? R.color.transparent : R.color.black_overlay));
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void onSurfaceSizeChanged(int playbackState, int state) {
        }
    };

    public Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("Player Fragment", "onPlaybackStateChanged: " + playbackState);

            // ready
            if (playbackState == 3) {
                try {

                    playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.GONE);

                    // set video resolution
                    String text = player.getVideoFormat().width +
                            " x " +
                            player.getVideoFormat().height;
                    channelResolution.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // show artwork image if player had error
            playerView.findViewById(R.id.exo_error_artwork).setVisibility(View.VISIBLE);

            player.retry();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // rebuild the track lists when the tracks change (also for audio-only streams)
            trackListener.onRenderedFirstFrame();
        }
    };

    /**
     * One entry of the subtitle or audio menu. selectionFlags is -1 unless the format was flagged
     * 1. The "None" entry has a null group and indices of -1.
     */
    public class Track {
        public int selectionFlags, groupIndex;
        public TrackGroupArray trackGroup;
        public String label;
        public int trackIndex;

        public Track(int groupIndex, TrackGroupArray trackGroup, int index, String label) {
            this.groupIndex = groupIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = index;
            this.label = label;
            this.selectionFlags = -1;
        }
    }
}
