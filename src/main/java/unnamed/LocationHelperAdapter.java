/*
 * Contract between LocationHelper and a location source: start and stop control updates, and
 * registered LocationUpdateListeners receive each new location.
 */
package unnamed;

import android.location.Location;

public interface LocationHelperAdapter {

    public void start();
    public void addListener(LocationUpdateListener locationUpdateListener);
    public void stop();
    public void removeListener(LocationUpdateListener locationUpdateListener);

    /**
     * Callback for notifying LocationHelper objects about the
     * location change.
     */
    public interface LocationUpdateListener {
        public void onLocationChanged(Location location);
    }

}
