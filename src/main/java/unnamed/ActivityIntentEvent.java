package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * A POJO that represents an intent event on an activity.
 */
public class ActivityIntentEvent extends ActivityEvent {

    /**
     * No getter exists, so the intent is stored but not exposed.
     */
    private final Intent mIntent;

    /**
     * Constructor for an instance of this event.
     *
     * @param activity The activity involved in the event.
     * @param intent The intent involved in the event.
     */
    public ActivityIntentEvent(@NonNull Activity activity, Intent intent) {
        super(activity);
        // The intent is not marked @NonNull, so null is accepted.
        mIntent = intent;
    }
}
