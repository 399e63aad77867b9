/*
 * Wraps the ArcGIS feature attachment API for the app's attachment items: listing server
 * attachments, downloading them into a shared AttachmentCache and saving local adds, changes and
 * deletes. Each asynchronous step returns a ListenableFutureTask whose ValueCallable is given its
 * value before run() resolves it, and every callback checks isCancelled first so a cancelled
 * future is never completed again. Saving runs in order: applyEdits stages every per-item edit on
 * the feature, waits on an atomic countdown, then applyEditsToFeature pushes the edits to the
 * service table. After a clean save, added items are matched to their new server attachments and
 * their local content is copied into the cache. Failures carry the shared WriteResult inside an
 * ApplyEditsException.
 */
package com.esri.appframework.models.attachments.service

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.EditResult
import com.esri.arcgisruntime.data.FeatureEditResult
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.google.common.util.concurrent.FutureCallback
import unnamed.AttachmentCache
import unnamed.AttachmentItem2
import unnamed.AttachmentItemFactory
import unnamed.FutureCallbackAdapter
import unnamed.ListenableFutureTask
import unnamed.ProgressViewModel
import unnamed.addDoneCallbacks
import unnamed.findCause
import java.io.InputStream
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * A service which manages attachment operations for ArcGISFeature containers.
 */
class FeatureAttachmentService(private val context: Context) {

    /**
     * Resolves item content URIs, both for reading bytes into the cache and for asking the
     * platform for a MIME type.
     */
    private val contentResolver: ContentResolver = context.contentResolver
    /**
     * Shared cache instance that fetchAttachmentItems, the download methods and the post-save
     * caching step all read and write.
     */
    private val cache: AttachmentCache = AttachmentCache.getInstance()

    /**
     * Returns the list of feature attachments on the server.
     */
    fun fetchAttachments(feature: ArcGISFeature): ListenableFuture<List<Attachment>> {
        // Returns the runtime future unchanged; fetchAttachmentItems and reapplyAttachments both
        // build on it.
        return feature.fetchAttachmentsAsync()
    }

    /**
     * Returns the list of feature attachments on the server wrapped in an AttachmentItem container.
     */
    fun fetchAttachmentItems(feature: ArcGISFeature): ListenableFuture<List<AttachmentItem2>> {
        // The returned task only resolves once the item list is set and run() is called below;
        // cancelling it makes both callbacks do nothing.
        val callable = ListenableFutureTask.ValueCallable<List<AttachmentItem2>>()
        val task = ListenableFutureTask(callable)
        fetchAttachments(feature).addDoneCallbacks({ attachments ->
            if (!task.isCancelled) {
                val items = ArrayList<AttachmentItem2>()
                // A null attachment list resolves to an empty item list rather than an error.
                if (attachments != null) {
                    for (attachment in attachments) {
                        // Create an attachment item for the current attachment.
                        val item = AttachmentItemFactory(context, attachment).createItem(feature)
                        // Check whether the attachment has been downloaded to the cache.
                        if (cache.isCached(feature, attachment)) {
                            // Items already in the cache open as DOWNLOADED with their cached URI;
                            // all others keep whatever status the factory gave them.
                            item.status = AttachmentItem2.AttachmentStatus.DOWNLOADED
                            item.uri = cache.getCachedUri(feature, attachment)
                        }
                        items.add(item)
                    }
                }
                callable.setItem(items)
                task.run()
            }
        }, { throwable ->
            if (!task.isCancelled) {
                task.setException(throwable)
            }
        })
        return task
    }

    /**
     * Downloads the an attachment item for the specified feature and stores it in a local cache directory.
     */
    fun downloadAttachment(feature: ArcGISFeature, attachmentItem: AttachmentItem2) {
        // Moves the item through its download states: DOWNLOADING with an indeterminate progress
        // model, then DOWNLOADED with the cached URI, or back to REMOTE on failure or cancellation
        // with the progress cleared.
        cache.download(feature, attachmentItem.attachment, object : FutureCallbackAdapter<InputStream>() {
            override fun onLoadStart() {
                attachmentItem.status = AttachmentItem2.AttachmentStatus.DOWNLOADING
                val progress = ProgressViewModel()
                progress.setIndeterminate(true)
                attachmentItem.downloadProgress = progress
                // Clears any message left by an earlier failed attempt so a retry starts without a
                // stale error.
                attachmentItem.downloadErrorMessage = null
            }
            override fun onSuccess(result: InputStream?) {
                attachmentItem.status = AttachmentItem2.AttachmentStatus.DOWNLOADED
                attachmentItem.downloadProgress = null
                attachmentItem.uri = cache.getCachedUri(feature, attachmentItem.attachment)
            }
            override fun onFailure(throwable: Throwable?) {
                attachmentItem.status = AttachmentItem2.AttachmentStatus.REMOTE
                attachmentItem.downloadProgress = null
                // Keeps the failure text for display; a null throwable leaves the message null.
                attachmentItem.downloadErrorMessage = throwable?.getLocalizedMessage()
            }
            override fun onCancelled() {
                attachmentItem.status = AttachmentItem2.AttachmentStatus.REMOTE
                attachmentItem.downloadProgress = null
            }
        })
    }

