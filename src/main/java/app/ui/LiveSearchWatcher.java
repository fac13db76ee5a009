package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixbeza.iboplayerpro.fragments.SearchFragment;

import app.stream.RepositoryProvider;
import app.ui.adapter.ChannelAdapter;

/**
 * Search input of the live channels search: each change filters the live channels by title and shows the result.
 */
public final class LiveSearchWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public LiveSearchWatcher(SearchFragment fragment) {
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
        fragment.results = SearchFragment.filterResults(fragment, RepositoryProvider.getRepository(fragment.requireContext()).liveStreams, s.toString());
        fragment.resultAdapter = new ChannelAdapter(fragment.getContext(), fragment.results, true);
        fragment.searchGridView.setAdapter(fragment.resultAdapter);
    }
}
