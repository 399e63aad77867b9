/*
 * Watches an observable list of attachment items and tries to sync pending attachment edits
 * whenever items are inserted or removed, or a watched item property changes. activate must run
 * before any change is seen, and deactivate detaches the same callbacks. Each sync attempt checks
 * connectivity, then pending changes, then confirms the assignment still exists before committing
 * through the editor. Outcomes go to commitHandler as a result plus retry and discard actions, and
 * commitStartCallback fires only when a commit is actually started.
 */
package unnamed

import android.databinding.Observable
import android.databinding.ObservableList
import com.esri.appframework.exceptions.ConnectivityException
import com.esri.appframework.models.attachments.service.FeatureAttachmentService
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.workforce.exceptions.AssignmentDeletedException

/**
 * When commitHandler is null, commits still run but their outcomes are dropped.
 */
class AttachmentCommitPresenter(private val assignmentService: AssignmentLayer,
                                val assignment: Assignment,
                                private val attachmentItems: AttachmentItemList,
                                val attachmentItemsEditor: AttachmentManager,
                                val commitStartCallback: () -> Unit,
                                val commitHandler: ((FeatureAttachmentService.WriteResult?, () -> Unit, () -> Unit) -> Unit)?) : Activatable {

  private val itemListCallback = ItemListCallback()
  private val propertyCallback = PropertyCallback()

  override fun activate() {
    attachmentItems.items.addCallback(itemListCallback)
    // Only items present now get the property callback here; items added later are hooked in
    // onItemRangeInserted.
    attachmentItems.items.forEach { it.addOnPropertyChangedCallback(propertyCallback) }
  }

  override fun deactivate() {
    attachmentItems.items.forEach { it.removeOnPropertyChangedCallback(propertyCallback) }
    attachmentItems.items.removeCallback(itemListCallback)
  }

  private fun doUpdates() {

    // Offline, no commit starts: the handler gets a ConnectivityException, retry reruns this whole
    // check sequence and discard reverts local edits.
    if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
      val result = FeatureAttachmentService.WriteResult()
      result.overallError = ConnectivityException()
      commitHandler?.invoke(result, this::doUpdates, this::revertUncommittedChanges)
      return
    }

    // Nothing pending is reported as a null result with no-op actions.
    if (!attachmentItemsEditor.hasPendingChanges()) {
      commitHandler?.invoke(null, {}, {})
      return
    }

    commitStartCallback()

    val featureExistsFuture = assignmentService.checkAssignmentExists(assignment)
    featureExistsFuture.addDoneCallbacks({ featureExists ->
      if (featureExists == true) {
        attachmentItemsEditor.commit().addDoneCallbacks(this::onEditorCommitSuccess,
                this::onEditorCommitFailure)
      }
      else {
        // Local edits are reverted before reporting, so retry and discard are no-ops.
        attachmentItemsEditor.revertChanges()
        val result = FeatureAttachmentService.WriteResult()
        result.overallError = AssignmentDeletedException(assignment)
        commitHandler?.invoke(result, {}, {})
      }
    }, {
      // A failed existence check reports its throwable, with retry restarting from the
      // connectivity check.
      val result = FeatureAttachmentService.WriteResult()
      result.overallError = it
      commitHandler?.invoke(result, this::doUpdates, this::revertUncommittedChanges)
    })
  }

  private fun onEditorCommitSuccess(result: FeatureAttachmentService.WriteResult?) {
    // Even on success the handler receives retry and discard actions; here discard reverts the
    // editor directly.
    commitHandler?.invoke(result, { this.doUpdates() }, { this.attachmentItemsEditor.revertChanges() })
  }

  private fun onEditorCommitFailure(t: Throwable?) {

    // These defaults stand when the failure carries no apply-edits exception.
    var retry: () -> (Unit) = this::doUpdates
    var discard: () -> (Unit) = this::revertUncommittedChanges
    var applyEditsResult: FeatureAttachmentService.WriteResult? = null

    if (t != null) {
      val ex = t.findApplyEditsException()
      if (ex != null) {
        // Retry reuses the exception's own retryCallback instead of recommitting, and routes its
        // outcome back through the same success and failure handlers.
        retry = {
          commitStartCallback()
          val future: ListenableFuture<FeatureAttachmentService.WriteResult> = ex.retryCallback()
          future.addDoneCallbacks(this::onEditorCommitSuccess,
                  this::onEditorCommitFailure)
        }
        // Discard is replaced only when the exception supplies a cancelCallback.
        ex.cancelCallback?.let {
          discard = it
        }
        applyEditsResult = ex.result
      }
    }

    commitHandler?.invoke(applyEditsResult, retry, discard)
  }

  private fun revertUncommittedChanges() {
    attachmentItemsEditor.revertChanges()
  }

  inner class ItemListCallback : ObservableItemList.Callback<AttachmentItem2>() {
    override fun onChanged(sender: ObservableList<AttachmentItem2>?) {
      // Each override casts to ObservableItemList and delegates to the overload below, so a
      // non-null sender of another list type throws.
      onChanged(sender as ObservableItemList<AttachmentItem2>?)
    }

    override fun onItemRangeInserted(sender: ObservableList<AttachmentItem2>?,
                                     positionStart: Int,
                                     itemCount: Int) {
      onItemRangeInserted(sender as ObservableItemList<AttachmentItem2>?, positionStart, itemCount)
    }

    override fun onItemRangeRemoved(sender: ObservableList<AttachmentItem2>?,
                                    positionStart: Int,
                                    itemCount: Int) {
      onItemRangeRemoved(sender as ObservableItemList<AttachmentItem2>?, positionStart, itemCount)
    }

    // Detaches the property callback from the items in the given range
    override fun onItemRangeRemoving(sender: ObservableItemList<AttachmentItem2>?,
                                     positionStart: Int,
                                     itemCount: Int) {
      // This runs before the removal, while the range still refers to the departing items.
      itemsInRange(sender, positionStart, itemCount)?.forEach {
        it.removeOnPropertyChangedCallback(propertyCallback)
      }
    }

    fun onChanged(sender: ObservableItemList<AttachmentItem2>?) {
      // Attaches the callback to every item currently in the list.
      sender?.forEach {
        it.addOnPropertyChangedCallback(propertyCallback)
      }
    }

    fun onItemRangeInserted(sender: ObservableItemList<AttachmentItem2>?, start: Int, count: Int) {
      // The sync starts before the new items receive the property callback.
      doUpdates()
      itemsInRange(sender, start, count)?.forEach {
        it.addOnPropertyChangedCallback(propertyCallback)
      }
    }

    fun onItemRangeRemoved(sender: ObservableItemList<AttachmentItem2>?, start: Int, count: Int) {
      doUpdates()
    }
  }

  inner class PropertyCallback : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
      // 97 is the generated data binding id of the watched property
      if (propertyId == 97) {
        // Every such change starts a full sync attempt, including the network check.
        doUpdates()
      }
    }
  }
}
