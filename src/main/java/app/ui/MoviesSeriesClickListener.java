/*
 * Click listener whose stored action code chooses which movies/series fragment method a click
 * calls. Several instances can share one fragment, each with its own code.
 */
package app.ui;

import android.view.View;

import com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment;

public final class MoviesSeriesClickListener implements View.OnClickListener {
    public final int action;
    public final MoviesSeriesFragment fragment;

    public MoviesSeriesClickListener(MoviesSeriesFragment moviesSeriesFragment, int i) {
        this.action = i;
        this.fragment = moviesSeriesFragment;
    }

    @Override
    public final void onClick(View view) {
        MoviesSeriesFragment moviesSeriesFragment;
        int marker;
        // Codes 0 and 2 both open the sort dialog and code 1 opens search with 2. Any other code,
        // for example 3 or 7, opens search with 3.
        switch (this.action) {

            case 0:
                moviesSeriesFragment = this.fragment;
                marker = MoviesSeriesFragment.INIT_MARKER;
                moviesSeriesFragment.openSortDialog();
                return;
            case 1:
                moviesSeriesFragment = this.fragment;
                marker = MoviesSeriesFragment.INIT_MARKER;
                moviesSeriesFragment.openSearch(2);
                return;
            case 2:
                moviesSeriesFragment = this.fragment;
                marker = MoviesSeriesFragment.INIT_MARKER;
                moviesSeriesFragment.openSortDialog();
                return;
            default:
                moviesSeriesFragment = this.fragment;
                marker = MoviesSeriesFragment.INIT_MARKER;
                moviesSeriesFragment.openSearch(3);
                return;
        }

    }
}
