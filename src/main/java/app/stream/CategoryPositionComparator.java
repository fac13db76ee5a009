/*
 * Orders StreamCategory objects by ascending listPosition; elements of any other type fail the
 * cast.
 */
package app.stream;

import java.util.Comparator;


public final class CategoryPositionComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Integer.compare(((StreamCategory) a).listPosition, ((StreamCategory) b).listPosition);
    }
}
