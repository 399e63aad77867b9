package unnamed

import android.view.View

/**
 * JvmOverloads gives Java callers a constructor without the default listener.
 */
class StatusRoutingListener @JvmOverloads constructor(
        private val statusListenerMap: Map<AttachmentItem2.AttachmentStatus, AttachmentClickListener>,
        private val defaultAttachmentItemListener: AttachmentClickListener? = null) : AttachmentClickListener {

  override fun onClick(view: View, attachmentItem: AttachmentItem2) {
    val listener = statusListenerMap[attachmentItem.status]
    // Falls back to the default listener when no listener is mapped to the item's status
    when {
      listener != null -> listener.onClick(view, attachmentItem)
      // With neither a mapped nor a default listener, the click is dropped.
      defaultAttachmentItemListener != null -> defaultAttachmentItemListener.onClick(view, attachmentItem)
    }
  }
}
