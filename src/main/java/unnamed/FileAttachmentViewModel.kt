package unnamed

import android.support.annotation.LayoutRes

/**
 * View-model for a file attachment displayed in a list.
 */
class FileAttachmentViewModel(@LayoutRes layoutResId: Int,
                              private val fileAttachmentItem: FileAttachmentItem) :
        AttachmentViewModel(layoutResId, fileAttachmentItem)
