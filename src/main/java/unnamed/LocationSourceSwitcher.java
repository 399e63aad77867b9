/*
 * Swaps a LocationDisplay to a new location source only after that source has started, then stops
 * the old source and runs an optional callback. The swap happens inside a started listener, so the
 * display keeps its old source until startup completes; the second method supplies the display's
 * present source as the one to stop.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;

/**
 * Utility class to streamline the change of LocationDataSource for a LocationDisplay. It provides a hook to do
 * something after the switch of LocationDataSource is complete.
 */
public class LocationSourceSwitcher {
    public static void switchLocationDataSource(@NonNull final LocationDisplay locationDisplay, final LocationDataSource currentLocationDataSource, @NonNull final LocationDataSource newLocationDataSource, final Runnable runAfter) {
        newLocationDataSource.addStartedListener(new Runnable() {
            @Override
            public void run() {
                locationDisplay.setLocationDataSource(newLocationDataSource);
                if (currentLocationDataSource != null) {
                    currentLocationDataSource.stop();
                }
                if (runAfter != null) {
                    runAfter.run();
                }
                // Removing itself makes the listener fire once, even if the source is started
                // again later.
                newLocationDataSource.removeStartedListener(this);
            }
        });
        newLocationDataSource.startAsync();
    }

    public static void switchFromCurrentLocationDataSource(@NonNull LocationDisplay locationDisplay, @NonNull LocationDataSource newLocationDataSource, Runnable runAfter) {
        switchLocationDataSource(locationDisplay, locationDisplay.getLocationDataSource(), newLocationDataSource, runAfter);
    }
}
