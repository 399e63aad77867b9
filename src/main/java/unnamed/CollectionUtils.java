package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Utilities for collections. Every check accepts null.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Whether the two collections share at least one element.
     */
    public static boolean containsAny(Collection<?> collection, Collection<?> candidates) {
        if (isEmpty(collection) || isEmpty(candidates)) {
            return false;
        }
        return !Collections.disjoint(collection, candidates);
    }

    /**
     * The elements added and removed between an old and a new list, compared by equals, each in
     * the order of its list.
     */
    public static <T> Diff<T> diff(List<T> oldList, List<T> newList) {
        List<T> oldItems = oldList != null ? oldList : Collections.<T>emptyList();
        List<T> newItems = newList != null ? newList : Collections.<T>emptyList();
        List<T> added = new ArrayList<>();
        for (T item : newItems) {
            if (!oldItems.contains(item)) {
                added.add(item);
            }
        }
        List<T> removed = new ArrayList<>();
        for (T item : oldItems) {
            if (!newItems.contains(item)) {
                removed.add(item);
            }
        }
        return new Diff<>(added, removed);
    }

    public static final class Diff<T> {
        private final List<T> mAdded;
        private final List<T> mRemoved;

        private Diff(List<T> added, List<T> removed) {
            mAdded = added;
            mRemoved = removed;
        }

        public List<T> getAdded() {
            return mAdded;
        }

        public List<T> getRemoved() {
            return mRemoved;
        }
    }
}
