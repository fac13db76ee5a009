/*
 * Orders StreamCategory items by ascending listPosition; Integer.compare avoids the overflow that
 * subtracting extreme values could cause.
 */
package app.ui;

import app.stream.StreamCategory;

import java.util.Comparator;

public final class SortKeyComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Integer.compare(((StreamCategory) obj).listPosition,
                ((StreamCategory) obj2).listPosition);
    }
}
