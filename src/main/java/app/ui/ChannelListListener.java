/*
 * Handles clicks and long clicks on the live TV screen's lists; kind selects the list. A long
 * click starts sort mode on the channel list: surrounding views are dimmed, the adapter marks the
 * focused row, and the fragment's back callback is registered. A channel click either ends sort
 * mode, switches the player to full screen for the channel already playing, or plays the clicked
 * channel. A category click opens the category at once, or first asks for the parental password
 * when the title looks adult.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.ui.adapter.ChannelAdapter;
import app.ui2.ItemClickSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelListListener implements ItemClickSupport.ItemFocusListener, ItemClickSupport.ItemClickListener, ItemClickSupport.ItemLongClickListener {
    public final LiveTvFragment fragment;
    /**
     * In onItemClick, 1 means the channel list and any other value the category list;
     * onItemLongClick does not read kind.
     */
    public final int kind;

    public ChannelListListener(LiveTvFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Does nothing while lastCategory is 2. It returns true in every case, so the long press is
     * consumed even when sort mode is not entered.
     */
    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View itemView) {
        LiveTvFragment fragment = this.fragment;
        int i = LiveTvFragment.DEFAULT_INDEX;
        if (fragment.lastCategory != 2) {
            // The search button, logo, player and channel-name views get a black overlay
            // foreground so they are dimmed while sorting. View.setForeground needs API 23, so
            // older devices sort without the dimming.
            Iterator<?> iterator = kotlin.jvm.internal.ArrayIteratorKt.iterator(new View[]{(ImageButton) fragment.findCachedView(R.id.search_button), (ImageView) fragment.findCachedView(R.id.logo_image_view), (PlayerView) fragment
                    .findCachedView(R.id.live_tv_scene_player_view), (LinearLayout) fragment.findCachedView(R.id.channel_name_layout)});
            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                if (Build.VERSION.SDK_INT >= 23) {
                    Context context = fragment.requireContext();
                    view.setForeground(ContextCompat.getDrawable(context, R.color.black_overlay));
                }
            }
            ChannelAdapter channelAdapter = fragment.channelAdapter;
            if (channelAdapter != null) {
                // highlightFocused and selectedPosition tell the adapter which row to draw as the
                // one being moved. The notifyItemChanged call below redraws that row straight
                // away.
                channelAdapter.highlightFocused = true;
            }
            if (channelAdapter != null) {
                View channelRecyclerView = fragment.findCachedView(R.id.channel_recycler_view);
                channelAdapter.selectedPosition = ((CustomVerticalGridView) channelRecyclerView).getSelectedPosition();
            }
            RecyclerView.Adapter adapter = fragment.channelAdapter;
            if (adapter != null) {
                View channelRecyclerView2 = fragment.findCachedView(R.id.channel_recycler_view);
                adapter.notifyItemChanged(((CustomVerticalGridView) channelRecyclerView2).getSelectedPosition());
            }
            View channelRecyclerView3 = fragment.findCachedView(R.id.channel_recycler_view);
            ((CustomVerticalGridView) channelRecyclerView3).setSortMode(true);
            // The fragment is passed as lifecycle owner, so backCallback receives Back presses
            // only while the fragment is active.
            fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment, fragment.backCallback);
        }
        return true;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View itemView) {
        switch (kind) {
            case 1: {
                LiveTvFragment fragment = this.fragment;
                int i = LiveTvFragment.DEFAULT_INDEX;
                View channelRecyclerView = fragment.findCachedView(R.id.channel_recycler_view);
                // In sort mode a click only ends sorting and plays nothing.
                if (((CustomVerticalGridView) channelRecyclerView).getSortMode()) {
                    fragment.exitSortMode();
                } else {
                    StreamInfo streamInfo = fragment.currentChannel;
                    // A null currentChannel throws the uninitialized-property exception, so it
                    // must be set before any channel click outside sort mode.
                    if (streamInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("currentChannel");
                        throw null;
                    }
                    boolean sameChannel = streamInfo.equals(fragment.channelModels.get(position));
                    int i2;
                    View livePlayerView;
                    if (sameChannel) {
                        View livePlayerView2 = fragment.findCachedView(R.id.live_tv_scene_player_view);
                        // i2 is 1 only when the clicked row equals the playing channel and the
                        // player's params are not the match-parent ones. Example: clicking the
                        // playing channel in the small preview gives 1 and goes full screen.
                        // Clicking it again in full screen gives 0 and calls playChannel.
                        i2 = Objects.equals(((PlayerView) livePlayerView2).getLayoutParams(), fragment.getMatchParentParams()) ? 0 : 1;
                    } else {
                        i2 = 0;
                    }
                    if (i2 != 0) {
                        // The player takes match-parent params and the list group is hidden. The
                        // player is then made focusable and given focus, so key presses reach the
                        // player's own key handling.
                        livePlayerView = fragment.findCachedView(R.id.live_tv_scene_player_view);
                        ((PlayerView) livePlayerView).setLayoutParams(fragment.getMatchParentParams());
                        View liveTVListGroup = fragment.findCachedView(R.id.live_tv_list_views_group);
                        ((Group) liveTVListGroup).setVisibility(View.GONE);
                        View livePlayerView3 = fragment.findCachedView(R.id.live_tv_scene_player_view);
                        ((PlayerView) livePlayerView3).setFocusable(true);
                        livePlayerView = fragment.findCachedView(R.id.live_tv_scene_player_view);
                        ((PlayerView) livePlayerView).requestFocus();
                        View channelNameLayout = fragment.findCachedView(R.id.channel_name_layout);
                        // Animates the next layout change inside channel_name_layout, such as the
                        // info that showChannelInfo reveals.
                        TransitionManager.beginDelayedTransition((LinearLayout) channelNameLayout, new AutoTransition());
                        // Uses selectedChannel, not the clicked position; the two match here
                        // because the clicked row is the playing channel.
                        fragment.markChannelWatched(fragment.selectedChannel);
                        fragment.showChannelInfo();
                    } else {
                        // A different channel, or the same channel already full screen, starts
                        // playback of the clicked row.
                        fragment.playChannel(position);
                    }
                }
                return;
            }
            default: {
                LiveTvFragment fragment = this.fragment;
                int i = LiveTvFragment.DEFAULT_INDEX;
                ArrayList<StreamCategory> categoryModels = fragment.categoryModels;
                String title = categoryModels.get(position).title;

                // Locale.ROOT keeps the lowercase mapping the same on every device, so the checks
                // below do not depend on the user's language.
                title = title.toLowerCase(Locale.ROOT);
                // A title counts as adult when it contains "adult", "xxx", "+18" or "18+"
                // anywhere. For example "Movies 18+" matches, and so does any longer word that
                // contains "adult".
                int i2 = title.contains("adult") || title.contains("xxx") || title.contains("+18") || title.contains("18+") ? 1 : 0;
                if (i2 != 0) {
                    // The password dialog calls selectCategory with this same position once the
                    // right password is entered.
                    fragment.showParentalDialog(position);
                } else {
                    fragment.selectCategory(position);
                }
                break;
            }
        }
    }
}
