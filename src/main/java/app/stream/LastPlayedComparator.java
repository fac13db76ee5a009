package app.stream;

import java.util.Comparator;

import comparison.ComparatorUtils;

public final class LastPlayedComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Arguments are passed as (b, a), which reverses whatever order ComparatorUtils.compare
        // gives for lastPlayed.
        return ComparatorUtils.compare(((StreamInfo) b).lastPlayed, ((StreamInfo) a).lastPlayed);
    }
}
