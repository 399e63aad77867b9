/*
 * An ObservableArrayList whose removal methods first tell Callbacks which range is about to go.
 * The base class then removes the items and sends its usual change notices. Callbacks are picked
 * out by type when they are registered, so the normal registration is all they need.
 * remove(Object) goes through remove(int), so the notice is sent once.
 */
package unnamed;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An observable list that also tells its Callbacks about a removal before it happens, while the
 * removed items are still in the list.
 */
public class RemovalAwareObservableList<T> extends ObservableArrayList<T> {

    /**
     * Copy-on-write lets a callback add or remove callbacks while notifyRemoving loops over the
     * list.
     */
    private final List<Callback<T>> mCallbacks = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void addOnListChangedCallback(ObservableList.OnListChangedCallback listener) {
        super.addOnListChangedCallback(listener);
        // Any other listener gets only the base class notices.
        if (listener instanceof Callback) {
            mCallbacks.add((Callback<T>) listener);
        }
    }

    @Override
    public void removeOnListChangedCallback(ObservableList.OnListChangedCallback listener) {
        super.removeOnListChangedCallback(listener);
        // For a listener that never was a Callback, this leaves the list unchanged.
        mCallbacks.remove(listener);
    }

    @Override
    public T remove(int index) {
        // Sent before super removes the item, while it can still be read at index.
        notifyRemoving(index, 1);
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        // Skips the notice on an empty list, so no callback sees a zero-count range.
        if (!isEmpty()) {
            notifyRemoving(0, size());
        }
        super.clear();
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // A range whose toIndex is not above fromIndex sends no removing notice.
        if (toIndex > fromIndex) {
            notifyRemoving(fromIndex, toIndex - fromIndex);
        }
        super.removeRange(fromIndex, toIndex);
    }

    private void notifyRemoving(int positionStart, int itemCount) {
        for (Callback<T> callback : mCallbacks) {
            callback.onItemRangeRemoving(this, positionStart, itemCount);
        }
    }

    /**
     * A list callback with the extra removal notice; the other changes are ignored unless
     * overridden.
     */
    public abstract static class Callback<T> extends ObservableList.OnListChangedCallback<RemovalAwareObservableList<T>> {

        @Override
        public void onChanged(RemovalAwareObservableList<T> sender) {
        }

        @Override
        public void onItemRangeChanged(RemovalAwareObservableList<T> sender, int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeInserted(RemovalAwareObservableList<T> sender, int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeMoved(RemovalAwareObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(RemovalAwareObservableList<T> sender, int positionStart, int itemCount) {
        }

        /**
         * Called before the items are removed.
         */
        public abstract void onItemRangeRemoving(RemovalAwareObservableList<T> sender, int positionStart, int itemCount);
    }
}
