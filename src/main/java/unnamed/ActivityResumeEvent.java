package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * A POJO that represents a resume event on an activity.
 */
public class ActivityResumeEvent extends ActivityEvent {
    /**
     * Constructor for an instance of this event.
     *
     * @param activity The activity involved in the event.
     */
    public ActivityResumeEvent(@NonNull Activity activity) {
        super(activity);
    }
}
