package app.ui;

import android.text.Editable;

import com.ixbeza.iboplayerpro.fragments.SearchFragment;

import app.stream.RepositoryProvider;
import app.ui.adapter.PosterGridAdapter;

/**
 * Search input of the series search: each change filters the series by title and shows the result.
 */
public final class SeriesSearchWatcher extends SearchWatcher {

    public SeriesSearchWatcher(SearchFragment fragment) {
        super(fragment);
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.results = SearchFragment.filterResults(fragment, RepositoryProvider.getRepository(fragment.requireContext()).seriesStreams, s.toString());
        fragment.posterAdapter = new PosterGridAdapter(fragment.getContext(), fragment.results);
        fragment.searchGridView.setAdapter(fragment.posterAdapter);
    }
}
