package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * A simple POJO that holds a reference to the {@link Activity} where the event
 * occurred.
 */
public abstract class ActivityEvent {

    @NonNull
    private final Activity mActivity;

    /**
     * Constructor for an instance of this event.
     *
     * @param activity The activity involved in the event.
     */
    public ActivityEvent(@NonNull Activity activity) {
        // @NonNull is only an annotation. Nothing checks the argument at runtime.
        mActivity = activity;
    }
}
