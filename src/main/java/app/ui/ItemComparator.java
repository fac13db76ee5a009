/*
 * Compares StreamInfo items by ascending listPosition, so positions 5, 2, 9 sort to 2, 5, 9.
 */
package app.ui;

import java.util.Comparator;

import app.stream.StreamInfo;

/**
 * Orders streams by listPosition.
 */
public final class ItemComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t10, T t11) {
        return Integer.compare(((StreamInfo) t10).listPosition, ((StreamInfo) t11).listPosition);
    }
}
