package unnamed

import android.support.annotation.LayoutRes
import android.view.View

/**
 * A view-model that represents a photo attachment in the attachment list.
 */
class PhotoAttachmentViewModel(
        @LayoutRes layoutResId: Int,
        photoAttachmentItem: PhotoAttachmentItem) : AttachmentViewModel(layoutResId, photoAttachmentItem) {

    override fun onClick(view: View) {
        super.onClick(view)
        val viewModel = toolbarViewModel ?: return
        // isReadOnly holds isEditable, so the toolbar ends up active exactly when it is not
        // editable.
        val isReadOnly = toolbarViewModel?.isEditable ?: true
        viewModel.isActive = !isReadOnly
    }
}
