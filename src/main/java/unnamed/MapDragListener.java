package unnamed;

import android.graphics.Point;

/**
 * A map gesture listener that responds to drag events.
 */
public interface MapDragListener extends MapGestureListener<MapViewTouchController> {
    /**
     * Called for a drag start event.
     * @param screenPoint the screen point that was dragged
     * @param mapPoint the map point that was dragged, if applicable
     * @return {@code true} if the event was consumed
     */
    boolean onDragStart(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint);

    /**
     * Called for a drag end event.
     * @param screenPoint the screen point that was dragged
     * @param mapPoint the map point that was dragged, if applicable
     */
    void onDragEnd(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint);
}
