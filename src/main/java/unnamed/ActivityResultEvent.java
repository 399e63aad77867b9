package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * A POJO that represents a result event on an activity.
 */
public class ActivityResultEvent extends ActivityEvent {

    private int mRequestCode;
    private int mResultCode;
    private Intent mData;

    /**
     * Constructor for an instance of this event.
     *
     * @param activity    The activity involved in the event.
     * @param requestCode The original request code
     * @param resultCode  The returned result code
     * @param data        An Intent, which can return result data to the
     *                    originator
     */
    public ActivityResultEvent(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
        super(activity);
        mRequestCode = requestCode;
        mResultCode = resultCode;
        // data may be null when the started activity returned no result intent.
        mData = data;
    }

    /**
     * Gets the request code.
     *
     * @return the request code
     */
    public int getRequestCode() {
        return mRequestCode;
    }

    /**
     * Gets a value indicating whether the result ok.
     *
     * @return true if the result code is ok
     */
    public boolean isResultOk() {
        // Only RESULT_OK gives true. RESULT_CANCELED and any custom code give false, and the raw
        // code has no getter.
        return mResultCode == Activity.RESULT_OK;
    }

    /**
     * Gets the intent data.
     *
     * @return the intent data
     */
    public Intent getData() {
        return mData;
    }
}
