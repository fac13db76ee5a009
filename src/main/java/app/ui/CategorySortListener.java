/*
 * Serves the movies/series screen in two roles: a long press on a video item switches the fragment
 * into category sort mode, and a fragment result carrying the chosen sort order applies that
 * order. Both paths work directly on the fragment's public fields, so its lists, adapters and
 * recycler views must already exist when either callback fires. After handling a result, the
 * SortRequest listener registration on the activity's fragment manager is cleared, so each new
 * sort request needs a fresh registration.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment;
import com.ixbeza.legendpro.R;

import app.stream.RepositoryProvider;
import app.ui2.ItemClickSupport;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public final class CategorySortListener implements ItemClickSupport.ItemLongClickListener, FragmentResultListener {
    public final MoviesSeriesFragment fragment;

    /**
     * Only the fragment is kept; the int argument has no effect on how the listener behaves.
     */
    public CategorySortListener(MoviesSeriesFragment moviesSeriesFragment, int i) {
        this.fragment = moviesSeriesFragment;
    }

    /**
     * Reads the SortRequest int from the bundle and stores it in the fragment so later code sees
     * the current order. It then sorts the fragment's videos list in place through the repository
     * and redraws the whole adapter, because any row may have moved.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        MoviesSeriesFragment moviesSeriesFragment = this.fragment;
        int marker = MoviesSeriesFragment.INIT_MARKER;
        Objects.requireNonNull(moviesSeriesFragment);
        moviesSeriesFragment.sortPreference = bundle.getInt("SortRequest");
        RepositoryProvider.getRepository(moviesSeriesFragment.requireContext()).sortStreams(moviesSeriesFragment.videos, moviesSeriesFragment.sortPreference);
        moviesSeriesFragment.videoAdapter.notifyDataSetChanged();
        moviesSeriesFragment.videoRecyclerView.requestFocus();
        // Clearing the listener makes it one-shot: a later SortRequest result is not handled until
        // a listener is registered again.
        moviesSeriesFragment.requireActivity().getSupportFragmentManager().clearFragmentResultListener("SortRequest");

    }

    /**
     * Enters sort mode by setting the flag, dimming the video list and highlighting the selected
     * category row. Returning true reports the long click as handled.
     */
    @Override
    public boolean onItemLongClick(RecyclerView parent, int position, View view) {
        MoviesSeriesFragment moviesSeriesFragment = this.fragment;
        moviesSeriesFragment.isSortMode = true;
        // setForeground is available on every View only from API 23, so older devices skip the
        // dark overlay.
        if (Build.VERSION.SDK_INT >= 23) {
            ViewGroup videoRecyclerView = moviesSeriesFragment.videoRecyclerView;
            Context context = moviesSeriesFragment.requireContext();
            videoRecyclerView.setForeground(ContextCompat.getDrawable(context, R.color.black_overlay));
        }
        moviesSeriesFragment.categoryRecyclerView.setCategory(true);
        moviesSeriesFragment.categoryAdapter.highlightFocused = true;
        // focusedPosition is set before notifyItemChanged so the rebound row already sees the new
        // highlight state.
        moviesSeriesFragment.categoryAdapter.focusedPosition = moviesSeriesFragment.categoryRecyclerView.getSelectedPosition();
        moviesSeriesFragment.categoryAdapter.notifyItemChanged(moviesSeriesFragment.categoryRecyclerView.getSelectedPosition());
        moviesSeriesFragment.categoryRecyclerView.setSortMode(true);
        return true;
    }
}
