package app.tasks;

import androidx.leanback.widget.VerticalGridView;

import com.ixbeza.legendpro.R;

import app.ui.LiveTvFragment;

/**
 * Posted by ItemClickSupport 100 ms after a channel row gains or loses focus. categoriesAllowed
 * (read only by LiveTvFragment.KeyReceiver: LEFT opens the category panel) follows whether focus
 * has settled on a channel row. Once it has, that row becomes selectedChannel: the channel the
 * favourite button acts on and whose state the button shows (ItemClickSupport updates the icon
 * only when focus reaches a row other than selectedChannel).
 */
public final class FocusDelayTask implements Runnable {
    public final LiveTvFragment fragment;
    public final boolean hasFocus;

    public FocusDelayTask(LiveTvFragment fragment, boolean hasFocus) {
        this.fragment = fragment;
        this.hasFocus = hasFocus;
    }

    @Override
    public final void run() {
        VerticalGridView channelGrid = (VerticalGridView) fragment.findCachedView(R.id.channel_recycler_view);
        // A loss of focus, or a view that is gone by now, leaves no channel row focused.
        fragment.categoriesAllowed = hasFocus && channelGrid != null && channelGrid.hasFocus();
        if (!fragment.categoriesAllowed) {
            return;
        }
        int position = channelGrid.getSelectedPosition();
        if (position >= 0 && position < fragment.channelModels.size()) {
            fragment.selectedChannel = position;
        }
    }
}
