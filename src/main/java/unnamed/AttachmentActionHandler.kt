/*
 * Carries out the attachment menu's actions: rename opens a rename dialog on the container's
 * activity, remove deletes the item from the shared attachment list, and save hands the item to
 * the media controller.
 */
package unnamed

/**
 * Default implementations of the attachment action menu item functionality.
 */
open class AttachmentActionHandler(
        private val dependencyContainer: DependencyContainer,
        private val attachmentItems: AttachmentItemList,
        private val mediaAttachmentService: AttachmentMediaController) : AttachmentMenuBuilder.ActionCallback {

    override fun onRename(attachmentItem: AttachmentItem2) {
        val parent = dependencyContainer.activity
        showRenameDialog(parent, attachmentItem)
    }

    override fun onRemove(attachmentItem: AttachmentItem2) {
        val attachments = attachmentItems.items
        attachments.remove(attachmentItem)
    }

    override fun onSave(attachmentItem: AttachmentItem2) {
        mediaAttachmentService.saveMedia(attachmentItem)
    }
}
