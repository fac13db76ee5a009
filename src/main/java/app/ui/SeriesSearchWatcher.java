package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixbeza.iboplayerpro.fragments.SearchFragment;

import app.stream.RepositoryProvider;
import app.ui.adapter.PosterGridAdapter;

/**
 * Search input of the series search: each change filters the series by title and shows the result.
 */
public final class SeriesSearchWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public SeriesSearchWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.results = SearchFragment.filterResults(fragment, RepositoryProvider.getRepository(fragment.requireContext()).seriesStreams, s.toString());
        fragment.posterAdapter = new PosterGridAdapter(fragment.getContext(), fragment.results);
        fragment.searchGridView.setAdapter(fragment.posterAdapter);
    }
}
