/*
 * Builds and runs the detail content of one assignment, covering its notes command and its
 * attachment list. The constructor wires up these pieces in order: a fetcher fills an "all" list
 * and an "editing" list; every change to the "all" list is copied into the assignment's
 * attachments; edits are committed through a commit presenter that reports start and completion
 * back here. The completion result drives a progress dialog or an error dialog, and both of those
 * are tracked in fields that this class shares across its dialog helpers. Listeners on the layer,
 * on the assignment and on the sync service's refresh tasks only act between activate and
 * deactivate, which should be called in pairs. Building the object already starts one attachment
 * fetch.
 */
package unnamed

import android.app.Activity
import android.app.ProgressDialog
import android.databinding.Bindable
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.util.Log
import com.esri.appframework.exceptions.ConnectivityException
import com.esri.appframework.models.attachments.service.FeatureAttachmentService
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.workforce.R
import com.esri.workforce.exceptions.AssignmentDeletedException
import com.google.common.collect.ImmutableMap
import java.beans.PropertyChangeListener
import java.util.UUID
import unnamed.DialogHelper.dismissDialog
import unnamed.DialogHelper.showConfirmDialog
import unnamed.DialogHelper.showNoInternetDialog

/**
 * The assignment is resolved from the project for the given feature, and that feature also drives
 * the attachment fetch. Any UI the collaborators show goes through the activity taken from the
 * dependency container.
 */
