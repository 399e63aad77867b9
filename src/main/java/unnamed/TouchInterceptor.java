package unnamed;

import android.view.MotionEvent;

/**
 * Only groups TouchListener. A listener returns true from onInterceptTouch to take the event.
 */
public interface TouchInterceptor {

  /**
   * A listener whose {@link #onInterceptTouch(MotionEvent)} method is given a chance to act on MotionEvents
   * by consuming the event
   */
  public interface TouchListener {
    /**
     * The listener can act upon the event as it desires and indicate whether or not the event should be intercepted.
     *
     * @param ev the MotionEvent
     * @return True if the event should be intercepted
     */
    boolean onInterceptTouch(MotionEvent ev);
  }
}
