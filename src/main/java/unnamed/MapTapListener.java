package unnamed;

import android.graphics.Point;

/**
 * A map gesture listener that responds to single taps.
 */
public interface MapTapListener extends MapGestureListener<MapViewTouchController> {
    /**
     * Called for a single tap event.
     * @param screenPoint the tapped screen point
     * @param mapPoint the tapped map point, if applicable
     * @param mapScale the map scale at the time of the event
     * @return {@code true} if the event was consumed
     */
    boolean onMapTap(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint, double mapScale);
}
