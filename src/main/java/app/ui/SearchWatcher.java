package app.ui;

import android.text.TextWatcher;

import com.ixbeza.iboplayerpro.fragments.SearchFragment;

/**
 * Base of the three search inputs of SearchFragment: only the text after a change matters, each
 * subclass filters its own list in afterTextChanged.
 */
public abstract class SearchWatcher implements TextWatcher {
    public final SearchFragment fragment;

    protected SearchWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
