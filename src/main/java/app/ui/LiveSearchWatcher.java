package app.ui;

import android.text.Editable;

import com.ixbeza.iboplayerpro.fragments.SearchFragment;

import app.stream.RepositoryProvider;
import app.ui.adapter.ChannelAdapter;

/**
 * Search input of the live channels search: each change filters the live channels by title and shows the result.
 */
public final class LiveSearchWatcher extends SearchWatcher {

    public LiveSearchWatcher(SearchFragment fragment) {
        super(fragment);
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.results = SearchFragment.filterResults(fragment, RepositoryProvider.getRepository(fragment.requireContext()).liveStreams, s.toString());
        fragment.resultAdapter = new ChannelAdapter(fragment.getContext(), fragment.results, true);
        fragment.searchGridView.setAdapter(fragment.resultAdapter);
    }
}
