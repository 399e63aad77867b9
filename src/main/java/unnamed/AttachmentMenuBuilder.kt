/*
 * Builds the rename, remove and save menu entries for one attachment, each holding a Runnable that
 * forwards to ActionCallback. An entry is included only when its constructor flag, the readOnly
 * property and the item's status allow it. Disallowed entries are dropped, so the list may be
 * empty, and a null item yields null instead of a list. readOnly blocks rename and remove but not
 * save.
 */
package unnamed

import com.esri.appframework.R

/**
 * Creates list of attachment menu items. Callback methods are invoked when any action on the
 * given [AttachmentItem2] is performed.
 */
class AttachmentMenuBuilder(
        private val callback: ActionCallback,
        private val enableRename: Boolean,
        private val enableRemove: Boolean,
        private val enableSave: Boolean
) {
    /**
     * Read each time the menu is built, so changing it affects only later calls.
     */
    var readOnly: Boolean = false

    fun getMenuItems(attachmentItem: AttachmentItem2?): List<MenuItemViewModel>? =
            buildMenuItems(attachmentItem)

    /**
     * Entries keep the order rename, remove, save. With all flags on and readOnly false, a
     * DOWNLOADED item gets all three entries. A DOWNLOADING item gets none, since rename needs
     * LOCAL or DOWNLOADED, remove excludes DOWNLOADING, and save needs DOWNLOADED. An item with no
     * feature counts as editable for rename.
     */
    fun buildMenuItems(attachmentItem: AttachmentItem2?):
            List<MenuItemViewModel>? {
        return attachmentItem?.let {
            ListHelper.wrap(listOf(
                    if (canRename(attachmentItem)) createRenameItem(attachmentItem) else null,
                    if (canRemove(attachmentItem)) createRemoveItem(attachmentItem) else null,
                    if (canSave(attachmentItem)) createSaveItem(attachmentItem) else null
            ).filterNotNull())
        }
    }

    //region Determine if the operation is allowed

    private fun canRename(attachmentItem: AttachmentItem2) =
            !readOnly &&
            enableRename &&
            (attachmentItem.feature?.canEditAttachments() ?: true) &&
            (attachmentItem.status == AttachmentItem2.AttachmentStatus.LOCAL ||
            attachmentItem.status == AttachmentItem2.AttachmentStatus.DOWNLOADED)

    /**
     * Allowed for any status except DOWNLOADING, without consulting the feature's
     * canEditAttachments.
     */
    private fun canRemove(attachmentItem: AttachmentItem2) =
            !readOnly &&
            enableRemove &&
            attachmentItem.status != AttachmentItem2.AttachmentStatus.DOWNLOADING

    /**
     * Ignores readOnly and requires the attachment to already be downloaded.
     */
    private fun canSave(attachmentItem: AttachmentItem2) =
            enableSave &&
            attachmentItem.status == AttachmentItem2.AttachmentStatus.DOWNLOADED

    //endregion

    //region Create items

    private fun createRenameItem(attachmentItem: AttachmentItem2) =
            MenuItemViewModel(
                    R.menu.eaf_attachment_rename,
                    R.id.eaf_attachment_rename,
                    Runnable { callback.onRename(attachmentItem) }
            )

    private fun createRemoveItem(attachmentItem: AttachmentItem2) =
            MenuItemViewModel(
                    R.menu.eaf_attachment_remove,
                    R.id.eaf_attachment_remove,
                    Runnable { callback.onRemove(attachmentItem) })

    /**
     * The label depends on the item's concrete type, and other types get the generic file label.
     * All three variants share the same action id.
     */
    private fun createSaveItem(attachmentItem: AttachmentItem2) =
            MenuItemViewModel(
                    when(attachmentItem) {
                        is PhotoAttachmentItem -> R.menu.eaf_attachment_save_image
                        is VideoAttachmentItem -> R.menu.eaf_attachment_save_video
                        else -> R.menu.eaf_attachment_save_file
                    },
                    R.id.eaf_attachment_save,
                    Runnable { callback.onSave(attachmentItem) })

    //endregion

    //region Callback - event handlers definitions

    /**
     * Callback for actions performed by the user.
     */
    interface ActionCallback {
        // Each callback receives the item the menu was built for.
        fun onRename(attachmentItem: AttachmentItem2)
        fun onRemove(attachmentItem: AttachmentItem2)
        fun onSave(attachmentItem: AttachmentItem2)
    }

    //endregion
}
