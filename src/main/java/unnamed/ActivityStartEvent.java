package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * A POJO that represents a start event on an activity.
 */
public class ActivityStartEvent extends ActivityEvent {
    /**
     * Constructor for an instance of this event.
     *
     * @param activity The activity involved in the event.
     */
    public ActivityStartEvent(@NonNull Activity activity) {
        // This event carries only the activity and has no fields of its own.
        super(activity);
    }
}