    /**
     * Cancels a running download of the attachment item; its download callback then marks it remote again.
     */
    fun cancelDownload(feature: ArcGISFeature, attachmentItem: AttachmentItem2) {
        cache.cancel(feature, attachmentItem.attachment)
    }

    /**
     * Removes an attachment from the local cache.
     */
    fun removeAttachmentFromCache(feature: ArcGISFeature, attachmentItem: AttachmentItem2) {
        // Only the cached copy is removed; the attachment on the feature and server is left alone.
        cache.remove(feature, attachmentItem.attachment)
    }

    /**
     * Sends add, modify, and delete requests for the specified service feature, then applies the edits to the
     * service. A failed apply reports an [ApplyEditsException] which carries a retry callback.
     */
    fun applyEdits(feature: ArcGISFeature, addedItems: Collection<AttachmentItem2>?, modifiedItems: Collection<AttachmentItem2>?, deletedItems: Collection<AttachmentItem2>?): ListenableFuture<WriteResult> {
        // The same WriteResult is the value of this task and is filled in by every per-item
        // callback, so all results land in one object.
        val callable = ListenableFutureTask.ValueCallable<WriteResult>()
        val task = ListenableFutureTask(callable)
        val results = WriteResult()
        callable.setItem(results)
        // Starts at 1 so the count cannot reach zero while edits are still being started; the
        // extra count is released by the final call after the loops. Example: 2 adds and 1 delete
        // take it to 4, three completions bring it to 1, and the last call reaches 0.
        val operationCountdown = AtomicInteger(1)
        // Runs after each per-item edit finishes; only the call that brings the count to zero
        // starts the save, and a cancelled task skips it.
        val operationCountdownCallback = {
            if (operationCountdown.decrementAndGet() == 0 && !task.isCancelled) {
                // The save runs whether or not individual edits failed; their failures are already
                // recorded in results.
                applyEditsToFeature(feature, results, addedItems).addDoneCallbacks({ result ->
                    if (!task.isCancelled) {
                        callable.setItem(result)
                        task.run()
                    }
                }, { throwable ->
                    if (!task.isCancelled) {
                        task.setException(throwable)
                    }
                })
            }
        }
        if (addedItems != null) {
            // The count grows by the whole collection before any edit starts, so edits that finish
            // at once cannot drop it to zero early.
            operationCountdown.addAndGet(addedItems.size)
            for (item in addedItems) {
                addAttachment(feature, item).addDoneCallbacks({
                    // Successes and failures are both recorded and both count down, so one failed
                    // item never stops the save from running.
                    results.addResults.add(WriteResult.ItemResult(item, true))
                    operationCountdownCallback()
                }, { throwable ->
                    results.addResults.add(WriteResult.ItemResult(item, false, throwable))
                    operationCountdownCallback()
                })
            }
        }
        if (modifiedItems != null) {
            operationCountdown.addAndGet(modifiedItems.size)
            for (item in modifiedItems) {
                updateAttachment(feature, item).addDoneCallbacks({
                    results.modifyResults.add(WriteResult.ItemResult(item, true))
                    operationCountdownCallback()
                }, { throwable ->
                    results.modifyResults.add(WriteResult.ItemResult(item, false, throwable))
                    operationCountdownCallback()
                })
            }
        }
        if (deletedItems != null) {
            operationCountdown.addAndGet(deletedItems.size)
            for (item in deletedItems) {
                deleteAttachment(feature, item).addDoneCallbacks({
                    results.deleteResults.add(WriteResult.ItemResult(item, true))
                    operationCountdownCallback()
                }, { throwable ->
                    results.deleteResults.add(WriteResult.ItemResult(item, false, throwable))
                    operationCountdownCallback()
                })
            }
        }
        // Releases the initial count; with all three collections null or empty this reaches zero
        // at once and the save runs with nothing staged.
        operationCountdownCallback()
        return task
    }

