/*
 * Plays one stream URL through LibVLC in a fragment, with a channel info overlay and a control bar
 * that slides in and out. onCreate reads the URL, a JSON list of StreamInfo, a start index and a
 * source type (1, 2 or 3); the type picks which static index is current and how watch history and
 * resume points are stored. onCreateView binds views, parses the list and calls startVlc, which
 * builds the player and calls startPlayback. Frame dispatch, ControllerKeyListener and the
 * ControlReceiver broadcast all lead into the static handleKeyEvent and showController. These work
 * on a static player, buttons and playbackController. onPause saves the position and releases the
 * player, and onResume builds it again.
 */
package com.ixbeza.iboplayerpro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiClient;
import app.api.ApiService;
import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.stream.StreamInfo;
import app.db.UpdateTask;
import app.ui.DialogFactory;
import app.ui.TrackClickListener;
import app.ui.VlcEpgCallback;
import app.ui2.NetworkUtils;
import app.strings.StringDecoder;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * The two IVLCVout interfaces are registered in startVlc, so LibVLC calls onNewVideoLayout
 * whenever the decoded video size or aspect changes.
 */
public class VLCPlayerFragment extends Fragment implements
        View.OnClickListener, IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {
    @BindView(R.id.channel_title)
    public TextView channelTitle;
    @BindView(R.id.current_date)
    public TextView currentDate;
    @BindView(R.id.epg_sub_title)
    public TextView epgSubTitle;
    @BindView(R.id.epg_title)
    public TextView epgTitle;
    @BindView(R.id.channel_resolution)
    public TextView channelResolution;
    @BindView(R.id.channel_info_layout)
    public FrameLayout channelInfoLayout;
    @BindView(R.id.channels_list_layout)
    public FrameLayout rootLayout;

    @BindView(R.id.channel_logo)
    public ImageView channelLogo;

    /**
     * ButterKnife does not bind these two; onCreateView looks them up by hand, and
     * updateTrackIndicators dims them.
     */
    public TextView audioTracksButton;
    public TextView subtitlesButton;

    /**
     * Null means no receiver is registered; onPause and onStop null it after unregistering, so
     * onResume registers exactly one new receiver.
     */
    public ControlReceiver ctrlReceiver;

    /**
     * Milliseconds the control bar stays up after the last showController call; each call restarts
     * this countdown.
     */
    public static int controllerTimeout = 5000;

    /**
     * Filled from streamsJson in onCreateView; channel and recent playback index it with
     * currentIndex(), series playback uses element 0.
     */
    public ArrayList<StreamInfo> streams = new ArrayList<>();
    public String streamsJson;
    /**
     * The repository's series entry matching streams.get(0), set by findSelectedStream; resume
     * data for source type 3 is stored on it.
     */
    public StreamInfo selectedStream;

    /**
     * Read from the "param4" argument; 1, 2 and 3 select the channel, recent and series branches
     * throughout the class.
     */
    public int sourceType;

    /**
     * One index per source type, kept static so the static key handlers and every instance see the
     * same values; currentIndex() picks the one in use.
     */
    public static int channelIndex;
    public static int recentIndex;
    public static int vodIndex;
    public static int startIndex;


    /**
     * Part of the preference key for series resume positions, together with the series title and
     * the first stream's title.
     */
    public String seasonName = "";

    /**
     * Only schedules controllerHideRunnable, so removing its callbacks cancels a pending
     * auto-hide.
     */
    public static Handler controllerHandler = new Handler();


    /**
     * Despite the name, it drives the once-per-second position ticker below; onPause and onStop
     * remove that ticker from it.
     */
    public static Handler hideHandler = new Handler();
    /**
     * Each run writes the position to the time bar and label, then posts itself again 1000 ms
     * later, so one post keeps it running until removeCallbacks. While a key seek is held the
     * writes are skipped, which stops the ticker from pulling the bar back to the old position.
     */
    public static Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isSeekingByKey) { // Only update if not manually seeking
                progressBar.setPosition(playbackController.getCurrentPosition());
                positionText.setText(NetworkUtils.formatDuration(playbackController.getCurrentPosition()));
            }
            hideHandler.postDelayed(updateTimeRunnable, 1000);
        }
    };
    /**
     * Hides the channel info overlay: startPlayback posts overlayHideRunnable 8000 ms after
     * showing it, and any earlier pending run is removed first.
     */
    public Handler overlayHandler = new Handler();
    public Runnable overlayHideRunnable = new UpdateTask(this);

    /**
     * The controller views are static so static handlers can reach them; onCreateView sets them to
     * the latest created fragment's views.
     */
    public static LinearLayout controllerLayout;
    public LibVLC libVlc;
    public VLCFrameLay videoFrame;
    public SurfaceView surfaceView;
    public MediaController mediaController;

    public static TextView positionText;
    public static TextView durationText;
    public static DefaultTimeBar progressBar;
    public static ProgressBar bufferingProgress;
    public static ImageButton playButton;
    public static ImageButton pauseButton;
    public static ImageButton forwardButton;
    public static ImageButton rewindButton;

    public String streamUrl;

    /**
     * Shared with the static PlaybackController; onPause releases it and sets it to null, which is
     * why so many methods check for null.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Makes the resume prompt appear at most once per opened media; Opening clears it and the
     * first Playing event sets it.
     */
    public boolean resumeChecked = false;

    /**
     * Runs for each LibVLC player event and keeps the spinner, error artwork, resolution, duration
     * and resume prompt in step with playback.
     */
    public MediaPlayer.EventListener mediaEventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            // The spinner is visible only while the latest event is Buffering; any other event
            // type, even one the switch ignores, hides it.
            bufferingProgress.setVisibility(event.type == MediaPlayer.Event.Buffering ? View.VISIBLE : View.GONE);
            switch (event.type) {
                // A new media is opening: allow a fresh resume check and start the position
                // ticker.
                case MediaPlayer.Event.Opening:
                    resumeChecked = false;
                    hideHandler.post(updateTimeRunnable);
                    break;
                // The length is only known once playing, so the duration label and time bar are
                // set here; any exception in this block is printed and the remaining steps are
                // skipped.
                case MediaPlayer.Event.Playing:
                    try {
                        videoFrame.findViewById(R.id.error_artwork).setVisibility(View.GONE);
                        String resolution = mediaPlayer.getCurrentVideoTrack().width + " x " + mediaPlayer.getCurrentVideoTrack().height;
                        channelResolution.setText(resolution);
                        durationText.setText(NetworkUtils.formatDuration(playbackController.getDuration()));
                        progressBar.setEnabled(true);
                        progressBar.setDuration(playbackController.getDuration());
                        // Type 2 asks to resume when the first stream has a saved resumePosition;
                        // type 3 asks when the preference written by onPause under the same key is
                        // non-zero.
                        if (!resumeChecked) {
                            if (sourceType == 2 && streams.get(0).resumePosition != 0) {
                                requestResume(VLCPlayerFragment.this, mediaPlayer);
                            } else if (sourceType == 3 && selectedStream != null) {
                                if (((MainActivity) requireActivity()).getPrefLong(selectedStream.title + seasonName + streams.get(0).title) != 0) {
                                    requestResume(VLCPlayerFragment.this, mediaPlayer);
                                }
                            }
                            resumeChecked = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The error artwork stays until the next Playing event or the next startPlayback
                // hides it.
                case MediaPlayer.Event.EncounteredError:
                    videoFrame.findViewById(R.id.error_artwork).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Filled by onNewVideoLayout and read by updateVideoLayout; a zero width or height means the
     * video size is not known yet.
     */
    public int videoHeight = 0;
    public int videoWidth = 0;
    public int visibleHeight = 0;
    public int visibleWidth = 0;
    public int sarNum = 0;
    public int sarDen = 0;

    /**
     * True between a D-pad centre press on fast-forward or rewind and the next key-up, which
     * pauses the ticker's position writes.
     */
    public static boolean isSeekingByKey;
    /**
     * Serves both as the MediaController's control and as the target of the static key handlers;
     * it is cast to PlaybackController for the ten-second seek and toggle helpers.
     */
    public static PlayerControl playbackController = new PlaybackController();

    /**
     * Every method works on the static mediaPlayer and does nothing, or returns 0 or false, when
     * it is null; exceptions are caught.
     */
    static class PlaybackController implements PlayerControl {
        @Override
        public void start() {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.play();
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    pauseButton.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pause() {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.requestFocus();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getDuration() {
            try {
                if (mediaPlayer != null) {
                    return (int) mediaPlayer.getLength();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getCurrentPosition() {
            try {
                if (mediaPlayer != null) {
                    return (int) (mediaPlayer.getPosition() * getDuration());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void seekTo(int position) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.setPosition((float) position / getDuration()); // Position as a fraction of the length
                }
            } catch (Exception e) {

            }
        }

        @Override
        public boolean isPlaying() {
            try {
                if (mediaPlayer != null) {
                    return mediaPlayer.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }

        /**
         * Jumps ten seconds ahead, capped at the end: at 95000 of 100000 the step shrinks to 5000
         * and the seek goes to 100000. The label and bar are then set from the position read after
         * the seek.
         */
        public void seekForward() {
            int seekTime = 10 * 1000;
            if (playbackController.getCurrentPosition() + seekTime > playbackController.getDuration()) {
                seekTime = playbackController.getDuration() - playbackController.getCurrentPosition();
            }
            playbackController.seekTo(playbackController.getCurrentPosition() + seekTime);
            positionText.setText(NetworkUtils.formatDuration(playbackController.getCurrentPosition()));
            progressBar.setPosition(playbackController.getCurrentPosition() + seekTime);
        }

        /**
         * Jumps ten seconds back, floored at zero: at 4000 the step shrinks to 4000 and the seek
         * goes to 0. Here the bar is moved before seeking.
         */
        public void seekBackward() {
            int seekTime = 10 * 1000;
            if (playbackController.getCurrentPosition() - seekTime < 0) {
                seekTime = playbackController.getCurrentPosition();
            }
            progressBar.setPosition(playbackController.getCurrentPosition() - seekTime);
            positionText.setText(NetworkUtils.formatDuration(playbackController.getCurrentPosition()));
            playbackController.seekTo(playbackController.getCurrentPosition() - seekTime);
        }

        /**
         * Chooses pause or start from the player's own isPlaying state, so the play and pause
         * buttons also swap.
         */
        public void togglePlayPause() {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        pause();
                    } else {
                        start();
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Gives the static controller field a type of its own while staying a standard MediaController
     * control.
     */
    public interface PlayerControl extends MediaController.MediaPlayerControl {
    }

    /**
     * The layout inflates this frame as video_surface_frame, which is why it has the (Context,
     * AttributeSet) constructor; onCreateView focuses it so its dispatchKeyEvent sees keys first.
     */
    public static class VLCFrameLay extends FrameLayout {
        public VLCFrameLay(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Same centre-press seek as ControllerKeyListener, and it also sets isSeekingByKey so
            // the ticker holds off until key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (forwardButton.isFocused()) {
                    isSeekingByKey = true;
                    forwardButton.setPressed(true);
                    ((PlaybackController) playbackController).seekForward();
                } else if (rewindButton.isFocused()) {
                    isSeekingByKey = true;
                    rewindButton.setPressed(true);
                    ((PlaybackController) playbackController).seekBackward();
                }
            }
            // Any key-up ends a held seek and clears the pressed look on both buttons.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                isSeekingByKey = false;
                forwardButton.setPressed(false);
                rewindButton.setPressed(false);
            }
            // Events that handleKeyEvent does not take go on to normal dispatch, so D-pad focus
            // moves inside the bar still work.
            if (VLCPlayerFragment.handleKeyEvent(event)) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Slides the control bar out; showController posts this on controllerHandler after
     * controllerTimeout.
     */
    public static Runnable controllerHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (controllerLayout != null) {
                TransitionManager.beginDelayedTransition(controllerLayout, new Slide());
                controllerLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Type 2 uses recentIndex, type 3 vodIndex, and type 1 or any other value uses channelIndex.
     */
    public int currentIndex() {
        int currentIndex = channelIndex;
        switch (sourceType) {
            case 2:
                currentIndex = recentIndex;
                break;
            case 3:
                currentIndex = vodIndex;
                break;
        }
        return currentIndex;
    }

    /**
     * Writes the index for the given type, and channelIndex is then set as well for every type;
     * e.g. type 3 with 4 sets vodIndex and channelIndex to 4. Type 2 sets recentIndex and
     * vodIndex.
     */
    public void setCurrentIndex(int index) {
        switch (sourceType) {
            case 1:
                channelIndex = index;
                break;
            case 2:
                recentIndex = index;
                vodIndex = index;
                break;
            case 3:
                vodIndex = index;
                break;
        }

        channelIndex = index;
    }

    /**
     * Builds the buffer and formatter that scrubListener reuses to turn scrub positions into time
     * text.
     */
    public VLCPlayerFragment() {
        formatBuilder = new StringBuilder();
        Locale defaultLocale = Locale.getDefault();
        formatter = new Formatter(formatBuilder, defaultLocale);
    }

    /**
     * The value passed as position is stored under "param4", which onCreate reads as sourceType;
     * startIndex goes under "param3".
     */
    public static VLCPlayerFragment newInstance(String param1, String param2, int startIndex, int position, String seasonName) {
        VLCPlayerFragment fragment = new VLCPlayerFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putInt("param3", startIndex);
        args.putInt("param4", position);
        args.putString("SeasonName", seasonName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * sourceType has to be read before setCurrentIndex, because that method switches on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            streamUrl = getArguments().getString("param1");
            streamsJson = getArguments().getString("param2");
            startIndex = getArguments().getInt("param3");
            sourceType = getArguments().getInt("param4");
            seasonName = getArguments().getString("SeasonName");
            setCurrentIndex(startIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player_vlc, container, false);

        // The surface VLC draws into; updateVideoLayout later sizes it and the frame around it.
        surfaceView = view.findViewById(R.id.surface);
        surfaceView.getHolder();

        videoFrame = view.findViewById(R.id.video_surface_frame);
        controllerLayout = view.findViewById(R.id.controller_layout);
        bufferingProgress = view.findViewById(R.id.vlc_buffering);
        // The bar's children are looked up inside controllerLayout, and the static button fields
        // point at this fragment's views from here on.
        positionText = controllerLayout.findViewById(R.id.exo_position);
        durationText = controllerLayout.findViewById(R.id.exo_duration);
        progressBar = controllerLayout.findViewById(R.id.exo_progress);
        progressBar.setEnabled(true);
        // Scrubbing only updates the label while dragging; the seek happens when the drag stops.
        progressBar.addListener(scrubListener);
        playButton = controllerLayout.findViewById(R.id.exo_play);
        playButton.setOnClickListener(this);
        pauseButton = controllerLayout.findViewById(R.id.exo_pause);
        pauseButton.setOnClickListener(this);
        forwardButton = controllerLayout.findViewById(R.id.exo_ffwd);
        forwardButton.setOnClickListener(this);
        rewindButton = controllerLayout.findViewById(R.id.exo_rew);
        rewindButton.setOnClickListener(this);
        videoFrame.requestFocus();
        subtitlesButton = view.findViewById(R.id.exo_subtitles_list);
        audioTracksButton = view.findViewById(R.id.exo_audio_tracks);
        subtitlesButton.setOnClickListener(new TrackClickListener(this, 0));
        audioTracksButton.setOnClickListener(new TrackClickListener(this, 1));
        view.setKeepScreenOn(true);
        // Fields marked @BindView are null until this bind, so it must come before startVlc, which
        // uses epgSubTitle, and before startPlayback.
        ButterKnife.bind(this, view);

        com.google.gson.Gson mapper = new com.google.gson.Gson();

        // Gson yields null for null JSON, so startPlayback's streams != null checks cover that
        // case.
        this.streams = mapper.fromJson(streamsJson, new com.google.gson.reflect.TypeToken<ArrayList<StreamInfo>>() {
        }.getType());

        currentDate.setText(HomeBaseActivity.todayDate);
        // The bar starts hidden; key handlers show it on demand.
        controllerLayout.setVisibility(View.GONE);

        // The receiver is registered after playback starts, and the inflated view is returned from
        // that call.
        startVlc();
        return registerControlReceiver(view);
    }

    /**
     * Creates LibVLC and the player, connects the surface and this fragment's callbacks, then
     * starts the current URL; onResume calls it again after onPause has released the player.
     */
    public void startVlc() {
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv"); // verbosity

        // Options: OpenSL ES audio output, audio time stretching, and verbose logging.
        libVlc = new LibVLC(requireContext(), options);
        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.setEventListener(mediaEventListener);

        // Attaches the surface for drawing and registers this fragment for the surface and layout
        // callbacks.
        final IVLCVout vlcVout = mediaPlayer.getVLCVout();
        vlcVout.setVideoView(surfaceView);
        vlcVout.addCallback(this);
        vlcVout.attachViews(this);

        // Media Controller setup

        mediaController = new MediaController(requireContext());
        mediaController.setMediaPlayer(playbackController);
        mediaController.setAnchorView(surfaceView);
        epgSubTitle.setSelected(true);
        controllerTimeout = 5000;
        startPlayback(streamUrl);
    }

    /**
     * Registers a ControlReceiver with LocalBroadcastManager for the action that StringDecoder
     * produces, and hands the view back so onCreateView can return it.
     */
    public View registerControlReceiver(View view) {

        ctrlReceiver = new ControlReceiver();
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(ctrlReceiver, new IntentFilter(StringDecoder.decode("ScKit-f805400d78cfd6b069a4215f0bc9e596", "ScKit-eb3c23223e902cf8")));
        return view;
    }


    /**
     * The position is saved before the player is stopped, since getCurrentPosition reads the
     * player. Type 2 stores position and length on the current stream; type 3 stores them on the
     * series entry and under the same preference key the Playing event checks.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            switch (sourceType) {
                case 2:
                    try {
                        streams.get(currentIndex()).resumePosition = playbackController.getCurrentPosition();
                        streams.get(currentIndex()).duration = playbackController.getDuration();
                        RepositoryProvider.getRepository(requireContext())
                                .updateStreamInfo(streams.get(currentIndex()), 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    if (selectedStream == null) {
                        // selectedStream can still be null if startPlayback found no match; in
                        // that case nothing is saved.
                        findSelectedStream(streams.get(0).streamId, streams.get(0).catId);
                    }
                    if (selectedStream == null) break;
                    selectedStream.resumePosition = playbackController.getCurrentPosition();
                    selectedStream.duration = playbackController.getDuration();
                    RepositoryProvider.getRepository(requireContext()).updateStreamInfo(selectedStream, 3);
                    ((MainActivity) requireActivity()).setPrefLong(selectedStream.title + seasonName + streams.get(0).title, playbackController.getCurrentPosition());
                    break;
            }

            // Teardown order: detach the views, stop, release the player, then LibVLC; the null
            // lets onResume rebuild it.
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.stop();
            mediaPlayer.release();
            libVlc.release();
            mediaPlayer = null;
        }
        // The ticker and overlay timer must not fire against a released player.
        try {
            overlayHandler.removeCallbacks(overlayHideRunnable);
            hideHandler.removeCallbacks(updateTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ctrlReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext())
                    .unregisterReceiver(ctrlReceiver);
            ctrlReceiver = null;
        }
    }



    /**
     * On the first resume after onCreateView the player and receiver already exist, so nothing is
     * built twice; after onPause both are rebuilt here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer == null) startVlc();
        // Register the ControlReceiver again if it was released
        if (ctrlReceiver == null) {
            ctrlReceiver = new ControlReceiver();
            LocalBroadcastManager.getInstance(requireContext())
                    .registerReceiver(ctrlReceiver, new IntentFilter(StringDecoder.decode("ScKit-f805400d78cfd6b069a4215f0bc9e596", "ScKit-eb3c23223e902cf8")));
        }

    }

    /**
     * Repeats onPause's timer and receiver cleanup; the null check keeps it from unregistering
     * twice.
     */
    @Override
    public void onStop() {
        try {
            overlayHandler.removeCallbacks(overlayHideRunnable);
            if (ctrlReceiver != null) {
                LocalBroadcastManager.getInstance(requireContext())
                        .unregisterReceiver(ctrlReceiver);
                ctrlReceiver = null;
            }
            hideHandler.removeCallbacks(updateTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();


    }

    /**
     * When the bar is hidden it is shown, and a D-pad key also acts: centre toggles play or pause,
     * left and right jump five minutes. When the bar is visible, BACK hides it and returns true.
     * Exceptions in this part are ignored.
     */
    public static boolean showController(int keyCode) {
        try {
            if (controllerLayout.getVisibility() != View.VISIBLE) {
                controllerLayout.setVisibility(View.VISIBLE);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        ((PlaybackController) playbackController).togglePlayPause();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Five minutes is 300000 ms, e.g. from 400000 the seek goes to 100000.
                        playbackController.seekTo(playbackController.getCurrentPosition() - 5 * 60 * 1000);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        playbackController.seekTo(playbackController.getCurrentPosition() + 5 * 60 * 1000);
                        break;
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                TransitionManager.beginDelayedTransition(controllerLayout, new Slide());
                controllerLayout.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
        }

        // Each call that does not return early restarts the hide countdown, so continued key
        // presses keep the bar up.
        controllerHandler.removeCallbacks(controllerHideRunnable);
        controllerHandler.postDelayed(controllerHideRunnable, controllerTimeout);

        // Media keys move focus to the matching button and count as handled; other keys return
        // false for the caller to handle.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            rewindButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            forwardButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            Log.i("TAG", "showController: from showController");
            if (playButton.getVisibility() == View.VISIBLE) {
                playButton.requestFocus();
            } else {
                pauseButton.requestFocus();
            }
            return true;
        }

        return false;
    }

    /**
     * Taps or centre presses on the bar buttons; fast-forward and rewind use the ten-second
     * helpers.
     */
    @Override
    public void onClick(View v) {
        if (playButton == v) {
            playbackController.start();
        } else if (pauseButton == v) {
            playbackController.pause();
        } else if (forwardButton == v) {
            ((PlaybackController) playbackController).seekForward();
        } else if (rewindButton == v) {
            ((PlaybackController) playbackController).seekBackward();
        }
    }

    /**
     * channelResolution is non-null only after ButterKnife binding, so layout updates wait until
     * the views exist.
     */
    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        try {
            if (channelResolution != null) {
                videoWidth = width;
                videoHeight = height;
                this.visibleWidth = visibleWidth;
                this.visibleHeight = visibleHeight;
                this.sarNum = sarNum;
                this.sarDen = sarDen;
                updateVideoLayout();

                updateTrackIndicators();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Dims the track buttons when there is no choice of tracks
    public final void updateTrackIndicators() {
        // View.setForeground exists from API 23, so older devices get no dimming; a button is
        // dimmed when its track list is null or has one entry or none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Update audio tracks indicator
            audioTracksButton.setForeground(ContextCompat.getDrawable(requireContext(),
                    (mediaPlayer != null && mediaPlayer.getAudioTracks() != null &&
                            mediaPlayer.getAudioTracks().length > 1) ?
                            R.color.transparent : R.color.black_overlay));

            // Update subtitles indicator
            subtitlesButton.setForeground(ContextCompat.getDrawable(requireContext(),
                    (mediaPlayer == null || mediaPlayer.getSpuTracks() == null ||
                            mediaPlayer.getSpuTracks().length <= 1) ?
                            R.color.black_overlay : R.color.transparent));
        }
    }

    /**
     * Both surface callbacks are required by IVLCVout.Callback but have nothing to do here.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    /**
     * The media keys listed below are consumed only while a player exists; all other keys are left
     * alone unless BACK can hide a visible bar.
     */
    public static boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Check for media keys first
        boolean isMediaKey = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
                keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;

        // Without a player or for other keys only BACK is handled, to hide the controller
        if (mediaPlayer == null || !isMediaKey) {
            // BACK while the bar is visible hides it and counts as handled; any other key, or BACK
            // with the bar hidden, returns false.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || controllerLayout.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (controllerLayout != null) {
                TransitionManager.beginDelayedTransition(controllerLayout, new android.transition.Slide());
                controllerLayout.setVisibility(View.GONE);
            }
            return true;
        }

        // Handle actual key event
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Show player control if needed and process key
            if (controllerLayout.getVisibility() != View.VISIBLE) {
                // In this branch the key is a media key, so showController only shows the bar,
                // restarts its timer and moves focus.
                VLCPlayerFragment.showController(event.getKeyCode());
            }

            // Fast-forward and rewind act on every key-down, repeats included, so holding them
            // keeps seeking.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    ((PlaybackController) playbackController).seekForward();
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    ((PlaybackController) playbackController).seekBackward();
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Play and pause act only on the first key-down, so holding the key does not
                    // toggle again and again.
                    if (event.getRepeatCount() == 0) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                Log.i("TAG", "dispatchMediaKeyEvent: from dispatchMediaKeyEvent");
                                ((PlaybackController) playbackController).togglePlayPause();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                playbackController.start();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                playbackController.pause();
                                break;
                        }
                    }
                    break;
            }
        }

        // Every media key with a player is consumed, key-up and NEXT or PREVIOUS included, even
        // where nothing was done.
        return true;
    }

    /**
     * Records the current stream as watched for its source type, shows the info overlay, then
     * loads and starts the URL.
     */
    public final void startPlayback(String streamUrl) {
        videoFrame.findViewById(R.id.error_artwork).setVisibility(View.GONE);
        if (streams != null) {
            switch (sourceType) {
                case 1:
                    // With EPG on, the titles start empty and a short EPG request for the stream
                    // id goes to VlcEpgCallback; otherwise both show a fixed placeholder.
                    epgTitle.setText(HomeBaseActivity.database.epgEnabled ? "" : "No Information");
                    epgSubTitle.setText(HomeBaseActivity.database.epgEnabled ? "" : "No Information");

                    if (HomeBaseActivity.database.epgEnabled) {
                        int streamId = streams.get(currentIndex()).streamId;
                        ((ApiService) ApiClient.getInstance().service)
                                .getShortEpg(ApiClient.username,
                                        ApiClient.password, streamId)
                                .enqueue(new VlcEpgCallback(this));
                    }
                    // The category view count goes up only the first time a stream is marked
                    // recent, so replaying does not count again.
                    if (!streams.get(currentIndex()).isRecent) {
                        // Recent
                        RepositoryProvider.getRepository(requireContext()).incrementCategoryViewCount(1);
                    }
                    streams.get(currentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(requireContext()).markWatched(streams.get(currentIndex()), 1);
                    break;
                case 2:
                    if (!streams.get(currentIndex()).isRecent) {
                        // Recent
                        RepositoryProvider.getRepository(requireContext()).incrementCategoryViewCount(2);
                    }
                    streams.get(currentIndex()).isRecent = true;
                    RepositoryProvider.getRepository(requireContext()).markWatched(streams.get(currentIndex()), 2);
                    break;
                case 3:
                    // Series playback looks up the repository entry by the first stream's id and
                    // category instead of by the current index.
                    findSelectedStream(streams.get(0).streamId, streams.get(0).catId);
                    if (selectedStream != null) {
                        if (!selectedStream.isRecent) {
                            // Recent
                            RepositoryProvider.getRepository(requireContext()).incrementCategoryViewCount(3);
                        }
                        selectedStream.isRecent = true;
                        RepositoryProvider.getRepository(requireContext()).markWatched(selectedStream, 3);
                    }
                    break;
            }
        }

        // Cancels the previous overlay hide so the new 8000 ms countdown starts from this
        // playback.
        try {
            overlayHandler.removeCallbacks(overlayHideRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (streams != null) {
            channelResolution.setText("");
            channelTitle.setText(streams.get(currentIndex()).title);
            if (streams.get(currentIndex()).imgUrl != null) {
                Glide.with(requireContext())
                        .load(streams.get(currentIndex()).imgUrl)
                        .into(channelLogo);
            }

            // EPG lines only apply to live channels and are hidden for the other source types.
            if (sourceType == 1) {
                epgTitle.setVisibility(View.VISIBLE);
                epgSubTitle.setVisibility(View.VISIBLE);
            } else {
                epgTitle.setVisibility(View.GONE);
                epgSubTitle.setVisibility(View.GONE);
            }
            channelInfoLayout.setVisibility(View.VISIBLE);
            overlayHandler.postDelayed(overlayHideRunnable, 8000);
        }
        Media media = new Media(libVlc, Uri.parse(streamUrl));
        mediaPlayer.setMedia(media);
        media.release();
        // start() also sets the play and pause buttons and focus to match.
        playbackController.start();
    }

    /**
     * Picks the first series entry with the same stream id whose category is unset or equal; if
     * none matches, selectedStream keeps its old value.
     */
    public void findSelectedStream(int streamId, int catId) {
        for (StreamInfo i : RepositoryProvider.getRepository(requireContext()).seriesStreams) {
            if (i.streamId != streamId) {
                continue;
            }
            if (i.catId == null || i.catId == catId) {
                selectedStream = i;
                break;
            }
        }
    }


    /**
     * Fits the video into the screen while keeping its display aspect ratio, e.g. 640x480
     * square-pixel video on 1920x1080: ar 1.333 is below dar 1.778, so width becomes 1080 x 1.333
     * = 1440 and both surface and frame are 1440x1080.
     */
    public final void updateVideoLayout() {
        int screenWidth = requireActivity().getWindow().getDecorView().getWidth();
        int screenHeight = requireActivity().getWindow().getDecorView().getHeight();
        // Before the window is laid out its size is zero, and the later maths would then divide by
        // zero.
        if (screenWidth * screenHeight == 0) {
            return;
        }
        // Tells VLC the output area so its own scaling matches the surface.
        mediaPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // Until the video size is known, VLC itself fits the picture into a full-size surface,
        // with aspect ratio and scale both reset.
        if (videoWidth * videoHeight == 0) {
            /* Video size unknown: fill the parent and let the player place the video */
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(lp);
            lp = videoFrame.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoFrame.setLayoutParams(lp);
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
            return;
        }

        // A surface still at full size from the unknown-size case also gets VLC's automatic aspect
        // and scale back.
        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        }

        double dw = screenWidth, dh = screenHeight;
        final boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The decor size may not yet reflect a rotation, so width and height are swapped when they
        // disagree with the reported orientation.
        if (screenWidth > screenHeight && isPortrait || screenWidth < screenHeight && !isPortrait) {
            dw = screenHeight;
            dh = screenWidth;
        }

        double ar;
        double vw;
        // With non-square pixels the visible width is scaled by the sample aspect ratio, e.g.
        // 720x576 at 16:15 gives 768, so ar is 768/576 = 1.333.
        if (sarDen == sarNum) {
                /* Square pixels */
            vw = visibleWidth;
            ar = (double) visibleWidth / (double) visibleHeight;
        } else {
                /* Use the specified aspect ratio */
            vw = visibleWidth * (double) sarNum / sarDen;
            ar = vw / visibleHeight;
        }

        // compute the aspect ratio
        double dar = dw / dh;

        // A wider video than the screen keeps the full width and shrinks the height; otherwise the
        // full height is kept and the width shrinks.
        if (dar < ar)
            dh = dw / ar;
        else
            dw = dh * ar;

        // set display size
        lp.width = (int) Math.ceil(dw * videoWidth / visibleWidth);
        lp.height = (int) Math.ceil(dh * videoHeight / visibleHeight);
        surfaceView.setLayoutParams(lp);

        // set frame size (crop if necessary)
        lp = videoFrame.getLayoutParams();
        // The surface covers the whole coded picture while the frame matches the visible part, so
        // extra rows are cropped: 1920x1088 coded with 1920x1080 visible gives a 1920x1088 surface
        // inside a 1920x1080 frame.
        lp.width = (int) Math.floor(dw);
        lp.height = (int) Math.floor(dh);
        videoFrame.setLayoutParams(lp);

        surfaceView.invalidate();
    }

    /**
     * Reused by every scrub update instead of creating a new formatter each time.
     */
    public final StringBuilder formatBuilder;
    public final Formatter formatter;

    public com.google.android.exoplayer2.ui.TimeBar.OnScrubListener scrubListener =
            new com.google.android.exoplayer2.ui.TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(com.google.android.exoplayer2.ui.TimeBar timeBar, long position) {
                    if (positionText != null) {
                        positionText.setText(
                                com.google.android.exoplayer2.util.Util.getStringForTime(formatBuilder, formatter, position));
                    }
                }

                @Override
                public void onScrubMove(com.google.android.exoplayer2.ui.TimeBar timeBar, long position) {
                    if (positionText != null) {
                        positionText.setText(
                                com.google.android.exoplayer2.util.Util.getStringForTime(formatBuilder, formatter, position));
                    }
                }

                @Override
                public void onScrubStop(com.google.android.exoplayer2.ui.TimeBar timeBar, long position, boolean canceled) {
                    // The seek applies only to a completed, seekable scrub, and the position is
                    // clamped to between 0 and the media length.
                    if (!canceled && mediaPlayer != null && mediaPlayer.isSeekable()) {
                        if (mediaPlayer.getLength() < position){
                            position = mediaPlayer.getLength();
                        } else if (position < 0){
                            position = 0;
                        }
                        playbackController.seekTo((int) position);
                    }
                }
            };


    /**
     * Pauses the shared player, registers a "ResumeRequest" result listener tied to the fragment's
     * lifecycle and handled by VlcResumeRequestHandler, then shows the dialog tagged "Resume".
     */
    public static void requestResume(VLCPlayerFragment activity, MediaPlayer player) {
        mediaPlayer.pause();
        activity.requireActivity().getSupportFragmentManager().setFragmentResultListener("ResumeRequest", activity, new VlcResumeRequestHandler(activity));
        DialogFactory resumeFrag = DialogFactory.newInstance("", "");
        resumeFrag.show(activity.requireActivity().getSupportFragmentManager(), "Resume");
    }

    // Receives key codes sent as KEY_PRESSED broadcasts
    public class ControlReceiver
            extends BroadcastReceiver {
        /**
         * The key code comes from an int extra named by StringDecoder, with 0 when it is missing;
         * that case reaches default and is ignored.
         */
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            int keyCode = intent.getIntExtra(StringDecoder.decode("ScKit-ea09133941e55e70ec48e08e77cfc144", "ScKit-eb3c23223e902cf8"), 0);

            // Broadcast keys act only while the bar is hidden; once it is visible, focus handling
            // inside the bar takes over.
            if (controllerLayout.getVisibility() != View.VISIBLE) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // Live channels: up and right go to the next channel, down and left to the
                        // previous one, kept within the list, e.g. with 5 streams up at index 4
                        // does nothing.
                        if (sourceType == 1) {
                            if (streams != null && currentIndex() < streams.size() - 1) {
                                setCurrentIndex(currentIndex() + 1);
                                startPlayback(streams.get(currentIndex()).url);
                            }
                        } else {
                            // Other sources show the bar and focus the time bar so the D-pad
                            // scrubs it.
                            showController(keyCode);
                            progressBar.requestFocus();
                        }
                        return;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        if (sourceType == 1) {
                            if (streams != null && currentIndex() > 0 && currentIndex() < streams.size()) {
                                setCurrentIndex(currentIndex() - 1);
                                startPlayback(streams.get(currentIndex()).url);
                            }
                        } else {
                            showController(keyCode);
                            progressBar.requestFocus();
                        }
                        return;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        if (sourceType == 1) {
                            if (streams != null && currentIndex() > 0 && currentIndex() < streams.size()) {
                                setCurrentIndex(currentIndex() - 1);
                                startPlayback(streams.get(currentIndex()).url);
                            }
                        } else {
                            // Since the bar was hidden, showController also makes its five-minute
                            // DPAD_LEFT jump before this ten-second step; the right key mirrors
                            // this.
                            showController(keyCode);
                            ((PlaybackController) playbackController).seekBackward();
                            progressBar.requestFocus();
                        }
                        return;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        if (sourceType == 1) {
                            if (streams != null && currentIndex() < streams.size() - 1) {
                                setCurrentIndex(currentIndex() + 1);
                                startPlayback(streams.get(currentIndex()).url);
                            }
                        } else {
                            showController(keyCode);
                            ((PlaybackController) playbackController).seekForward();
                            progressBar.requestFocus();
                        }
                        return;

                    // For live channels centre leaves the player through the back stack; for other
                    // sources it breaks to showController, which toggles play or pause.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        } else if (sourceType == 1) {
                            requireActivity().getSupportFragmentManager().popBackStack();
                            return;
                        }
                        break;
                    // Headset hook only reaches the final showController, which shows the bar.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        break;
                    // After acting, the final showController shows the bar and focuses the visible
                    // play or pause button.
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        playbackController.start();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        playbackController.pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        Log.i("TAG", "onReceive: from broad cast receiver");
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        ((PlaybackController) playbackController).togglePlayPause();
                        break;
                    // NEXT and PREVIOUS act like fast-forward and rewind here: show the bar, then
                    // step ten seconds.
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        showController(keyCode);
                        ((PlaybackController) playbackController).seekForward();
                        return;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        if (controllerLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        showController(keyCode);
                        ((PlaybackController) playbackController).seekBackward();
                        return;
                    // Any other key from the broadcast is ignored.
                    default:
                        return;
                }
                showController(keyCode);
            }
        }
    }
}
