package unnamed;

import android.view.MotionEvent;

/**
 * A map gesture listener that responds to fling events.
 */
public interface MapFlingListener extends MapGestureListener<MapViewTouchController> {
    /**
     * Called for a fling event.
     * @param e1 the first motion event of the last ACTION_DOWN event
     * @param e2 the second motion event
     * @param velocityX the speed along the x-axis
     * @param velocityY the speed along the y-axis
     * @return {@code true} if the event was consumed
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
