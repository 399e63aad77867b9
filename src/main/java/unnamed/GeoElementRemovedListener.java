/*
 * Receives geo-element removal messages through an Otto subscriber method and passes each one to
 * the map view controller, which does all the handling.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.squareup.otto.Subscribe;

/**
 * @see BaseSubscriber
 */
public class GeoElementRemovedListener extends BaseSubscriber {
    @NonNull
    private final MapViewController mMapViewController;

    public GeoElementRemovedListener(@NonNull MapViewController mapViewController) {
        mMapViewController = mapViewController;
    }

    @Subscribe
    public void onGeoElementRemoved(GeoElementMessage message) {
        // No filtering here: every delivered message reaches the controller unchanged.
        mMapViewController.handleGeoElementRemoved(message);
    }
}