    /**
     * Fetches the feature's attachments from the server and assigns each one to the attachment item with the same
     * name and content type key, then invokes the callback when work is finished.
     */
    private fun reapplyAttachments(feature: ArcGISFeature, items: List<AttachmentItem2>, callback: () -> Unit) {
        // Matches by name and content type because added items get new server attachments, e.g.
        // photo.jpg with image/jpeg gives the key photo.jpg-image/jpeg.
        val keyProvider = { attachment: Attachment -> attachment.getName() + "-" + attachment.getContentType() }
        val withItems = items.filter { it.attachment != null }
        // keys runs parallel to withItems, so an index found in keys picks the matching item.
        val keys = withItems.map { keyProvider.invoke(it.attachment!!) }
        fetchAttachments(feature).addDoneCallbacks({ serverAttachments ->
            serverAttachments?.forEach {
                val key = keyProvider.invoke(it)
                val result = keys.filter { it == key }
                // Only a key held by exactly one local item is reassigned; if two items share a
                // name and content type, neither is updated.
                if (result.size == 1) {
                    withItems[keys.indexOf(key)].attachment = it
                }
            }
            callback.invoke()
        }, {
            // A failed fetch still invokes the callback, so the save finishes with the items left
            // as they were.
            callback.invoke()
        })
    }

/**
 * Write results for attachment changes.
 */
 class WriteResult {
     /**
      * Set by applyEditsToFeature on a timeout or failed save; hasErrors counts it along with the
      * per-item failures.
      */
     var overallError: Throwable? = null
     /**
      * Copy-on-write lists because separate futures' callbacks append to them as each edit
      * finishes.
      */
     val addResults = CopyOnWriteArrayList<ItemResult>()
     val modifyResults = CopyOnWriteArrayList<ItemResult>()
     val deleteResults = CopyOnWriteArrayList<ItemResult>()

     fun hasAddErrors(): Boolean {
         return addResults.any { !it.success }
     }

     fun hasModifyErrors(): Boolean {
         return modifyResults.any { !it.success }
     }

     fun hasDeleteErrors(): Boolean {
         return deleteResults.any { !it.success }
     }

     /**
      * True if any single add, modify or delete failed, or if the save as a whole failed.
      */
     fun hasErrors(): Boolean {
         return hasAddErrors() || hasModifyErrors() || hasDeleteErrors() || overallError != null
     }

     /**
      * Simple data holder for a result associated with a single attachment item.
      */
    data class ItemResult(
            val attachmentItem: AttachmentItem2,
            val success: Boolean,
            val error: Throwable? = null)
}

    /**
     * Thrown by the [FeatureAttachmentService] when [applyEdits] requests terminate with partial or complete failure.
     */
    class ApplyEditsException(val result: WriteResult,
                              var retryCallback: () -> ListenableFuture<WriteResult>,
                              var cancelCallback: (() -> Unit)? = null,
                              message: String? = null,
                              cause: Throwable? = null) : Exception(message, cause)

    /**
     * Returns the first error detected in the list of feature edit results.
     */
    private fun firstError(featureEditResult: List<FeatureEditResult>?): Throwable? {
        /**
         * Reads only the first attachment result of the first feature result, then unwraps nested
         * ArcGISRuntimeExceptions to reach the underlying cause, which may be null.
         */
        return featureEditResult?.firstOrNull()?.attachmentResults?.firstOrNull()?.error?.let {
            var throwable: Throwable? = it
            while (throwable is ArcGISRuntimeException) {
                throwable = throwable.cause
            }
            throwable
        }
    }

