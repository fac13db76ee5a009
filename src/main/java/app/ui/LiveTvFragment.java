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
import app.tasks.HideChannelInfoTask;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.ChannelAdapter;
import app.ui2.ItemClickSupport;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Live TV screen with a sliding category list, a channel grid and one player, which is built in
 * onViewCreated and reused for every channel. Most methods throw if they run before the player
 * exists.
 */
public final class LiveTvFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public CategoryAdapter categoryAdapter;
    public Integer categoryPosition;
    public StreamInfo currentChannel;
    public a3.h0_2 exoPlayer;
    public boolean isResumed;
    /**
     * -1 means nothing has been played yet. Together with lastCategory it decides whether
     * selectCategory keeps the old index or starts at 0.
     */
    public int selectedChannel = -1;
    /**
     * Starts at 3, so even a first selection of category 3 with selectedChannel at -1 still resets
     * the selection to 0.
     */
    public int lastCategory = 3;
    public ChannelAdapter channelAdapter;
    public ArrayList<StreamInfo> channelModels = new ArrayList<>();
    public ArrayList<StreamCategory> categoryModels = new ArrayList<>();
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideInfoRunnable = new HideChannelInfoTask(this);
    public ItemClickSupport.ItemFocusListener channelFocusListener = new LiveTvItemListener(this, 0);
    public ItemClickSupport.ItemClickListener channelClickListener = new LiveTvItemListener(this, 1);
    public ItemClickSupport.ItemLongClickListener channelLongClickListener = new LiveTvItemListener(this, 2);
    public a3.a0_2.a_2 playerListener = new a3.a0_2.a_2() {
        @Override
        public void f(boolean playWhenReady, int playbackState) {
            // Only state 3 fills the resolution label. Its text is the format's B and C fields
            // joined by " x ".
            if (playbackState == 3) {
                try {
                    StringBuilder builder = new StringBuilder();
                    a3.h0_2 player = LiveTvFragment.this.exoPlayer;
                    if (player == null) {
                        t.e_2.v("exoPlayer");
                        throw null;
                    }
                    a3.p_2 videoFormat = player.o;
                    t.e_2.e(videoFormat);
                    StringBuilder resolution = builder.append(videoFormat.B).append(" x ");
                    a3.h0_2 player2 = LiveTvFragment.this.exoPlayer;
                    if (player2 == null) {
                        t.e_2.v("exoPlayer");
                        throw null;
                    }
                    a3.p_2 videoFormat2 = player2.o;
                    t.e_2.e(videoFormat2);
                    String resolutionText = resolution.append(videoFormat2.C).toString();
                    ((TextView) LiveTvFragment.this.findCachedView(R.id.channel_resolution)).setText(resolutionText);
                    if (((ImageView) LiveTvFragment.this.findCachedView(R.id.exo_error_artwork)).getVisibility() == 0) {
                        ((ImageView) LiveTvFragment.this.findCachedView(R.id.exo_error_artwork)).setVisibility(8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void q(a3.h_2 error) {
            a3.h0_2 player = LiveTvFragment.this.exoPlayer;
            if (player == null) {
                t.e_2.v("exoPlayer");
                throw null;
            }
            if (player == null) {
                t.e_2.v("exoPlayer");
                throw null;
            }
            player.J();
            // The error artwork is shown only for a non-null error. It is hidden again once state
            // 3 arrives or the next channel is loaded.
            if (error != null) {
                ((ImageView) LiveTvFragment.this.findCachedView(R.id.exo_error_artwork)).setVisibility(0);
            }
            a3.h0_2 player2 = LiveTvFragment.this.exoPlayer;
            if (player2 == null) {
                t.e_2.v("exoPlayer");
                throw null;
            }
            player2.J();
        }

        // The remaining callbacks pass straight through to a3.z_2 without touching the fragment.
        @Override
        public void D(a3.i0_2 timeline, Object manifest, int reason) {
            a3.z_2.i(this, timeline, manifest, reason);
        }

        @Override
        public void F(a3.x_2 parameters) {
            a3.z_2.b(this, parameters);
        }

        @Override
        public void d() {
            a3.z_2.g(this);
        }

        @Override
        public void j(boolean enabled) {
            a3.z_2.a(this, enabled);
        }

        @Override
        public void k(int value) {
            a3.z_2.e(this, value);
        }

        @Override
        public void n(int value) {
            a3.z_2.f(this, value);
        }

        @Override
        public void r(y3.v_2 trackGroups, o4.i_2 trackSelections) {
            a3.z_2.j(this, trackGroups, trackSelections);
        }

        @Override
        public void y(boolean enabled) {
            a3.z_2.h(this, enabled);
        }
    };
    public boolean categoriesAllowed;
    public SearchFragment searchFragment;
    public KeyReceiver keyReceiver;
    public View.OnKeyListener playerKeyListener = new LiveTvKeyListener(this, 1);
    public View.OnClickListener favoriteClickListener = new LiveTvClickListener(this, 0);
    /**
     * Closes sort mode and the category panel if either is open, then calls b(), as hideCategories
     * and exitSortMode also do.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void a() {
            if (((CustomVerticalGridView) LiveTvFragment.this.findCachedView(R.id.channel_recycler_view)).getSortMode()) {
                LiveTvFragment.this.exitSortMode();
            }
            if (((LinearLayout) LiveTvFragment.this.findCachedView(R.id.categories_list_layout)).getVisibility() == 0) {
                LiveTvFragment.this.hideCategories();
            }
            b();
        }
    };
    public ConstraintLayout.LayoutParams matchParentParams;
    public ConstraintLayout.LayoutParams defaultParams;
    public Map<Integer, View> viewCache;
    public ItemClickSupport.ItemClickListener categorySelectListener = new LiveTvItemListener(this, 3);

    /**
     * Receives "KEY_PRESSED" broadcasts while the fragment is resumed. Keys are handled only while
     * the channel grid is visible.
     */
    public final class KeyReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (((CustomVerticalGridView) LiveTvFragment.this.findCachedView(R.id.channel_recycler_view)).getVisibility() == 0) {
                Log.i("TAG", "onReceive: KEY_CODE");
                t.e_2.e(intent);
                // A missing extra gives 0, which matches neither direction and is ignored.
                int keyCode = intent.getIntExtra("KEY_CODE", 0);
                // 21 = D-pad left, 22 = D-pad right
                if (keyCode != 21) {
                    if (keyCode == 22 && ((LinearLayout) LiveTvFragment.this.findCachedView(R.id.categories_list_layout)).getVisibility() == 0) {
                        LiveTvFragment.this.hideCategories();
                        return;
                    }
                    return;
                }
                if (((LinearLayout) LiveTvFragment.this.findCachedView(R.id.categories_list_layout)).getVisibility() != 0) {
                    // Opening the panel is refused while categoriesAllowed is false or the channel
                    // grid is in sort mode. Closing it is always allowed.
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
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public void I(Bundle bundle) {
        super.I(bundle);
        // When arguments exist but lack the key, getInt yields 0, which selects the all-channels
        // category.
        Bundle arguments = this.t_3;
        if (arguments != null) {
            this.categoryPosition = Integer.valueOf(arguments.getInt("category_position"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t.e_2.k(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.live_tv_fragment, viewGroup, false);
    }

    @Override
    public void L() {
        Q = true;
        // Cached views belong to the destroyed root, so the cache is dropped and later lookups go
        // to the next root view.
        this.viewCache.clear();
    }

    @Override
    public void P() {
        // Requires the player, so this must not run before onViewCreated.
        Q = true;
        a3.h0_2 player = this.exoPlayer;
        if (player == null) {
            t.e_2.v("exoPlayer");
            throw null;
        }
        player.O(false);
        a3.h0_2 player2 = this.exoPlayer;
        if (player2 != null) {
            player2.H();
            this.isResumed = false;
        } else {
            t.e_2.v("exoPlayer");
            throw null;
        }
    }

    @Override
    public void Q() {
        Q = true;
        this.isResumed = true;
        CategoryAdapter categoryAdapter = this.categoryAdapter;
        if (categoryAdapter != null) {
            // Positions 1 and 2 are the favorite and recent entries, whose contents can change
            // while the screen is away.
            categoryAdapter.c(1);
        }
        CategoryAdapter categoryAdapter2 = this.categoryAdapter;
        if (categoryAdapter2 != null) {
            categoryAdapter2.c(2);
        }
        // A new receiver is registered on every resume and removed in T, so the two must stay
        // paired.
        this.keyReceiver = new KeyReceiver();
        w0.a_2 broadcastManager = w0.a_2.a(c0());
        KeyReceiver keyReceiver = this.keyReceiver;
        if (keyReceiver != null) {
            broadcastManager.b(keyReceiver, new IntentFilter("KEY_PRESSED"));
        } else {
            t.e_2.v("keyBroadCastReceiver");
            throw null;
        }
    }

    @Override
    public void T() {
        // Throws when no receiver was ever registered, so T must only follow Q.
        Q = true;
        if (this.keyReceiver != null) {
            w0.a_2 broadcastManager = w0.a_2.a(c0());
            KeyReceiver keyReceiver = this.keyReceiver;
            if (keyReceiver != null) {
                broadcastManager.c(keyReceiver);
                return;
            } else {
                t.e_2.v("keyBroadCastReceiver");
                throw null;
            }
        }
        t.e_2.v("keyBroadCastReceiver");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        t.e_2.k(view, "view");
        ((ImageView) findCachedView(R.id.logo_image_view)).setOnClickListener(new LiveTvClickListener(this, 1));
        o4.a_2.d_2 trackSelectionFactory = new o4.a_2.d_2();
        o4.c_2 trackSelector = new o4.c_2(trackSelectionFactory);
        a3.e_2 loadControl = new a3.e_2();
        a3.g_2 renderersFactory = new a3.g_2(c0(), 2);
        // The player is created and given the listener before any media is set, so the first ready
        // state updates the labels.
        renderersFactory.d = true;
        a3.h0_2 exoPlayer = a3.j_2.a(c0(), renderersFactory, trackSelector, loadControl);
        this.exoPlayer = exoPlayer;
        exoPlayer.B(this.playerListener);
        a3.h0_2 player = this.exoPlayer;
        if (player == null) {
            t.e_2.v("exoPlayer");
            throw null;
        }
        player.b(true);
        PlayerView playerView = (PlayerView) findCachedView(R.id.live_tv_scene_player_view);
        // The key listener sits on the player view because the view itself is not focusable.
        if (playerView != null) {
            a3.h0_2 player2 = this.exoPlayer;
            if (player2 == null) {
                t.e_2.v("exoPlayer");
                throw null;
            }
            playerView.setPlayer(player2);
            playerView.setResizeMode(3);
            playerView.setControllerAutoShow(false);
            playerView.setUseController(false);
            playerView.setFocusable(false);
            playerView.setOnKeyListener(this.playerKeyListener);
        }
        this.categoryModels = HomeBaseActivity.filterVisibleCategories(RepositoryProvider.getRepository(c0()).liveCategories);
        // Sorting is skipped for empty or single-item lists.
        if (!this.categoryModels.isEmpty() && this.categoryModels.size() > 1) {
            t9.f_2.J(this.categoryModels, new CategoryOrderComparator<>());
        }
        this.categoryAdapter = new CategoryAdapter(k(), this.categoryModels);
        CustomVerticalGridView customVerticalGridView = (CustomVerticalGridView) findCachedView(R.id.category_recycler_view);
        t.e_2.e(customVerticalGridView);
        customVerticalGridView.setNumColumns(1);
        CustomVerticalGridView customVerticalGridView2 = (CustomVerticalGridView) findCachedView(R.id.category_recycler_view);
        t.e_2.e(customVerticalGridView2);
        customVerticalGridView2.setAdapter(this.categoryAdapter);
        ItemClickSupport.get((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).itemClickListener = this.categorySelectListener;
        // Selecting here also sets the channel grid's adapter and focus before the channel grid's
        // columns and listeners are set below.
        Number number = this.categoryPosition;
        if (number != null) {
            int position = number.intValue();
            // selectCategory plays the first channel, so the player must already be built above.
            // The position must exist in categoryModels, or get throws.
            selectCategory(position);
            ((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).setSelectedPosition(position);
        }
        CustomVerticalGridView customVerticalGridView3 = (CustomVerticalGridView) findCachedView(R.id.channel_recycler_view);
        t.e_2.e(customVerticalGridView3);
        customVerticalGridView3.setNumColumns(1);
        ItemClickSupport channelClickSupport = ItemClickSupport.get((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view));
        channelClickSupport.itemClickListener = this.channelClickListener;
        channelClickSupport.itemFocusListener = this.channelFocusListener;
        channelClickSupport.itemLongClickListener = this.channelLongClickListener;
        ImageButton imageButton = (ImageButton) findCachedView(R.id.search_button);
        t.e_2.e(imageButton);
        imageButton.setOnClickListener(new LiveTvClickListener(this, 2));
        ImageView imageView = (ImageView) findCachedView(R.id.favorite_button);
        t.e_2.e(imageView);
        imageView.setOnClickListener(this.favoriteClickListener);
        ((TextView) findCachedView(R.id.current_date)).setText(HomeBaseActivity.todayDate);
    }

    // Looks views up once on the fragment's root view and caches them by id.
    public View findCachedView(int id) {
        View viewFindViewById;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = this.S;
            if (rootView != null && (viewFindViewById = rootView.findViewById(id)) != null) {
                map.put(Integer.valueOf(id), viewFindViewById);
                return viewFindViewById;
            }
            return null;
        }
        return view;
    }

    public final void showCategories() {
        if (this.categoryPosition != null) {
            // The back callback is registered only when the screen was opened with a category
            // position.
            a0().t_3.a(this, this.backCallback);
        }
        f1.n_2.a((LinearLayout) findCachedView(R.id.categories_list_layout), new f1.i_2(8388611));
        ((LinearLayout) findCachedView(R.id.categories_list_layout)).setVisibility(0);
        ((CustomVerticalGridView) findCachedView(R.id.category_recycler_view)).requestFocus();
    }

    public final void hideCategories() {
        f1.n_2.a((LinearLayout) findCachedView(R.id.categories_list_layout), new f1.i_2(8388611));
        ((LinearLayout) findCachedView(R.id.categories_list_layout)).setVisibility(8);
        ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).requestFocus();
        this.backCallback.b();
    }

    /**
     * Clears the labels for a new channel. With EPG off they read "No Information"; with EPG on
     * they stay empty until the callback fills them. The resolution label is emptied until the
     * listener sees state 3 again.
     */
    public final void updateEpgInfo(int position) {
        ((ImageView) findCachedView(R.id.exo_error_artwork)).setVisibility(8);
        ((TextView) findCachedView(R.id.epg_info_title)).setText(HomeBaseActivity.database.epgEnabled ? "" : "No Information");
        ((TextView) findCachedView(R.id.epg_info_description)).setText(HomeBaseActivity.database.epgEnabled ? "" : "No Information");
        ((TextView) findCachedView(R.id.epg_title)).setText(((TextView) findCachedView(R.id.epg_info_title)).getText());
        ((TextView) findCachedView(R.id.epg_sub_title)).setText(((TextView) findCachedView(R.id.epg_info_description)).getText());
        ((TextView) findCachedView(R.id.channel_title)).setText(this.channelModels.get(position).name);
        ((TextView) findCachedView(R.id.channel_resolution)).setText("");
    }

    /**
     * Positions 0, 1 and 2 are fixed pseudo-categories: all visible streams, favorites and recent.
     * Every other position filters by the category's id parsed as an int, so a non-numeric id
     * throws NumberFormatException.
     */
    public final void selectCategory(int position) {
        TextView categoryTitle = (TextView) findCachedView(R.id.category_title);
        ArrayList<StreamCategory> categories = this.categoryModels;
        t.e_2.e(categories);
        categoryTitle.setText(categories.get(position).categoryName);
        hideCategories();
        // Shares the choice through a static field that other screens can read.
        CategoriesFragment.lastSelectedPosition = position;
        ArrayList<StreamInfo> streams;
        switch (position) {
            case 0:
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(c0()).liveStreams) {
                    if (!stream.hidden) {
                        streams.add(stream);
                    }
                }
                if (streams.size() > 1) {
                    t9.f_2.J(streams, new ItemComparator<>());
                }
                break;
            case 1:
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(c0()).liveStreams) {
                    if (stream.favorite && !stream.hidden) {
                        streams.add(stream);
                    }
                }
                if (streams.size() > 1) {
                    t9.f_2.J(streams, new FavoriteComparator<>());
                }
                break;
            case 2:
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(c0()).liveStreams) {
                    if (stream.recent && !stream.hidden) {
                        streams.add(stream);
                    }
                }
                if (streams.size() > 1) {
                    t9.f_2.J(streams, new RecentComparator<>());
                }
                break;
            default:
                ArrayList<StreamCategory> categoryList = this.categoryModels;
                t.e_2.e(categoryList);
                int categoryId = Integer.parseInt(categoryList.get(position).categoryId);
                streams = new ArrayList<>();
                for (StreamInfo stream : RepositoryProvider.getRepository(c0()).liveStreams) {
                    Integer streamCategoryId = stream.categoryId;
                    if (streamCategoryId == null || streamCategoryId.intValue() != categoryId) {
                        continue;
                    }
                    streams.add(stream);
                }
                if (streams.size() > 1) {
                    t9.f_2.J(streams, new CategoryComparator<>());
                }
                break;
        }
        this.channelModels = streams;
        ((ImageButton) findCachedView(R.id.search_button)).setNextFocusDownId(R.id.channel_recycler_view);
        // Each selection builds a fresh adapter over the new list. Nothing from the previous
        // adapter carries over.
        this.channelAdapter = new ChannelAdapter(k(), this.channelModels, false);
        ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).setAdapter(this.channelAdapter);
        // An empty category leaves the selection, lastCategory and the running stream as they
        // were.
        if (!this.channelModels.isEmpty()) {
            // Start from the first channel unless the same category is shown again
            if (this.selectedChannel == -1 || this.lastCategory != position) {
                this.selectedChannel = 0;
            }
            ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).k0(this.selectedChannel);
            playChannel(this.selectedChannel);
            this.lastCategory = position;
            ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).requestFocus();
        }
    }

    /**
     * Stops the current stream, records the position as the selection, then loads the new one. The
     * position must index channelModels, or get throws before anything changes.
     */
    public final void playChannel(int position) {
        a3.h0_2 player = this.exoPlayer;
        if (player == null) {
            t.e_2.v("exoPlayer");
            throw null;
        }
        player.O(false);
        this.selectedChannel = position;
        StreamInfo streamInfo = this.channelModels.get(position);
        t.e_2.g(streamInfo, "channelModels[position]");
        this.currentChannel = streamInfo;
        Log.i("TAG", android.support.v4.media.c_2.a("playChannel: url: ").append(this.channelModels.get(position).url).toString());
        updateEpgInfo(position);
        // The EPG request is asynchronous. updateEpgInfo has already left the labels empty for
        // EpgCallback to fill, so the stream starts without waiting for it.
        if (HomeBaseActivity.database.epgEnabled) {
            int streamId = this.channelModels.get(position).streamId;
            ApiService service = (ApiService) ApiClient.getInstance().service;
            db.b_2<XtreamEpgInfoModel> shortEpg = service.getShortEpg(ApiClient.username, ApiClient.password, streamId);
            t.e_2.e(shortEpg);
            shortEpg.N(new EpgCallback(this));
        }
        // The stream type comes from the URL's last path segment. Segments matched against m3u8 or
        // m3u, in all-lower or all-upper case, get HLS; mpd or MPD gets DASH; anything else gets
        // y3.o_2. A URL with no path segment fails at the following check.
        Uri uri = Uri.parse(this.channelModels.get(position).url);
        t.e_2.g(uri, "parse(channelModels[position].url)");
        oa.a0_2.a_2 builder = new oa.a0_2.a_2();
        oa.a0_2 httpClient = new oa.a0_2(builder);
        // A new bandwidth meter and HTTP client are built for every channel change.
        r4.n_2 bandwidthMeter = new r4.n_2(null, new SparseArray<Long>(), 2000, s4.b_2.a, false);
        r4.p_2 dataSourceFactory = new r4.p_2(c0(), bandwidthMeter, new g3.b_2(httpClient, "ExamplePlayer"));
        String lastPathSegment = uri.getLastPathSegment();
        t.e_2.e(lastPathSegment);
        y3.a_2 mediaSource;
        String message;
        if (!ja.l_2.U(lastPathSegment, "m3u8", false, 2) && !ja.l_2.U(lastPathSegment, "m3u", false, 2)
                && !ja.l_2.U(lastPathSegment, "M3U8", false, 2) && !ja.l_2.U(lastPathSegment, "M3U", false, 2)) {
            if (!ja.l_2.U(lastPathSegment, "mpd", false, 2) && !ja.l_2.U(lastPathSegment, "MPD", false, 2)) {
                mediaSource = new y3.o_2(uri, dataSourceFactory, new h3.e_2(), new r4.s_2(), null, 1048576, null);
            } else {
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                message = "{\n                DashMe\u2026Source(uri)\n            }";
                t.e_2.g(mediaSource, message);
            }
        } else {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            message = "{\n                HlsMed\u2026Source(uri)\n            }";
            t.e_2.g(mediaSource, message);
        }
        a3.h0_2 player2 = this.exoPlayer;
        if (player2 == null) {
            t.e_2.v("exoPlayer");
            throw null;
        }
        player2.G(mediaSource, true, true);
        // The info banner and the recent-list update happen only while the player uses the
        // full-screen layout params. Channels played in the small preview are never marked as
        // watched.
        if (t.e_2.b(((PlayerView) findCachedView(R.id.live_tv_scene_player_view)).getLayoutParams(), getMatchParentParams())) {
            showChannelInfo();
            markChannelWatched(this.selectedChannel);
        } else {
            hideChannelInfo();
        }
    }

    public final void markChannelWatched(int position) {
        // The recent counter is bumped only on the first view, so replaying a recent channel does
        // not count twice.
        if (!this.channelModels.get(position).recent) {
            RepositoryProvider.getRepository(c0()).updateRecentList(1);
        }
        this.channelModels.get(position).recent = true;
        StreamRepository repository = RepositoryProvider.getRepository(c0());
        StreamInfo streamInfo = this.channelModels.get(position);
        t.e_2.g(streamInfo, "channelModels[position]");
        // The stream is saved even when it was already recent.
        repository.saveStream(streamInfo, 1);
    }

    public final void exitSortMode() {
        Iterator iterator = o6.g_2.s(new View[]{(ImageButton) findCachedView(R.id.search_button), (ImageView) findCachedView(R.id.logo_image_view), (PlayerView) findCachedView(R.id.live_tv_scene_player_view), (LinearLayout) findCachedView(R.id.channel_name_layout)});
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            // View.setForeground exists only from API 23, so older devices keep their sort-mode
            // highlight.
            if (Build.VERSION.SDK_INT >= 23) {
                Context context = c0();
                Object lock = y.a_2.a;
                view.setForeground(y.a_2.c_2.b(context, R.color.transparent));
            }
        }
        ChannelAdapter channelAdapter = this.channelAdapter;
        if (channelAdapter != null) {
            channelAdapter.isSortMode = false;
        }
        if (channelAdapter != null) {
            // -2 is the value this class writes to leave sort mode. It is not a position.
            channelAdapter.movingPosition = -2;
        }
        if (channelAdapter != null) {
            channelAdapter.c(((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).getSelectedPosition());
        }
        ((CustomVerticalGridView) findCachedView(R.id.channel_recycler_view)).setSortMode(false);
        this.backCallback.b();
    }

    public final void showChannelInfo() {
        if (t.e_2.b(((PlayerView) findCachedView(R.id.live_tv_scene_player_view)).getLayoutParams(), getMatchParentParams())) {
            try {
                // Removing the pending hide first restarts the 8-second timer on every call
                // instead of stacking callbacks.
                this.handler.removeCallbacks(this.hideInfoRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // selectedChannel must be a valid index into channelModels here.
            if (!this.channelModels.isEmpty()) {
                ((TextView) findCachedView(R.id.channel_info_title)).setText(this.channelModels.get(this.selectedChannel).name);
                if (this.channelModels.get(this.selectedChannel).icon != null) {
                    com.bumptech.glide.Glide.d(c0()).n(this.channelModels.get(this.selectedChannel).icon).A((ImageView) findCachedView(R.id.channel_info_logo));
                }
                if (((FrameLayout) findCachedView(R.id.channel_info_layout)).getVisibility() == 8) {
                    f1.n_2.a((FrameLayout) findCachedView(R.id.channel_info_layout), new f1.i_2());
                    ((FrameLayout) findCachedView(R.id.channel_info_layout)).setVisibility(0);
                    ((TextView) findCachedView(R.id.epg_sub_title)).setSelected(true);
                }
                // The banner hides itself 8000 ms (8 s) after the last call.
                this.handler.postDelayed(this.hideInfoRunnable, 8000L);
                return;
            }
            return;
        }
        hideChannelInfo();
    }

    public final void hideChannelInfo() {
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.channel_info_layout);
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
    }

    public final void showParentalDialog(int position) {
        LinearLayout linearLayout = new LinearLayout(c0());
        linearLayout.setOrientation(1);
        linearLayout.setTop(15);
        linearLayout.setBottom(15);
        AlertDialog.Builder builder = new AlertDialog.Builder(c0());
        builder.setTitle(B(R.string.parental_control));
        EditText editText = new EditText(c0());
        // 18 is TYPE_CLASS_NUMBER (2) plus TYPE_NUMBER_VARIATION_PASSWORD (16), a masked numeric
        // PIN field.
        editText.setInputType(18);
        editText.setHint(B(R.string.parental_control_pwd_hint));
        // Only Fire TV devices get explicit text colors.
        if (c0().getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            editText.setHintTextColor(y.a_2.b(c0(), R.color.white_overlay));
            editText.setTextColor(y.a_2.b(c0(), R.color.white));
        }
        linearLayout.addView(editText);
        builder.setView(linearLayout);
        builder.setPositiveButton(B(R.string.ok), new PasswordDialogListener(editText, this, position));
        builder.setNegativeButton(B(R.string.cancel), DismissDialogListener.dismissLiveTvDialog);
        builder.show();
    }

    /**
     * Built lazily once. playChannel and showChannelInfo compare the player's current params
     * against this same object to decide whether it is full screen.
     */
    public final ConstraintLayout.LayoutParams getMatchParentParams() {
        if (this.matchParentParams == null) {
            // -1 is MATCH_PARENT for both width and height.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -1);
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            this.matchParentParams = layoutParams;
        }
        ConstraintLayout.LayoutParams layoutParams2 = this.matchParentParams;
        if (layoutParams2 != null) {
            return layoutParams2;
        }
        t.e_2.v("matchParentParams");
        throw null;
    }

    public static final String decodeBase64(LiveTvFragment fragment, String str) {
        Objects.requireNonNull(fragment);
        // Uses Base64.DEFAULT and reads the bytes as UTF-8. Malformed input makes Base64.decode
        // throw IllegalArgumentException.
        byte[] decoded = Base64.decode(str, 0);
        t.e_2.g(decoded, "decode(str, Base64.DEFAULT)");
        Charset charset = StandardCharsets.UTF_8;
        t.e_2.g(charset, "UTF_8");
        return new String(decoded, charset);
    }
}
