package app.db;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment;
import com.ixbeza.iboplayerpro.fragments.VLCPlayerFragment;
import com.ixbeza.legendpro.R;

import app.ui.HideCategoriesFragment;
import app.ui.LiveTvFragment;

/**
 * Runnable posted by several screens. The constructor used fixes kind: 0 clicks the remembered
 * module row of Hide Categories, 2 hides the info banner of the VLC player,
 * 3 attaches the category adapter of Movies/Series on the main thread, 4 hides the Live TV banner.
 */
public final class UpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public UpdateTask(HideCategoriesFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public UpdateTask(VLCPlayerFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    public UpdateTask(MoviesSeriesFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public UpdateTask(LiveTvFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                HideCategoriesFragment fragment = (HideCategoriesFragment) this.target;
                ((VerticalGridView) fragment.requireView().findViewById(R.id.module_recycler_view))
                        .findViewHolderForAdapterPosition(fragment.lastVisibleIndex).itemView.performClick();
                return;
            }
            case 2:
                ((VLCPlayerFragment) this.target).channelInfoLayout.setVisibility(View.GONE);
                return;
            case 3: {
                MoviesSeriesFragment fragment = (MoviesSeriesFragment) this.target;
                fragment.categoryRecyclerView.setAdapter(fragment.categoryAdapter);
                return;
            }
            default:
                ((LiveTvFragment) this.target).hideChannelInfo();
                return;
        }
    }
}
