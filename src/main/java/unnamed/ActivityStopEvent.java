package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * A POJO that represents a stop event on an activity.
 */
public class ActivityStopEvent extends ActivityEvent {
    /**
     * Constructor for an instance of this event.
     *
     * @param activity The activity involved in the event.
     */
    public ActivityStopEvent(@NonNull Activity activity) {
        // This event carries only the activity and has no fields of its own.
        super(activity);
    }
}
