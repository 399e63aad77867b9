/*
 * Keeps two lists of attachment items for one feature: a saved list for what the server holds, and
 * a current list the user edits, built from per-type copies. fetchAttachments fills both lists
 * from the service, and uri and status changes on a current item are mirrored onto the saved item
 * with the same id. AttachmentChanges compares the two lists to get the additions, modifications
 * and removals that commit passes to applyEdits. A result without errors then copies current onto
 * saved. feature must be set before fetching or committing, and one flag shared by all instances
 * allows only one commit at a time.
 */
package unnamed

import android.databinding.Observable
import com.esri.appframework.models.attachments.service.FeatureAttachmentService
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Class to manage one or more attachments.  Downloads the current attachments from the
 * server and gives you both the original attachments, as a snapshot, and the current
 * editable attachments.
 */
class AttachmentManager(
        private val featureAttachmentService: FeatureAttachmentService,
        val savedAttachmentItems: AttachmentItemList,
        private val currentAttachmentItems: AttachmentItemList) {

    val fetchFailedEvent = EventDispatcher<Throwable>()
    /**
     * Must be assigned before fetchAttachments or commit, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var feature: ArcGISFeature

    /**
     * Start fetching attachments from server for display to user.
     * Fetch failures are dispatched to `fetchFailedEvent`.
     */
    fun fetchAttachments() {
        // A null result or a null error is ignored, so neither the lists nor fetchFailedEvent
        // change in that case.
        featureAttachmentService.fetchAttachmentItems(feature).addDoneCallbacks({
                    it?.let { replaceItems(it) }
                }, {
            it?.let { fetchFailedEvent.dispatch(this, it) }
        })
    }

    /**
     * Holds the same two list objects that replaceItems, revertChanges and copyCurrentToSaved
     * update in place.
     */
    private val diffCalculator = AttachmentChanges(savedAttachmentItems, currentAttachmentItems)

    fun hasPendingChanges(): Boolean {
        return diffCalculator.allChanges.size + diffCalculator.modifiedItems.size + diffCalculator.removedItems.size > 0
    }

    /**
     * Commit any modifications, additions, and removals back to the server.
     */
    fun commit(): ListenableFuture<FeatureAttachmentService.WriteResult> {
        // Atomically claims the shared flag, so a second call made while any instance's commit is
        // outstanding throws instead of waiting.
        if (!performingCommitOperation.compareAndSet(false, true)) {
            throw RuntimeException("Another commit operation is already in progress.")
        }

        val callable = ListenableFutureTask.ValueCallable<FeatureAttachmentService.WriteResult>()
        val future = ListenableFutureTask(callable)

        (featureAttachmentService.applyEdits(
                        feature,
                        diffCalculator.allChanges,
                        diffCalculator.modifiedItems,
                        diffCalculator.removedItems)).addDoneCallbacks({
                    // The flag is released first, so a new commit can start even when the caller
                    // has cancelled the future.
                    performingCommitOperation.set(false)
                    if (!future.isCancelled) {
                        // A null result counts as error-free here and overwrites saved with
                        // current; a result with errors leaves saved untouched, so the edits still
                        // show as pending.
                        if (it?.hasErrors() != true) {
                            copyCurrentToSaved()
                        }
                        callable.setItem(it)
                        future.run()
                    }
                }, {
            onCommitFailed(it, future)
        })

        return future
    }

    /**
     * Replaces current with fresh copies of saved; unlike the copies made in replaceItems, these
     * get no mirroring callback.
     */
    fun revertChanges() {
        currentAttachmentItems.items.setAll(copyItems(savedAttachmentItems.items))
    }

    private fun copyCurrentToSaved() {
        savedAttachmentItems.items.updateAll(copyItems(currentAttachmentItems.items))
    }

    private fun copyItems(sourceItems: List<AttachmentItem2>): List<AttachmentItem2> {
        val items = ArrayList<AttachmentItem2>(sourceItems.size)
        sourceItems.mapTo(items) { copyItem(it) }
        return items
    }

    /**
     * Saved keeps the fetched objects themselves while current gets copies, so the two lists never
     * share an item and only the current copies mirror their changes back.
     */
    private fun replaceItems(items: Collection<AttachmentItem2>) {
        var saved = listOf<AttachmentItem2>()
        var current = listOf<AttachmentItem2>()
        items.forEach {
            saved += it
            current += copyItem(it)
                    .also { registerPropertyCallback(it) }
        }
        savedAttachmentItems.items.setAll(saved)
        currentAttachmentItems.items.setAll(current)
    }

    private fun copyItem(item: AttachmentItem2): AttachmentItem2 {
        // Any subclass other than these four makes copying, and with it fetch, revert and commit
        // success, throw.
        val copy = when (item) {
            is PhotoAttachmentItem -> PhotoAttachmentItem(item)
            is VideoAttachmentItem -> VideoAttachmentItem(item)
            is AudioAttachmentItem -> AudioAttachmentItem(item)
            is FileAttachmentItem -> FileAttachmentItem(item)
            else -> throw RuntimeException("Unknown type: ${item.javaClass.name}")
        }
        restoreDownloadState(copy)
        return copy
    }

    /**
     * If the attachment is already cached, the copy starts as DOWNLOADED with the cached uri;
     * items without an attachment are left unchanged.
     */
    private fun restoreDownloadState(item: AttachmentItem2) {
        val cache = AttachmentCache.getInstance()
        item.attachment?.let {
            if (cache.isCached(item.feature, it)) {
                item.status = AttachmentItem2.AttachmentStatus.DOWNLOADED
                item.uri = cache.getCachedUri(item.feature, it)
            }
        }
    }

    // Mirrors uri and status changes of a current item onto its saved counterpart.
    private fun registerPropertyCallback(attachmentItem: AttachmentItem2) {
        attachmentItem.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                when (propertyId) {
                    BindingKeys.uri -> {
                        findMatch(attachmentItem, savedAttachmentItems)?.uri = attachmentItem.uri
                    }
                    BindingKeys.status -> {
                        findMatch(attachmentItem, savedAttachmentItems)?.status = attachmentItem.status
                    }
                }
            }
        })
    }

    /**
     * Linear scan that returns the first item with an equal id, or null.
     */
    private fun findMatch(attachmentItem: AttachmentItem2, itemList: AttachmentItemList): AttachmentItem2? {
        itemList.items.forEach {
            if (attachmentItem.id == it.id)
                return it
        }
        return null
    }

    // Wraps the retry callback so that a successful retry copies the current items to the saved ones.
    private fun handleApplyEditsError(error: FeatureAttachmentService.ApplyEditsException) {
        val function = error.retryCallback
        error.retryCallback = {
            function().also {
                it.addDoneCallbacks({
                    copyCurrentToSaved()
                }, {
                    // A retry that fails again with an ApplyEditsException has its own callback
                    // wrapped the same way, so any later successful retry still updates saved.
                    it?.let {
                        it.findApplyEditsException()?.let { handleApplyEditsError(it) }
                    }
                })
            }
        }
    }

    private fun onCommitFailed(
        it: Throwable?,
        future: ListenableFutureTask<FeatureAttachmentService.WriteResult>
    ) {
        performingCommitOperation.set(false)
        if (!future.isCancelled) {
            it?.let {
                it.findApplyEditsException()?.let {
                    handleApplyEditsError(it)
                }
            }
            // The error is passed on after its retry callback has been wrapped, so a caller
            // retrying through it gets the copy-to-saved step.
            future.setException(it)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so one flag is shared by every AttachmentManager in the
         * process.
         */
        private val performingCommitOperation = AtomicBoolean(false)
    }
}
