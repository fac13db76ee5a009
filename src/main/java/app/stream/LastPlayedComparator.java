/*
 * Orders StreamInfo objects by descending lastPlayed, comparing the arguments in swapped order.
 */
package app.stream;

import java.util.Comparator;


public final class LastPlayedComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Long.compare(((StreamInfo) b).lastPlayed, ((StreamInfo) a).lastPlayed);
    }
}
