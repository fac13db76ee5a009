package app.ui;

import java.util.Comparator;

import app.stream.StreamCategory;

// ज्ञान योग - ItemComparator — stream category comparator using listPosition.
// धर्म - Compares two StreamCategory items by listPosition.
public final class ItemComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t10, T t11) {
        // Both items are cast to StreamCategory, so any other element type throws
        // ClassCastException.
        return q5.l_2.c(((StreamCategory) t10).listPosition, ((StreamCategory) t11).listPosition);
    }
}