class AssignmentDetailContentViewModel(
  private val dependencyContainer: DependencyContainer,
  private val project: WorkerMapModel,
  feature: ArcGISFeature,
  private val snackbarHelper: SnackbarHelper,
  private val notesClickedCallback: () -> Unit
) : BaseViewModel(
  R.layout.assignment_detail_content), Activatable {

  /**
   * Looked up once here; its projectManager is read again on every activate and deactivate call.
   */
  private val dependencyContainerHolder: ProjectManagerProvider = dependencyContainer.getDependency(
    ProjectManagerProvider::class.java)
  private val activity: Activity
  private val assignment: Assignment
  private val assignmentService: AssignmentLayer

  private val attachmentsUpdater: AttachmentCommitPresenter
  private val attachmentsPresenter: AttachmentSnackbarPresenter
  private val compressionController: MediaService

  private val assignmentChangeListener: PropertyChangeListener
  private val assignmentPropertyListener: PropertyChangeListener
  private val preHeartbeatCallback: Runnable

  /**
   * Id of the error dialog currently shown, kept so that clearState can dismiss it before any new
   * dialog or progress appears.
   */
  private var requestId: UUID? = null
  /**
   * Only assigned or dismissed inside runnables posted to the main handler, so every access
   * happens on the main thread.
   */
  private var progressDialog: ProgressDialog? = null
  /**
   * Set when the user cancels a failed attachment update, and consumed by preHeartbeatCallback on
   * a later sync refresh.
   */
  private var pendingRefresh = false

  val attachmentsViewModel: AttachmentsViewModel
  val notesCommandViewModel: CommandViewModel
  /**
   * Read straight from the assignment; the property listener below signals a binding change
   * whenever a "notes" property event arrives.
   */
  val notes: String?
    @Bindable
    get() = assignment.notes

  init {

    this.activity = dependencyContainer.activity
    this.assignment = project.findFeature(feature)
    this.assignmentService = project.model

    notesCommandViewModel = CommandViewModel(R.layout.assignment_details_command_view_model,
      getString(R.string.assignment_add_note_hint_text),
      R.drawable.ic_note_add_dark) { _ -> notesClickedCallback() }
    notesCommandViewModel.iconColorResId = R.color.assignment_details_command_icon_color


    // Both lists are filled by the fetcher; the editing list is shared by the updater, the menu
    // builder, the rename and add callbacks and the attachments view model.
    val allAttachments = AttachmentItemList()
    val editingAttachments = AttachmentItemList()

    val service = FeatureAttachmentService(activity)
    val attachmentsFetchController = createAttachmentsFetcher(service,
      allAttachments,
      editingAttachments)
    // The observer is attached before the feature is set and the fetch starts, so the first
    // fetched contents are already copied into the assignment.
    observeAttachments(allAttachments)
    // The feature has to be set before fetchAttachments is called in the next steps.
    attachmentsFetchController.feature = feature
    attachmentsUpdater = createAttachmentsUpdater(editingAttachments,
      attachmentsFetchController,
      this.assignment)
    attachmentsFetchController.fetchAttachments()
    compressionController = createCompressionController()
    val dataSources = createDataSources(compressionController)
    val attachmentModel = createAttachmentModel(editingAttachments, dataSources)

    // Renames the matching item of the editing list, or the given item if none matches.
    val renameCallback: (AttachmentItem2) -> Unit = { attachmentItemToRename ->
      val itemToRename = editingAttachments.items.firstOrNull {
        // An item matches by identity, or by an equal non-null attachment id; two items whose
        // attachment ids are both null match only if they are the same object.
        it === attachmentItemToRename || (it.attachment?.id != null &&
          it.attachment?.id == attachmentItemToRename.attachment?.id)
      } ?: attachmentItemToRename
      showRenameDialog(activity, itemToRename)
    }
    // New items go only into the editing list; they reach the "all" list only through the fetcher
    // or the updater.
    val addCallback: (AttachmentItem2) -> Unit = { attachmentItem ->
      editingAttachments.items.add(attachmentItem)
    }
    attachmentsPresenter = AttachmentSnackbarPresenter(snackbarHelper,
      allAttachments,
      renameCallback,
      addCallback)

    val clickListener = createClickListeners(service, editingAttachments, attachmentModel)
    val noteClickListener = createNoteClickListener(attachmentModel)
    attachmentsViewModel = createAttachmentsViewModel(dataSources,
      compressionController,
      editingAttachments,
      clickListener,
      noteClickListener)

    // Only the initial read-only state; assignmentPropertyListener recomputes it later from the
    // event source.
    val isCritical = this.assignment.isCritical
    attachmentsViewModel.readOnly = isCritical
    attachmentModel.readOnly = isCritical

    // A populate_time event reloads the attachments, but an unsaved local edit blocks the reload
    // so the user's changes are not overwritten.
    assignmentChangeListener = PropertyChangeListener { event ->
      if (event.propertyName == "populate_time") {
        // Refetch unless there are pending attachment changes
        if (!attachmentsFetchController.hasPendingChanges()) {
          attachmentsFetchController.fetchAttachments()
        }
      }
    }
    assignmentPropertyListener = PropertyChangeListener { event ->
      val propertyName = event.propertyName ?: return@PropertyChangeListener
      // Events with a null property name are ignored. For "priority" and "read" events the
      // read-only flag is read from the event's source assignment, and both the view model and the
      // menu builder get the new value.
      when (propertyName) {
        "priority", "read" -> {
          val assignment = event.source as Assignment
          val isReadOnly = assignment.isCritical
          attachmentsViewModel.readOnly = isReadOnly
          attachmentModel.readOnly = isReadOnly
        }
        "notes" -> notifyPropertyChanged(100)
      }
    }

    // 'Pre-heartbeat' callback used to clear the cache on data so the Assignment feature
    // will update to the latest server state.
    preHeartbeatCallback = Runnable {
      // When there is no network the flag stays set, so the check is repeated on the next refresh.
      if (!NetworkUtils.isNetworkAvailable(activity) || !pendingRefresh) {
        return@Runnable
      }
      val table = assignment.feature.featureTable
      // For a non-service table, or while changes are pending, the cache is left alone, but the
      // flag below is still cleared.
      if (table is ServiceFeatureTable && !attachmentsFetchController.hasPendingChanges()) {
        // The cache is only cleared while no attachment changes are pending.
        table.clearCache(false)
      }
      pendingRefresh = false
    }
  }

  /**
   * Each registration here is undone by deactivate, which also cannot be undone twice safely
   * without a matching activate in between.
   */
  override fun activate() {
    attachmentsUpdater.activate()
    compressionController.activate()
    attachmentsPresenter.activate()
    assignmentService.addListener(assignmentChangeListener)
    assignment.addPropertyChangeListener(assignmentPropertyListener)
    dependencyContainerHolder.projectManager.syncService.refreshTasks.add(preHeartbeatCallback)
  }

  override fun deactivate() {
    attachmentsUpdater.deactivate()
    compressionController.deactivate()
    attachmentsPresenter.deactivate()
    assignmentService.removeListener(assignmentChangeListener)
    assignment.removePropertyChangeListener(assignmentPropertyListener)
    // Unlike activate, this reaches the refresh task list through safe calls, so a missing project
    // manager or sync service skips the removal.
    dependencyContainerHolder.projectManager?.syncService?.refreshTasks?.remove(preHeartbeatCallback)
  }

  private fun createAttachmentsFetcher(service: FeatureAttachmentService,
    all: AttachmentItemList,
    editing: AttachmentItemList): AttachmentManager {
    val attachmentsFetchController = AttachmentManager(service, all, editing)
    // The snackbar's retry action reruns the same fetch on the same controller, and each failure
    // is also logged with its throwable.
    attachmentsFetchController.fetchFailedEvent.addHandler { sender, throwable ->
      snackbarHelper.makeSnackbarFromResource(R.string.eaf_attachments_fetch_error_message,
        Snackbar.LENGTH_LONG)
        .setAction(R.string.eaf_retry) { attachmentsFetchController.fetchAttachments() }
        .show()
      Log.e(TAG, "Error fetching attachments", throwable)
    }
    return attachmentsFetchController
  }

  private fun createAttachmentsUpdater(editing: AttachmentItemList,
    all: AttachmentManager,
    feature: Assignment): AttachmentCommitPresenter {
    // The two method references let the presenter show progress when a commit starts and hand the
    // result, along with retry and abort actions, back when it ends.
    return AttachmentCommitPresenter(assignmentService,
      feature,
      editing,
      all,
      this::onStartUpdatingAttachments,
      this::onCompleteUpdatingAttachments)
  }

  private fun createAttachmentModel(attachments: AttachmentItemList,
    dataSources: AttachmentMediaController): AttachmentMenuBuilder {
    val strategy = AttachmentActionHandler(dependencyContainer, attachments, dataSources)
    return AttachmentMenuBuilder(strategy,
      enableRename = true,
      enableRemove = true,
      enableSave = true)
  }

  private fun createCompressionController(): MediaService {
    val compressionController = MediaService(dependencyContainer)
    // A true event shows the compressing progress dialog and a false one removes it, so each
    // compression start is paired with one dismissal.
    compressionController.compressingVideoEvent.addHandler { sender, compressing ->
      if (compressing) {
        showCompressingMessage()
      } else {
        hideProgress()
      }
    }
    // Set controller to only use the uncompressed video on failure for Portal accounts.
    val account = AccountManager2.getInstance().activeAccount
    // A missing account, portal or portal info counts as not a portal, so uncompressed fallback is
    // off.
    val isPortal = account?.portal?.portalInfo?.isPortal ?: false
    compressionController.useUncompressedUriOnFailure = isPortal

    compressionController.maxPhotoSize = getPhotoAttachmentSize(
      dependencyContainer.activity)
    return compressionController
  }

  private fun createClickListeners(service: FeatureAttachmentService,
    allEditingAttachments: AttachmentItemList,
    attachmentModel: AttachmentMenuBuilder): AttachmentClickListener {
    val detailViewModel = AttachmentDetailViewModel(attachmentModel)
    val showDetailAttachmentListener = ShowDetailAttachmentListener(dependencyContainer,
      allEditingAttachments,
      detailViewModel,
      snackbarHelper)
    // Routing by item status: DOWNLOADED and LOCAL items open the same detail listener, REMOTE
    // items start a download and DOWNLOADING items cancel it.
    val clickListeners = ImmutableMap.of(AttachmentItem2.AttachmentStatus.DOWNLOADED,
      showDetailAttachmentListener,
      AttachmentItem2.AttachmentStatus.LOCAL,
      showDetailAttachmentListener,
      AttachmentItem2.AttachmentStatus.REMOTE,
      DownloadAttachListener(service),
      AttachmentItem2.AttachmentStatus.DOWNLOADING,
      CancelDownloadListener(service))
    return StatusRoutingListener(clickListeners)
  }

  private fun createDataSources(compressionController: MediaService): AttachmentMediaController {
    // Create the data source needed for the AttachmentsViewModel
    val dataSources = AttachmentMediaController()
    dataSources.photoAttachmentService = PhotoAttachmentFactory()
    dataSources.videoAttachmentService = VideoAttachmentFactory(activity.applicationContext)
    dataSources.mediaService = compressionController
    return dataSources
  }

  private fun createNoteClickListener(
    attachmentModel: AttachmentMenuBuilder): AttachmentMenuListener {
    return AttachmentMenuListener(attachmentModel)
  }

  private fun createAttachmentsViewModel(dataSources: AttachmentMediaController,
    compressionController: MediaService,
    editingAttachments: AttachmentItemList,
    attachmentsClickListener: AttachmentClickListener,
    noteClickListener: AttachmentClickListener): AttachmentsViewModel {
    val viewHolderFactory = DialogBuilderFactory(dependencyContainer.activityProvider)
    val itemViewModelFactory = createThumbnailConfig(attachmentsClickListener, noteClickListener)
    val attachmentsViewModel = AttachmentsViewModel(R.layout.attachments_view_model,
      dataSources,
      compressionController,
      editingAttachments,
      viewHolderFactory,
      R.layout.eaf_attachment_items_thumbnails_view_model,
      dependencyContainer,
      R.layout.assignment_details_command_list_view_model,
      R.layout.assignment_details_command_view_model,
      itemViewModelFactory)
    // All four capture sources are switched on; the read-only flag set in init still governs
    // whether edits are allowed.
    attachmentsViewModel.updatePhotoCaptureSupport(true)
    attachmentsViewModel.updateGallerySupport(true)
    attachmentsViewModel.updateVideoCaptureSupport(true)
    attachmentsViewModel.updateAudioSupport(true)
    return attachmentsViewModel
  }

  private fun createThumbnailConfig(attachmentsClickListener: AttachmentClickListener,
    noteClickListener: AttachmentClickListener): AttachmentItemViewModelFactory {
    return AttachmentItemViewModelFactory(R.layout.eaf_photo_attachment_item_thumbnail_view_model,
      R.layout.eaf_video_attachment_item_thumbnail_view_model,
      R.layout.eaf_audio_attachment_item_thumbnail_view_model,
      R.layout.eaf_file_attachment_item_thumbnail_view_model,
      attachmentsClickListener,
      noteClickListener)
  }

  private fun clearState() {
    dismissErrorDialog()
    dismissProgress()
  }

  private fun dismissErrorDialog(): Boolean? {
    // Returns null when no error dialog id was recorded, and otherwise whatever the dialog helper
    // reports.
    return requestId?.let { dismissDialog(it) }
  }

  private fun dismissProgress() {
    // Posted to the main handler so it can be called from any thread; the dialog reference is
    // cleared after dismissal.
    ThreadPools.getMainHandler().post {
      progressDialog?.dismiss()
      progressDialog = null
    }
  }

  private fun hideProgress() {
    dismissProgress()
  }

  private fun showCompressingMessage() {
    showProgress(R.string.eaf_compressing_video)
  }

  private fun onStartUpdatingAttachments() {
    showProgress(R.string.eaf_attachments_updating_message)
  }

  /**
   * clearState posts its dismissal before this runnable is posted, and the main handler runs them
   * in that order, so an older dialog is dismissed before the new one is created.
   */
  private fun showProgress(@StringRes messageRes: Int) {
    clearState()
    ThreadPools.getMainHandler().post {
      progressDialog = ProgressDialog(activity).apply {
        setMessage(activity.getString(messageRes))
        // Not cancelable, so it stays up until hideProgress or clearState removes it.
        setCancelable(false)
        show()
      }
    }
  }

  /**
   * Any dialog or progress is cleared first. A null result or one without errors ends there;
   * otherwise the overall error picks which dialog to show and records its id.
   */
  private fun onCompleteUpdatingAttachments(result: FeatureAttachmentService.WriteResult?,
    onRetry: () -> Unit, onAbort: () -> Unit) {
    clearState()
    if (result != null && result.hasErrors()) {
      val error = result.overallError
      // A connectivity error offers retry or cancel through the no-internet dialog; a deleted
      // assignment gets an acknowledge-only dialog; any other error offers retry or cancel, and
      // the cancel path schedules a cache refresh.
      when (error) {
        is ConnectivityException -> {
          // Setup the retry dialog.
          requestId = showNoInternetDialog(
            activity,
            Runnable(onRetry),
            R.string.eaf_cancel,
            Runnable(onAbort))
        }
        is AssignmentDeletedException -> {
          // The deleted assignment is taken from the exception, not from this view model's field.
          val deletedAssignment = error.assignment
          requestId = showConfirmDialog(
            activity,
            R.string.eaf_attachments_update_error_title,
            R.string.assignment_remove_list_item_notification,
            R.string.eaf_ok,
            Runnable {
              // User agrees the assignment was deleted.
              val assignmentRemovedMessage = activity.getString(
                R.string.assignment_remove_list_item_notification)
              // Posts the removal message with the deleted feature on the event bus once the user
              // confirms.
              EventBus.getInstance().post(
                GeoElementMessage(deletedAssignment.feature, assignmentRemovedMessage))
            },
            0,
            null)
        }
        else -> {
          // Setup a alert to ask the user if they want to retry.
          requestId = showConfirmDialog(
            activity,
            R.string.eaf_attachments_update_error_title,
            R.string.eaf_attachments_update_error_message,
            R.string.eaf_retry,
            Runnable(onRetry),
            R.string.eaf_cancel,
            // Setup op to refresh on next heartbeat
            Runnable {
              // If the attachment failed to update, then refresh on next heartbeat.
              pendingRefresh = true
              // The abort action runs after the flag is set, so the next heartbeat refresh also
              // clears the cache.
              onAbort()
            })
        }
      }
    }
  }

  /**
   * Every kind of list change goes to the same full rebuild, so positions and counts in the
   * callbacks are ignored.
   */
  private fun observeAttachments(contents: AttachmentItemList) {
    contents.items.addOnListChangedCallback(
      object : ObservableItemList.ListChangedCallback<AttachmentItem2>() {
        override fun onChanged(sender: ObservableItemList<AttachmentItem2>?) {
          updateAssignmentAttachments(contents)
        }

        override fun onItemRangeChanged(sender: ObservableItemList<AttachmentItem2>?,
          positionStart: Int, itemCount: Int) {
          updateAssignmentAttachments(contents)
        }

        override fun onItemRangeInserted(sender: ObservableItemList<AttachmentItem2>?,
          positionStart: Int, itemCount: Int) {
          updateAssignmentAttachments(contents)
        }

        override fun onItemRangeMoved(sender: ObservableItemList<AttachmentItem2>?,
          fromPosition: Int, toPosition: Int, itemCount: Int) {
          updateAssignmentAttachments(contents)
        }

        override fun onItemRangeRemoved(sender: ObservableItemList<AttachmentItem2>?,
          positionStart: Int, itemCount: Int) {
          updateAssignmentAttachments(contents)
        }
      })
  }

  /**
   * Rebuilds the whole list in item order on each change; items without an attachment add a null
   * entry. For example, three items where the second has no attachment give [a1, null, a3].
   */
  private fun updateAssignmentAttachments(attachmentItems: AttachmentItemList) {
    val attachments = ArrayList<Attachment?>(attachmentItems.items.size)
    for (item in attachmentItems.items) {
      attachments.add(item.attachment)
    }
    assignment.setAttachments(attachments)
  }

  companion object {
    /**
     * Tag used when logging attachment fetch failures.
     */
    private val TAG = "AssignmentDetailContVM"
  }
}