    /**
     * Returns true if the list of feature edit results indicates an error occurred.
     */
    private fun hasCompletedWithErrors(featureEditResult: List<FeatureEditResult>?): Boolean {
        // Combines the attachment results from every feature edit result, so an error anywhere
        // counts; a null list counts as no errors.
        val results = featureEditResult
        if (results != null) {
            val list = ArrayList<EditResult>()
            for (result in results) {
                list.addAll(result.attachmentResults)
            }
            for (result in list) {
                if (result.hasCompletedWithErrors()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Makes a request to save all applied edits to the feature.
     */
    private fun applyEditsToFeature(feature: ArcGISFeature, results: WriteResult, addedItems: Collection<AttachmentItem2>?): ListenableFuture<WriteResult> {
        val callable = ListenableFutureTask.ValueCallable<WriteResult>()
        val task = ListenableFutureTask(callable)
        callable.setItem(results)
        // Retrying repeats only the save step, reusing the same results and added items; the
        // per-item edits are not staged again.
        val retryCallback = { applyEditsToFeature(feature, results, addedItems) }

        // Fail with a retryable error if the server doesn't answer in time.
        val timeoutHandler = Handler()
        // If the server has not answered when this fires, the task fails with a retryable
        // exception whose cause is a CancellationException.
        val timeoutCallback: Runnable = Runnable {
            results.overallError = ApplyEditsException(results, retryCallback, null, null, CancellationException())
            task.setException(results.overallError)
        }
        // 65 seconds in milliseconds; each completion path below removes this runnable so a late
        // timeout cannot overwrite a real result.
        timeoutHandler.postDelayed(timeoutCallback, 65000L)

        applyEditsRequest(feature).addDoneCallbacks({ featureEditResult ->
            timeoutHandler.removeCallbacks(timeoutCallback)
            if (!task.isCancelled) {
                // Only the first attachment result's error is checked for a socket timeout, and it
                // is reported before the general error check so the cause stays the timeout.
                val firstError = featureEditResult?.firstOrNull()?.attachmentResults?.firstOrNull()?.getError()
                val socketException: SocketTimeoutException? = firstError?.let { throwable -> throwable.findCause(SocketTimeoutException::class.java) }
                if (socketException != null) {
                    results.overallError = ApplyEditsException(results, retryCallback, null, null, socketException)
                    task.setException(results.overallError)
                    return@addDoneCallbacks
                }

                // Fail if any attachment result completed with errors.
                if (hasCompletedWithErrors(featureEditResult)) {
                    results.overallError = ApplyEditsException(results, retryCallback, null, null, firstError(featureEditResult))
                    task.setException(results.overallError)
                } else {
                    // With no added items the task resolves at once; otherwise it waits until the
                    // added items are matched and cached.
                    if (addedItems != null) {
                        // Works on a copy, so the caller's collection stays as it was while the
                        // callbacks run.
                        val createList: List<AttachmentItem2> = ArrayList(addedItems)
                        // Match the added items to their server attachments, then cache their local content.
                        reapplyAttachments(feature, createList) {
                            removeAttachmentsFromFeature(feature, createList) {
                                task.run()
                            }
                        }
                        return@addDoneCallbacks
                    }
                    task.run()
                }
            }
        }, { throwable ->
            timeoutHandler.removeCallbacks(timeoutCallback)
            if (!task.isCancelled) {
                // Request failures are wrapped the same way, so callers always get an
                // ApplyEditsException with a retry callback.
                results.overallError = ApplyEditsException(results, retryCallback, null, null, throwable)
                task.setException(results.overallError)
            }
        })
        return task
    }

    /**
     * Makes a request to save all applied edits to the feature.
     */
    private fun applyEditsRequest(feature: ArcGISFeature): ListenableFuture<List<FeatureEditResult>> {
        val callable = ListenableFutureTask.ValueCallable<List<FeatureEditResult>>()
        val task = ListenableFutureTask(callable)
        // Only service feature tables send their edits to the server; any other table has none to
        // send and completes with no results.
        (feature.getFeatureTable() as? ServiceFeatureTable)?.applyEditsAsync()?.let {
            // Forwards the table's result or failure to this task, unless the task was cancelled
            // first.
            it.addDoneCallbacks({ results ->
                if (!task.isCancelled) {
                    callable.setItem(results)
                    task.run()
                }
            }, { throwable ->
                if (!task.isCancelled) {
                    task.setException(throwable)
                }
            })
        } ?: run {
            // With no service table the save counts as a success with an empty result list, which
            // hasCompletedWithErrors treats as clean.
            callable.setItem(emptyList())
            task.run()
        }
        return task
    }

    /**
     * Stores the local content of the saved attachment items in the attachment cache and invokes the callback once
     * every item is done.
     */
    private fun removeAttachmentsFromFeature(feature: ArcGISFeature, items: Collection<AttachmentItem2>, callback: () -> Unit) {
        // Same countdown pattern as applyEdits: start at 1, count down once per item, and release
        // the extra count at the end.
        val operationCountdown = AtomicInteger(1)
        val operationCountdownCallback = {
            if (operationCountdown.decrementAndGet() == 0) {
                callback()
            }
        }
        items.forEach {
            // Only items whose attachment has an id above zero are cached; the rest count down
            // right away.
            if (it.attachment != null && it.attachment!!.getId() > 0) {
                loadAndRemove(feature, it, operationCountdownCallback)
            } else {
                operationCountdownCallback()
            }
        }
        // Releases the initial count, so an empty collection invokes the callback at once.
        operationCountdownCallback()
    }

    /**
     * Copies the item's local content into the attachment cache.
     */
    private fun loadAndRemove(feature: ArcGISFeature, item: AttachmentItem2, callback: () -> Unit) {
        val uri = item.uri
        // Items without a local URI have nothing to copy and finish at once.
        if (uri != null) {
            val openInputStream = contentResolver.openInputStream(uri)
            // Both outcomes call the callback, so a failed cache write still lets the countdown
            // finish.
            AttachmentCache.getInstance().store(feature, item.attachment, openInputStream, object : FutureCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    callback()
                }
                override fun onFailure(throwable: Throwable?) {
                    callback() // fail silently
                }
            })
        } else {
            callback()
        }
    }

    /**
     * Determine the item's content type, using the platform if needed.
     */
    private fun contentTypeOf(item: AttachmentItem2): String? {
        val attachment = item.attachment
        // Order of preference: the attachment's content type, then the item's own, then the type
        // the platform gives for the URI; null if all three are missing.
        var value = attachment?.getContentType() ?: item.contentType
        if (value == null) {
            val uri = item.uri
            if (uri != null) {
                value = contentResolver.getType(uri)
            }
        }
        return value
    }

    /**
     * Adds the attachment item to the feature.
     */
    private fun addAttachment(feature: ArcGISFeature, item: AttachmentItem2): ListenableFuture<AttachmentItem2> {
        val callable = ListenableFutureTask.ValueCallable<AttachmentItem2>()
        val task = ListenableFutureTask(callable)
        // The bytes are read first; the new Attachment is set on the item only after the feature
        // accepts it, so a failure leaves the item as it was.
        item.getBytes(context).addDoneCallbacks({ readBytes ->
            val contentType = contentTypeOf(item)
            val fileName = item.getFileName()
            feature.addAttachmentAsync(readBytes, contentType, fileName).addDoneCallbacks({ attachment ->
                if (!task.isCancelled) {
                    item.attachment = attachment
                    item.feature = feature
                    callable.setItem(item)
                    task.run()
                }
            }, { throwable ->
                if (!task.isCancelled) {
                    task.setException(throwable)
                }
            })
        }, { throwable ->
            if (!task.isCancelled) {
                task.setException(throwable)
            }
        })
        return task
    }

    /**
     * Removes the attachment item from the feature.
     */
    private fun deleteAttachment(feature: ArcGISFeature, item: AttachmentItem2): ListenableFuture<AttachmentItem2> {
        val callable = ListenableFutureTask.ValueCallable<AttachmentItem2>()
        val task = ListenableFutureTask(callable)
        // Finishes with the same item on success; a failed delete fails the task and is recorded
        // as a delete failure in applyEdits.
        feature.deleteAttachmentAsync(item.attachment).addDoneCallbacks({
            if (!task.isCancelled) {
                callable.setItem(item)
                task.run()
            }
        }, { throwable ->
            if (!task.isCancelled) {
                task.setException(throwable)
            }
        })
        return task
    }

    /**
     * Modifies the attachment item on the feature.
     */
    private fun updateAttachment(feature: ArcGISFeature, item: AttachmentItem2): ListenableFuture<AttachmentItem2> {
        val callable = ListenableFutureTask.ValueCallable<AttachmentItem2>()
        val task = ListenableFutureTask(callable)
        // Content type and file name are read before the bytes load, so later changes to the item
        // do not affect this update.
        val contentType = contentTypeOf(item)
        val fileName = item.getFileName()
        item.getBytes(context).addDoneCallbacks({ bytes ->
            val future = feature.updateAttachmentAsync(item.attachment, bytes, contentType, fileName)
            future.addDoneCallbacks({
                if (!task.isCancelled) {
                    callable.setItem(item)
                    task.run()
                }
            }, { throwable ->
                if (!task.isCancelled) {
                    task.setException(throwable)
                }
            })
        }, { throwable ->
            if (!task.isCancelled) {
                task.setException(throwable)
            }
        })
        return task
    }

    companion object {
        private val TAG: String = FeatureAttachmentService::class.java.simpleName
    }
}
