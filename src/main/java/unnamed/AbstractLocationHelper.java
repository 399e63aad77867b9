/*
 * Gives location adapters a shared listener set: subclasses call notifyListeners with each new
 * fix, and every registered LocationUpdateListener receives it in turn.
 */
package unnamed;

import android.location.Location;
import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbstractLocationHelper implements LocationHelperAdapter {

    /**
     * A copy-on-write set ignores duplicate adds and lets listeners be added or removed while
     * notifyListeners is iterating.
     */
    private final Collection<LocationUpdateListener> mListeners = new CopyOnWriteArraySet<>();

    @Override
    public final void addListener(@NonNull LocationUpdateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public final void removeListener(@NonNull LocationUpdateListener listener) {
        mListeners.remove(listener);
    }

    public final void notifyListeners(Location location) {
        for (LocationUpdateListener listener : mListeners) {
            listener.onLocationChanged(location);
        }
    }
}
