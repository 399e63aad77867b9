package unnamed

import android.view.View

/**
 * An interface for receiving click events.
 */
interface AttachmentClickListener {
    /**
     * Notifies the listener of a click event on the specified view that represents
     * the specified attachment item.
     *
     * @param view           The clicked on view.
     * @param attachmentItem The attachment item represented by the clicked on view.
     */
    fun onClick(view: View, attachmentItem: AttachmentItem2)
}
