/*
 * Writes a failed attachment item creation, with its throwable if any, to the Android error log.
 */
package unnamed

import android.util.Log

internal object AttachmentErrorLogger {
    fun logError(throwable: Throwable?) {
        Log.e(TAG, "Failed to create AttachmentItem", throwable)
    }

    private val TAG = "AttachmentsViewModel"
}
