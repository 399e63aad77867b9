package unnamed

import android.databinding.ObservableList
import android.support.design.widget.Snackbar
import com.esri.appframework.R

/**
 * Shows and configures snackbars for attachments events.
 */
class AttachmentSnackbarPresenter(
        private val snackbarHelper: SnackbarHelper,
        private val attachmentItems: AttachmentItemList,
        private val renameActionCallback: (AttachmentItem2) -> Unit,
        private val undoRemovedActionCallback: (AttachmentItem2) -> Unit
) : Activatable {

    /**
     * A single instance is kept so that deactivate removes the same listener that
     * activate added.
     */
    private val onListChangedCallback: AttachmentListChangeListener = AttachmentListChangeListener()

    //region Observe attachment list changes

    override fun activate() {
        // Must be paired with deactivate; the list holds this listener, and through it the
        // presenter, until then.
        attachmentItems.items.addCallback(onListChangedCallback)
    }

    override fun deactivate() {
        attachmentItems.items.removeCallback(onListChangedCallback)
    }

    //endregion

    //region Show snack bars

    private fun showRenameSnackbar(attachmentItem: AttachmentItem2) {
        val text = AppContext.getApplicationContext().getString(R.string.eaf_attachment_media_captured_message, attachmentItem.name)
        snackbarHelper
                .makeSnackbar(
                        text,
                        Snackbar.LENGTH_LONG
                )
                .setAction(
                        R.string.eaf_attachment_rename_snackbar_action,
                        { renameActionCallback(attachmentItem) }
                )
                .show()
    }

    /**
     * A long snackbar confirming removal; undo is added only when the item still has a uri.
     */
    private fun showRemovedSnackbar(attachmentItem: AttachmentItem2) {
        val snackbar = snackbarHelper
                .makeSnackbarFromResource(
                        R.string.eaf_attachment_removed_message,
                        Snackbar.LENGTH_LONG
                )

        // Undo is only offered while the removed item still has its content
        if (attachmentItem.uri != null) {
            snackbar.setAction(R.string.eaf_undo) { undoRemovedActionCallback(attachmentItem) }
        }

        snackbar.show()
    }

    //endregion

    private inner class AttachmentListChangeListener : ObservableItemList.Callback<AttachmentItem2>() {

        override fun onItemRangeInserted(list: ObservableList<AttachmentItem2>?, positionStart: Int, itemCount: Int) {
            // Unchecked cast; the only list observed is attachmentItems.items, which holds
            // AttachmentItem2.
            handleInserted(list as ObservableItemList<AttachmentItem2>?, positionStart, itemCount)
        }

        /**
         * Only the first item of an inserted range counts, so a batch insert shows at most one
         * snackbar, and only for captured media.
         */
        fun handleInserted(items: ObservableItemList<AttachmentItem2>?, positionStart: Int, itemCount: Int) {
            itemsInRange(items, positionStart, itemCount)?.firstOrNull()?.let {
                if (it.captured) {
                    showRenameSnackbar(it)
                }
            }
        }

        /**
         * Only the first item of a removed range gets a snackbar.
         */
        override fun onItemRangeRemoving(items: ObservableItemList<AttachmentItem2>?, positionStart: Int, itemCount: Int) {
            itemsInRange(items, positionStart, itemCount)?.firstOrNull()?.let {
                showRemovedSnackbar(it)
            }
        }
    }
}
