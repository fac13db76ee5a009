/*
 * Runs a live TV screen with a category panel, a channel list for the chosen category, and an
 * ExoPlayer view that plays the selected channel. onViewCreated builds the player and the category
 * list, and when arguments carry a category position it calls selectCategory. selectCategory
 * filters the repository's live streams into channelModels, rebuilds the channel adapter and calls
 * playChannel. playChannel stops the player, records selectedChannel and currentChannel, resets
 * the EPG text, picks an HLS, DASH or progressive source from the URL, and shows the info overlay
 * only when the player view holds the full-screen params. D-pad keys arrive as local broadcasts to
 * KeyReceiver, which opens and closes the category panel, while backCallback is added and removed
 * around that panel and sort mode.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import app.stream.LastPlayedComparator;
import app.strings.StringDecoder;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import java.util.Collections;
import com.ixbeza.iboplayerpro.fragments.SearchFragment;
import com.ixbeza.iboplayerpro.models.XtreamEpgInfoModel;
import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import app.api.ApiClient;
import app.api.ApiService;
import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.stream.StreamRepository;
import app.db.UpdateTask;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.ChannelAdapter;
import app.ui2.ItemClickSupport;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class LiveTvFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public CategoryAdapter categoryAdapter;
    /**
     * Set from the arguments in onCreate and null without them; null means onViewCreated selects
     * no category and showCategories adds no back callback.
     */
    public Integer categoryPosition;
    public StreamInfo currentChannel;
    public SimpleExoPlayer exoPlayer;
    public boolean isResumed;
    /**
     * Index into channelModels of the channel last passed to playChannel; -1 until then, which
     * makes selectCategory start from index 0.
     */
    public int selectedChannel = -1;
    /**
     * Position of the category whose list was last played; selectCategory compares it with the new
     * position to decide whether selectedChannel can be kept.
     */
    public int lastCategory = 3;
    public ChannelAdapter channelAdapter;
    /**
     * Replaced as a whole by selectCategory; every position handed to playChannel, updateEpgInfo,
     * markChannelWatched and showChannelInfo indexes this list.
     */
    public ArrayList<StreamInfo> channelModels = new ArrayList<>();
    public ArrayList<StreamCategory> categoryModels = new ArrayList<>();
    /**
     * Bound to the main looper, so hideInfoRunnable posted from showChannelInfo runs on the UI
     * thread that owns the overlay views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showChannelInfo with an 8000 ms delay and removed before each repost, so the delay
     * restarts on every call.
     */
    public Runnable hideInfoRunnable = new UpdateTask(this);
    /**
     * The channel focus, click and long-click listeners share one class and are told apart by the
     * mode numbers 0, 1 and 2; the category click listener below uses 3.
     */
    public ItemClickSupport.ItemFocusListener channelFocusListener = new ChannelListListener(this, 0);
    public ItemClickSupport.ItemClickListener channelClickListener = new ChannelListListener(this, 1);
    public ItemClickSupport.ItemLongClickListener channelLongClickListener = new ChannelListListener(this, 2);
    /**
     * Attached to the player in onViewCreated; fills the resolution label once playback is ready
     * and shows the error artwork on errors.
     */
    public Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // State 3 is Player.STATE_READY, the first point at which the video format of the new
            // stream is known.
            if (playbackState == 3) {
                try {
                    StringBuilder builder = new StringBuilder();
                    SimpleExoPlayer player = LiveTvFragment.this.exoPlayer;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    Format videoFormat = player.getVideoFormat();
                    // Builds text such as "1920 x 1080". If the player reports no video format,
                    // the field access throws and the catch only prints it, leaving the label
                    // empty as updateEpgInfo left it.
                    StringBuilder resolution = builder.append(videoFormat.width).append(" x ");
                    SimpleExoPlayer player2 = LiveTvFragment.this.exoPlayer;
                    if (player2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    Format videoFormat2 = player2.getVideoFormat();
                    String resolutionText = resolution.append(videoFormat2.height).toString();
                    ((TextView) LiveTvFragment.this.findCachedView(R.id.channel_resolution)).setText(resolutionText);
                    // 0 and 8 are View.VISIBLE and View.GONE; error artwork shown by onPlayerError
                    // is hidden again once the stream becomes ready.
                    if (((ImageView) LiveTvFragment.this.findCachedView(R.id.exo_error_artwork)).getVisibility() == 0) {
                        ((ImageView) LiveTvFragment.this.findCachedView(R.id.exo_error_artwork)).setVisibility(8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Any playback error makes the error artwork visible and asks the player to retry,
            // which prepares the current source again.
            SimpleExoPlayer player = LiveTvFragment.this.exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            player.retry();
            if (error != null) {
                ((ImageView) LiveTvFragment.this.findCachedView(R.id.exo_error_artwork)).setVisibility(0);
            }
            SimpleExoPlayer player2 = LiveTvFragment.this.exoPlayer;
            if (player2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            player2.retry();
        }
    };
    /**
     * Gate for opening the category panel with the left key in KeyReceiver.
     */
    public boolean categoriesAllowed;
    public SearchFragment searchFragment;
    public KeyReceiver keyReceiver;
    public View.OnKeyListener playerKeyListener = new LiveTvKeyListener(this, 1);
    public View.OnClickListener favoriteClickListener = new LiveTvClickListener(this, 0);
    /**
     * Added to the activity's dispatcher by showCategories and removed by hideCategories,
     * exitSortMode and itself. One back press leaves sort mode and closes the panel, then the
     * callback removes itself so the next press gets the normal back handling.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (((CustomVerticalGridView) LiveTvFragment.this.findCachedView(R.id.channel_recycler_view)).getSortMode()) {
                LiveTvFragment.this.exitSortMode();
            }
            if (((LinearLayout) LiveTvFragment.this.findCachedView(R.id.categories_list_layout)).getVisibility() == 0) {
                LiveTvFragment.this.hideCategories();
            }
            remove();
        }
    };
    /**
     * Built lazily by getMatchParentParams. LayoutParams does not override equals, so the
     * Objects.equals checks in playChannel and showChannelInfo are true only when the player view
     * holds this same instance.
     */
    public ConstraintLayout.LayoutParams matchParentParams;
    public ConstraintLayout.LayoutParams defaultParams;
    /**
     * Maps view ids to views found under the current root view; cleared in onDestroyView so a
     * recreated view is looked up afresh.
     */
    public Map<Integer, View> viewCache;
    public ItemClickSupport.ItemClickListener categorySelectListener = new ChannelListListener(this, 3);

    /**
     * Handles key codes delivered as local broadcasts; it does nothing unless the channel list is
     * visible, so keys arriving while that list is hidden are ignored.
     */
    public final class KeyReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (((CustomVerticalGridView) LiveTvFragment.this.findCachedView(R.id.channel_recycler_view)).getVisibility() == 0) {
                Log.i("TAG", "onReceive: KEY_CODE");
                // A broadcast without the extra yields 0, which matches neither the left nor the
                // right branch and is ignored.
                int keyCode = intent.getIntExtra(StringDecoder.decode("ScKit-ea09133941e55e70ec48e08e77cfc144", "ScKit-eb3c23223e902cf8"), 0);
                // 21 = D-pad left, 22 = D-pad right
                if (keyCode != 21) {
                    // The right key only closes an open panel; any other key code returns without
                    // effect.
                    if (keyCode == 22 && ((LinearLayout) LiveTvFragment.this.findCachedView(R.id.categories_list_layout)).getVisibility() == 0) {
                        LiveTvFragment.this.hideCategories();
                        return;
                    }
                    return;
                }
                // The left key toggles: a closed panel opens only if categories are allowed and
                // the channel list is not in sort mode, and an open panel closes.
                if (((LinearLayout) LiveTvFragment.this.findCachedView(R.id.categories_list_layout)).getVisibility() != 0) {
                    if (LiveTvFragment.this.categoriesAllowed && !((CustomVerticalGridView) LiveTvFragment.this.findCachedView(R.id.channel_recycler_view)).getSortMode()) {
                        LiveTvFragment.this.showCategories();
                    }
                    return;
                }
                LiveTvFragment.this.hideCategories();
            }
        }
    }

    public LiveTvFragment() {
        super();
        // Insertion-ordered map backing findCachedView; created here so it exists before any view
        // lookup.
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 for a missing key, so arguments without this key still select
            // category 0.
            this.categoryPosition = Integer.valueOf(arguments.getInt("category_position"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.live_tv_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with the view it renders into; onViewCreated builds a new one
        // when the view comes back.
        if (this.exoPlayer != null) {
            this.exoPlayer.release();
        }
        this.viewCache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        SimpleExoPlayer player = this.exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        // stop(false) keeps the current media, so the prepare() in onResume reloads the same
        // channel.
        player.stop(false);
        SimpleExoPlayer player2 = this.exoPlayer;
        if (player2 != null) {
            this.isResumed = false;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        CategoryAdapter categoryAdapter = this.categoryAdapter;
        // Rows 1 and 2 are the favorites and recent entries in selectCategory's numbering; they
        // are redrawn because either may have changed while the fragment was paused.
        if (categoryAdapter != null) {
            categoryAdapter.notifyItemChanged(1);
        }
        CategoryAdapter categoryAdapter2 = this.categoryAdapter;
        if (categoryAdapter2 != null) {
            categoryAdapter2.notifyItemChanged(2);
        }
        // Only prepares when a channel was played before; otherwise there is no media to reload.
        if (this.exoPlayer != null && this.currentChannel != null) {
            this.exoPlayer.prepare();
        }
        if (this.keyReceiver != null) {
            return;
        }
        // One receiver stays registered from the first resume until onStop removes it, so a resume
        // without a stop keeps it.
        this.keyReceiver = new KeyReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        KeyReceiver keyReceiver = this.keyReceiver;
        if (keyReceiver != null) {
            broadcastManager.registerReceiver(keyReceiver, new IntentFilter(StringDecoder.decode("ScKit-f805400d78cfd6b069a4215f0bc9e596", "ScKit-eb3c23223e902cf8")));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("keyBroadCastReceiver");
            throw null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters and clears the field so the next onResume registers a fresh receiver.
        if (this.keyReceiver != null) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
            KeyReceiver keyReceiver = this.keyReceiver;
            if (keyReceiver != null) {
                broadcastManager.unregisterReceiver(keyReceiver);
                this.keyReceiver = null;
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("keyBroadCastReceiver");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("keyBroadCastReceiver");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ((ImageView) findCachedView(R.id.logo_image_view)).setOnClickListener(new LiveTvClickListener(this, 1));
        // Adaptive selection lets the player switch between stream variants as measured bandwidth
        // changes.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // EXTENSION_RENDERER_MODE_PREFER puts extension decoders ahead of platform ones where
        // present; decoder fallback lets another decoder be tried when the first fails to
        // initialize.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(requireContext(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        renderersFactory.setEnableDecoderFallback(true);
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(requireContext(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        this.exoPlayer = exoPlayer;
        exoPlayer.addListener(this.playerListener);
        SimpleExoPlayer player = this.exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        // With playWhenReady on, every later prepare in playChannel or onResume starts playback
        // with no separate play call.
        player.setPlayWhenReady(true);
        PlayerView playerView = (PlayerView) findCachedView(R.id.live_tv_scene_player_view);
        if (playerView != null) {
            SimpleExoPlayer player2 = this.exoPlayer;
            if (player2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            playerView.setPlayer(player2);
            // Resize mode 3 is RESIZE_MODE_FILL, stretching the video to the view's bounds; the
            // built-in controller is off and keys on this view go to playerKeyListener.
            playerView.setResizeMode(3);
            playerView.setControllerAutoShow(false);
            playerView.setUseController(false);
            playerView.setFocusable(false);
            playerView.setOnKeyListener(this.playerKeyListener);
        }
        // Only categories that pass the visibility filter are listed, then sorted when there are
        // at least two.
        this.categoryModels = HomeBaseActivity.filterVisibleCategories(RepositoryProvider.getRepository(requireContext()).liveCategories);
        if (!this.categoryModels.isEmpty() && this.categoryModels.size() > 1) {
            Collections.sort(this.categoryModels, new CategorySortComparator<>());
        }
        this.categoryAdapter = new CategoryAdapter(getContext(), this.categoryModels);
        CustomVerticalGridView customVerticalGridView = (CustomVerticalGridView) findCachedView(R.id.category_recycler_view);
        customVerticalGridView.setNumColumns(1);
        CustomVerticalGridView customVerticalGridView2 = (CustomVerticalGridView) findCachedView(R.id.category_recycler_view);
        customVerticalGridView2.setAdapter(this.categoryAdapter);
        ItemClickSupport.get((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).itemClickListener = this.categorySelectListener;
        // A passed category position is selected, which fills the channel list and starts
        // playback, and the category grid is moved to the same row.
        Number number = this.categoryPosition;
        if (number != null) {
            int position = number.intValue();
            selectCategory(position);
            ((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).setSelectedPosition(position);
        }
        CustomVerticalGridView customVerticalGridView3 = (CustomVerticalGridView) findCachedView(R.id.channel_recycler_view);
        customVerticalGridView3.setNumColumns(1);
        // Click, focus and long-click on the channel grid each go to the matching
        // ChannelListListener mode.
        ItemClickSupport channelClickSupport = ItemClickSupport.get((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view));
        channelClickSupport.itemClickListener = this.channelClickListener;
        channelClickSupport.itemFocusListener = this.channelFocusListener;
        channelClickSupport.itemLongClickListener = this.channelLongClickListener;
        ImageButton imageButton = (ImageButton) findCachedView(R.id.search_button);
        imageButton.setOnClickListener(new LiveTvClickListener(this, 2));
        ImageView imageView = (ImageView) findCachedView(R.id.favorite_button);
        imageView.setOnClickListener(this.favoriteClickListener);
        ((TextView) findCachedView(R.id.current_date)).setText(HomeBaseActivity.todayDate);
    }

    // Looks views up once on the fragment's root view and caches them by id.
    public View findCachedView(int id) {
        // A missing root view or id returns null and caches nothing, so a later call tries again;
        // callers cast and dereference the result, so they rely on the view existing.
        View viewFindViewById;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView != null && (viewFindViewById = rootView.findViewById(id)) != null) {
                map.put(Integer.valueOf(id), viewFindViewById);
                return viewFindViewById;
            }
            return null;
        }
        return view;
    }

    public final void showCategories() {
        // Added with this fragment as lifecycle owner, and only for fragments opened with a
        // category position.
        if (this.categoryPosition != null) {
            requireActivity().getOnBackPressedDispatcher().addCallback(this, this.backCallback);
        }
        // The delayed transition must start before the visibility change so the panel slides in
        // from the start edge.
        TransitionManager.beginDelayedTransition((LinearLayout) findCachedView(R.id.categories_list_layout), new Slide(Gravity.START));
        ((LinearLayout) findCachedView(R.id.categories_list_layout)).setVisibility(0);
        ((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).requestFocus();
    }

    public final void hideCategories() {
        // Same slide transition in reverse; focus moves back to the channel list so the D-pad
        // keeps a target after the panel disappears.
        TransitionManager.beginDelayedTransition((LinearLayout) findCachedView(R.id.categories_list_layout), new Slide(Gravity.START));
        ((LinearLayout) findCachedView(R.id.categories_list_layout)).setVisibility(8);
        ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).requestFocus();
        // Back presses return to normal handling once the panel is closed.
        this.backCallback.remove();
    }

    /**
     * Resets the overlay for a new channel: EPG fields become empty when EPG is on and "No
     * Information" when off, epg_title and epg_sub_title copy those texts, and the resolution
     * waits for STATE_READY.
     */
    public final void updateEpgInfo(int position) {
        ((ImageView) findCachedView(R.id.exo_error_artwork)).setVisibility(8);
        ((TextView) findCachedView(R.id.epg_info_title)).setText(HomeBaseActivity.database.epgEnabled ? "" : "No Information");
        ((TextView) findCachedView(R.id.epg_info_description)).setText(HomeBaseActivity.database.epgEnabled ? "" : "No Information");
        ((TextView) findCachedView(R.id.epg_title)).setText(((TextView) findCachedView(R.id.epg_info_title)).getText());
        ((TextView) findCachedView(R.id.epg_sub_title)).setText(((TextView) findCachedView(R.id.epg_info_description)).getText());
        ((TextView) findCachedView(R.id.channel_title)).setText(this.channelModels.get(position).title);
        ((TextView) findCachedView(R.id.channel_resolution)).setText("");
    }

    /**
     * Rebuilds channelModels for a category position and plays a channel from it; the panel is
     * hidden first and the position is shared through CategoriesFragment.lastSelectedPosition.
     */
    public final void selectCategory(int position) {
        TextView categoryTitle = (TextView) findCachedView(R.id.category_title);
        ArrayList<StreamCategory> categories = this.categoryModels;
        categoryTitle.setText(categories.get(position).title);
        hideCategories();
        CategoriesFragment.lastSelectedPosition = position;
        ArrayList<StreamInfo> streams;
        // Positions 0, 1 and 2 are fixed lists: all visible streams, visible favorites, and
        // visible recent streams. Any higher position matches by categoryId, for example a
        // category with id "12" keeps streams whose catId is 12.
        switch (position) {
            case 0:
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).liveStreams) {
                    if (!stream.isHidden) {
                        streams.add(stream);
                    }
                }
                // Lists of zero or one item are left as built.
                if (streams.size() > 1) {
                    Collections.sort(streams, new ItemComparator<>());
                }
                break;
            case 1:
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).liveStreams) {
                    if (stream.isFavorite && !stream.isHidden) {
                        streams.add(stream);
                    }
                }
                if (streams.size() > 1) {
                    Collections.sort(streams, new ItemComparator<>());
                }
                break;
            case 2:
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).liveStreams) {
                    if (stream.isRecent && !stream.isHidden) {
                        streams.add(stream);
                    }
                }
                if (streams.size() > 1) {
                    // Recent channels are ordered by LastPlayedComparator instead of
                    // ItemComparator.
                    Collections.sort(streams, new LastPlayedComparator<>());
                }
                break;
            default:
                ArrayList<StreamCategory> categoryList = this.categoryModels;
                // parseInt throws NumberFormatException when the category id is not a decimal
                // integer.
                int categoryId = Integer.parseInt(categoryList.get(position).categoryId);
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(requireContext()).liveStreams) {
                    Integer streamCategoryId = stream.catId;
                    // Streams with no catId never match; this branch does not check isHidden.
                    if (streamCategoryId == null || streamCategoryId.intValue() != categoryId) {
                        continue;
                    }
                    streams.add(stream);
                }
                if (streams.size() > 1) {
                    Collections.sort(streams, new ItemComparator<>());
                }
                break;
        }
        // The new list replaces the old one before the adapter is built on it, so later positions
        // refer to this category.
        this.channelModels = streams;
        ((ImageButton) findCachedView(R.id.search_button)).setNextFocusDownId(R.id.channel_recycler_view);
        this.channelAdapter = new ChannelAdapter(getContext(), this.channelModels, false);
        ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).setAdapter(this.channelAdapter);
        // An empty list leaves the player, selectedChannel and lastCategory untouched, so the
        // previous channel keeps playing.
        if (!this.channelModels.isEmpty()) {
            // Start from the first channel unless the same category is shown again
            // with the old selection still inside its list
            if (this.selectedChannel == -1 || this.lastCategory != position || this.selectedChannel >= this.channelModels.size()) {
                // Example: with lastCategory 4 and selectedChannel 7, reselecting category 4 with
                // 10 channels keeps index 7, while choosing category 5 or a list of 6 channels
                // restarts at 0.
                this.selectedChannel = 0;
            }
            ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).smoothScrollToPosition(this.selectedChannel);
            // playChannel stores selectedChannel; lastCategory is recorded afterwards so the next
            // call can compare against it.
            playChannel(this.selectedChannel);
            this.lastCategory = position;
            ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).requestFocus();
        }
    }

    /**
     * Plays channelModels[position]; a position outside the list throws before any media is
     * loaded.
     */
    public final void playChannel(int position) {
        SimpleExoPlayer player = this.exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        // The old stream is stopped before state changes, so the previous channel does not keep
        // playing while the new one loads.
        player.stop(false);
        this.selectedChannel = position;
        StreamInfo streamInfo = this.channelModels.get(position);
        Intrinsics.checkNotNullExpressionValue(streamInfo, "channelModels[position]");
        this.currentChannel = streamInfo;
        Log.i("TAG", "playChannel: url: " + this.channelModels.get(position).url);
        updateEpgInfo(position);
        // The short EPG request runs asynchronously with the stored credentials and the stream id;
        // EpgCallback handles the response later.
        if (HomeBaseActivity.database.epgEnabled) {
            int streamId = this.channelModels.get(position).streamId;
            ApiService service = (ApiService) ApiClient.getInstance().service;
            Call<XtreamEpgInfoModel> shortEpg = service.getShortEpg(ApiClient.username, ApiClient.password, streamId);
            shortEpg.enqueue(new EpgCallback(this));
        }
        // The stream type comes from the URL's last path segment. Segments matched against m3u8 or
        // m3u, in all-lower or all-upper case, get HLS; mpd or MPD gets DASH; anything else gets
        // a progressive source. A URL with no path segment throws NullPointerException.
        Uri uri = Uri.parse(this.channelModels.get(position).url);
        // The bandwidth meter is passed to the data source factory so download speed measured
        // there feeds the adaptive track selection.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireContext(), bandwidthMeter, new DefaultHttpDataSourceFactory("ExamplePlayer"));
        String lastPathSegment = uri.getLastPathSegment();
        MediaSource mediaSource;
        String message;
        // The checks are substring tests, so "live.m3u8" and "m3u_feed.ts" both get HLS,
        // "video.mpd" gets DASH, and "Live.M3u8" or "Feed.Mpd" get a progressive source.
        if (!lastPathSegment.contains("m3u8") && !lastPathSegment.contains("m3u")
                && !lastPathSegment.contains("M3U8") && !lastPathSegment.contains("M3U")) {
            if (!lastPathSegment.contains("mpd") && !lastPathSegment.contains("MPD")) {
                // 1048576 is 1 MiB, the amount read between checks of whether loading should
                // continue.
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);
            } else {
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                // The message text is only used by the not-null check if the factory returned
                // null.
                message = "{\n                DashMe\u2026Source(uri)\n            }";
                Intrinsics.checkNotNullExpressionValue(mediaSource, message);
            }
        } else {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            message = "{\n                HlsMed\u2026Source(uri)\n            }";
            Intrinsics.checkNotNullExpressionValue(mediaSource, message);
        }
        SimpleExoPlayer player2 = this.exoPlayer;
        if (player2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        // prepare with resetPosition and resetState true starts the new source from its default
        // position with no state carried over from the previous channel.
        player2.prepare(mediaSource, true, true);
        // In full-screen mode the overlay is shown and the channel is recorded as watched; in the
        // smaller layout the overlay is hidden and nothing is recorded.
        if (Objects.equals(((PlayerView) findCachedView(R.id.live_tv_scene_player_view)).getLayoutParams(), getMatchParentParams())) {
            showChannelInfo();
            markChannelWatched(this.selectedChannel);
        } else {
            hideChannelInfo();
        }
    }

    /**
     * The category view count rises only when the channel was not already recent, so replaying a
     * channel does not count twice; the flag is then set and saved through markWatched.
     */
    public final void markChannelWatched(int position) {
        if (!this.channelModels.get(position).isRecent) {
            RepositoryProvider.getRepository(requireContext()).incrementCategoryViewCount(1);
        }
        this.channelModels.get(position).isRecent = true;
        StreamRepository repository = RepositoryProvider.getRepository(requireContext());
        StreamInfo streamInfo = this.channelModels.get(position);
        Intrinsics.checkNotNullExpressionValue(streamInfo, "channelModels[position]");
        repository.markWatched(streamInfo, 1);
    }

    public final void exitSortMode() {
        // Clears the highlight foreground on these four views; View.setForeground exists from API
        // 23, so older devices skip it.
        Iterator<View> iterator = Arrays.asList(findCachedView(R.id.search_button), findCachedView(R.id.logo_image_view), findCachedView(R.id.live_tv_scene_player_view), findCachedView(R.id.channel_name_layout)).iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            if (Build.VERSION.SDK_INT >= 23) {
                view.setForeground(ContextCompat.getDrawable(requireContext(), R.color.transparent));
            }
        }
        ChannelAdapter channelAdapter = this.channelAdapter;
        if (channelAdapter != null) {
            // The adapter stops highlighting, and the row at the grid's current selection is
            // redrawn to drop the sort-mode look.
            channelAdapter.highlightFocused = false;
        }
        if (channelAdapter != null) {
            channelAdapter.selectedPosition = -2;
        }
        if (channelAdapter != null) {
            channelAdapter.notifyItemChanged(((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).getSelectedPosition());
        }
        ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).setSortMode(false);
        this.backCallback.remove();
    }

    public final void showChannelInfo() {
        // The overlay is shown only when the player view holds the full-screen params; otherwise
        // it is hidden.
        if (Objects.equals(((PlayerView) findCachedView(R.id.live_tv_scene_player_view)).getLayoutParams(), getMatchParentParams())) {
            try {
                // Cancelling the pending hide restarts the timer: calls at 0 s and 5 s hide the
                // overlay at 13 s.
                this.handler.removeCallbacks(this.hideInfoRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty list shows nothing and posts no hide.
            if (!this.channelModels.isEmpty()) {
                ((TextView) findCachedView(R.id.channel_info_title)).setText(this.channelModels.get(this.selectedChannel).title);
                if (this.channelModels.get(this.selectedChannel).imgUrl != null) {
                    Glide.with(requireContext()).load(this.channelModels.get(this.selectedChannel).imgUrl).into((ImageView) findCachedView(R.id.channel_info_logo));
                }
                // The slide transition runs only when the overlay was gone; selecting the subtitle
                // lets a marquee TextView scroll long text.
                if (((FrameLayout) findCachedView(R.id.channel_info_layout)).getVisibility() == 8) {
                    TransitionManager.beginDelayedTransition((FrameLayout) findCachedView(R.id.channel_info_layout), new Slide());
                    ((FrameLayout) findCachedView(R.id.channel_info_layout)).setVisibility(0);
                    ((TextView) findCachedView(R.id.epg_sub_title)).setSelected(true);
                }
                this.handler.postDelayed(this.hideInfoRunnable, 8000L);
                return;
            }
            return;
        }
        hideChannelInfo();
    }

    /**
     * Tolerates a missing overlay view, since findCachedView returns null before the view exists
     * or after it is destroyed.
     */
    public final void hideChannelInfo() {
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.channel_info_layout);
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
    }

    /**
     * Asks for the parental-control password before a channel at the given position is acted on;
     * the entered text and position go to PasswordDialogListener on OK.
     */
    public final void showParentalDialog(int position) {
        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(1);
        linearLayout.setTop(15);
        linearLayout.setBottom(15);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.parental_control));
        EditText editText = new EditText(requireContext());
        // 18 is TYPE_CLASS_NUMBER (2) combined with TYPE_NUMBER_VARIATION_PASSWORD (16), a masked
        // numeric field.
        editText.setInputType(18);
        editText.setHint(getString(R.string.parental_control_pwd_hint));
        // On devices reporting this system feature, the text colors are set explicitly.
        if (requireContext().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            editText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.white_overlay));
            editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        }
        linearLayout.addView(editText);
        builder.setView(linearLayout);
        builder.setPositiveButton(getString(R.string.ok), new PasswordDialogListener(editText, this, position));
        builder.setNegativeButton(getString(R.string.cancel), DismissDialogListener.dismissLiveTvDialog);
        builder.show();
    }

    /**
     * Created once with MATCH_PARENT (-1) for width and height and zero margins; returning the
     * same instance keeps the identity checks against the player view's params stable.
     */
    public final ConstraintLayout.LayoutParams getMatchParentParams() {
        if (this.matchParentParams == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -1);
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            this.matchParentParams = layoutParams;
        }
        ConstraintLayout.LayoutParams layoutParams2 = this.matchParentParams;
        if (layoutParams2 != null) {
            return layoutParams2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("matchParentParams");
        throw null;
    }

    /**
     * Throws NullPointerException for a null fragment; flag 0 is Base64.DEFAULT, invalid input
     * throws IllegalArgumentException, and the bytes are read as UTF-8.
     */
    public static final String decodeBase64(LiveTvFragment fragment, String str) {
        Objects.requireNonNull(fragment);
        byte[] decoded = Base64.decode(str, 0);
        Charset charset = StandardCharsets.UTF_8;
        return new String(decoded, charset);
    }
}
