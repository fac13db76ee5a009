package app.ui;

import java.util.Comparator;

import app.stream.StreamInfo;

// ज्ञान योग - ItemComparator — channel comparator using listPosition.
// धर्म - Compares two StreamInfo items by listPosition.
public final class ItemComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t10, T t11) {
        return Integer.compare(((StreamInfo) t10).listPosition, ((StreamInfo) t11).listPosition);
    }
}
