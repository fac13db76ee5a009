/*
 * Key handling for the live TV screen; kind selects the behavior. Kind 0 serves the channel list
 * while it is visible: DPAD_LEFT opens or closes the category panel, and DPAD_RIGHT or BACK close
 * it when it is open. Any other kind serves the player in full screen: media keys control
 * playback, and up/right or down/left switch to the next or previous channel. BACK or DPAD_CENTER
 * leave full screen by restoring the cached default layout and returning focus to the channel
 * list. Returning false passes the key on to normal handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;
import kotlin.jvm.internal.Intrinsics;

public final class LiveTvKeyListener implements View.OnKeyListener {
    public final LiveTvFragment fragment;
    public final int kind;

    public LiveTvKeyListener(LiveTvFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0: {
                LiveTvFragment fragment = this.fragment;
                int i = LiveTvFragment.DEFAULT_INDEX;
                // Key-up events are never consumed here.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View view = fragment.findCachedView(R.id.channel_recycler_view);
                    if (((CustomVerticalGridView) view).getVisibility() == View.VISIBLE) {
                        // LEFT always toggles the panel and consumes the key.
                        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                            // RIGHT and BACK are passed on when the panel is already hidden, so
                            // normal focus movement and Back still work.
                            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_BACK) {
                                return false;
                            }
                            View view2 = fragment.findCachedView(R.id.categories_list_layout);
                            if (((LinearLayout) view2).getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            fragment.hideCategories();
                        } else {
                            View view3 = fragment.findCachedView(R.id.categories_list_layout);
                            if (((LinearLayout) view3).getVisibility() == View.VISIBLE) {
                                fragment.hideCategories();
                            } else {
                                fragment.showCategories();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
            default: {
                LiveTvFragment fragment = this.fragment;
                int i = LiveTvFragment.DEFAULT_INDEX;
                // Only key-down is handled. Holding a key sends repeated key-down events, so
                // holding a channel key keeps switching channels.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // BACK skips the media and DPAD checks and goes straight to leaving full screen.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        SimpleExoPlayer player = fragment.exoPlayer;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                            throw null;
                        }
                        // PLAY_PAUSE flips playWhenReady, while PLAY and PAUSE below set it
                        // outright. Each of them throws if exoPlayer was never set.
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                        SimpleExoPlayer player = fragment.exoPlayer;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                            throw null;
                        }
                        player.setPlayWhenReady(true);
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        SimpleExoPlayer player = fragment.exoPlayer;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                            throw null;
                        }
                        player.setPlayWhenReady(false);
                        return true;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            PlayerView playerView = (PlayerView) fragment.findCachedView(R.id.live_tv_scene_player_view);
                            // Moving to the next channel needs the player controls hidden, so
                            // these keys can move through the controls when they are shown. It
                            // also needs a next channel to exist. For example, with 10 channels,
                            // selectedChannel 9 stays put and the key is passed on.
                            if (!playerView.isControllerVisible() && !fragment.channelModels.isEmpty() && fragment.selectedChannel < fragment.channelModels.size() - 1) {
                                int i3 = fragment.selectedChannel + 1;
                                fragment.selectedChannel = i3;
                                fragment.playChannel(i3);
                                return true;
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Moving back needs selectedChannel between 1 and size-1 and does not
                            // check the controls. At 0 nothing happens and the key is passed on.
                            if (!fragment.channelModels.isEmpty() && fragment.selectedChannel > 0 && fragment.selectedChannel < fragment.channelModels.size()) {
                                int i2 = fragment.selectedChannel - 1;
                                fragment.selectedChannel = i2;
                                fragment.playChannel(i2);
                                return true;
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // DPAD_CENTER leaves the switch and takes the same exit-full-screen
                            // path as BACK.
                            break;
                        default:
                            return false;
                    }
                }
                // Leaving full screen starts by hiding the channel info, then puts back the
                // player's default params.
                fragment.hideChannelInfo();
                PlayerView scenePlayerView = (PlayerView) fragment.findCachedView(R.id.live_tv_scene_player_view);
                // The params are built once and cached in defaultParams. A width and
                // height of 0 let the constraints decide the size, with 4sdp margins at start and
                // end.
                ConstraintLayout.LayoutParams layoutParams = fragment.defaultParams;
                if (layoutParams == null) {
                    layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                    layoutParams.setMarginStart((int) fragment.getResources().getDimension(R.dimen._4sdp));
                    layoutParams.setMarginEnd((int) fragment.getResources().getDimension(R.dimen._4sdp));
                    View channelRecyclerView = fragment.findCachedView(R.id.channel_recycler_view);
                    layoutParams.startToEnd = ((CustomVerticalGridView) channelRecyclerView).getId();
                    View moduleTitle = fragment.findCachedView(R.id.module_title);
                    layoutParams.topToBottom = ((TextView) moduleTitle).getId();
                    View liveTVFragmentScene = fragment.findCachedView(R.id.live_tv_fragment_scene);
                    layoutParams.endToEnd = ((ConstraintLayout) liveTVFragmentScene).getId();
                    View channelNameLayout = fragment.findCachedView(R.id.channel_name_layout);
                    layoutParams.bottomToTop = ((LinearLayout) channelNameLayout).getId();
                    fragment.defaultParams = layoutParams;
                }
                // The list group is shown again.
                scenePlayerView.setLayoutParams(layoutParams);
                View liveTVListGroup = fragment.findCachedView(R.id.live_tv_list_views_group);
                ((Group) liveTVListGroup).setVisibility(View.VISIBLE);
                // The player is made unfocusable so DPAD focus cannot land on it while the lists
                // are shown.
                View livePlayerView = fragment.findCachedView(R.id.live_tv_scene_player_view);
                ((PlayerView) livePlayerView).setFocusable(false);
                // Scrolls to selectedChannel and focuses the list, so the row of the last channel
                // switched to is in view.
                View channelRecyclerView = fragment.findCachedView(R.id.channel_recycler_view);
                ((CustomVerticalGridView) channelRecyclerView).smoothScrollToPosition(fragment.selectedChannel);
                View channelRecyclerView2 = fragment.findCachedView(R.id.channel_recycler_view);
                ((CustomVerticalGridView) channelRecyclerView2).requestFocus();
                return true;
            }
        }
    }
}
