package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * A POJO that represents a pause event on an activity.
 */
public class ActivityPauseEvent extends ActivityEvent {
    /**
     * Constructor for an instance of this event.
     *
     * @param activity The activity involved in the event.
     */
    public ActivityPauseEvent(@NonNull Activity activity) {
        super(activity);
    }
}
