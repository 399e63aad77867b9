/*
 * Presents the controls for adding media to an attachment list and turns media results into
 * attachment items. Photo capture and the other-media command sit in the main command strip. The
 * other-media command opens a bottom sheet that holds the gallery, video and audio commands. No
 * capture command is shown until its update method is called with support on, and each such call
 * also checks the media service's capability. Results come back through the callback registered on
 * the media service in init: successes become items appended to the shared attachment list, and
 * failures may show a dialog.
 */
package unnamed

import android.databinding.Bindable
import android.support.annotation.LayoutRes
import com.esri.appframework.R

/**
 * A view model that handles the business logic of a media attachment control.
 */
class AttachmentsViewModel(
        @LayoutRes layoutResId: Int,
        private val mediaAttachmentService: AttachmentMediaController,
        private val mediaService: MediaService,
        val attachmentItems: AttachmentItemList,
        private val alertDialogHelper: DialogBuilderFactory,
        @LayoutRes attachmentListLayoutResId: Int,
        dependencyContainer: DependencyContainer,
        @LayoutRes mediaControlsLayoutResId: Int,
        @LayoutRes commandButtonLayoutResId: Int,
        attachmentItemViewModelFactory: AttachmentItemViewModelFactory) : BaseViewModel(layoutResId) {
    /**
     * Each flag holds the caller's request combined with the device capability, and only its
     * matching update method sets it.
     */
    private var supportsPhotoCapture: Boolean = false
    private var supportsVideoCapture: Boolean = false
    private var supportsAudio: Boolean = false
    private var supportsGallery: Boolean = false

    @get:Bindable
    var readOnly: Boolean by ObservableDelegateFactory.create(BindingKeys.readOnly, false)

    /**
     * The photo and other-media commands carry the button layout for the main strip; the gallery,
     * video and audio commands are built without one, for the bottom sheet list.
     */
    private val photoCaptureCommandViewModel: CommandViewModel
    private val otherMediaCommandViewModel: CommandViewModel
    private val galleryCommandViewModel: CommandViewModel
    private val videoCaptureCommandViewModel: CommandViewModel
    private val audioCaptureCommandViewModel: CommandViewModel

    private val mediaAttachmentControlsViewModel: CommandListViewModel
    private val otherMediaAttachmentControlsViewModel: CommandListViewModel
    private val otherMediaAttachmentControlsBottomSheet: BottomSheetPresenter2
    private val attachmentItemsViewModel: AttachmentListViewModel

    init {

        // The photo command is built here but not added to any list; it appears only after
        // updatePhotoCaptureSupport(true) finds camera support.
        photoCaptureCommandViewModel = CommandViewModel(
                commandButtonLayoutResId,
                getString(R.string.eaf_take_photo),
                R.drawable.eaf_photo_camera_black,
                Callback2<Any> { startPhotoCapture() })
        photoCaptureCommandViewModel.iconColorResId = R.color.eaf_attachment_media_control_button_color

        otherMediaCommandViewModel = CommandViewModel(
                commandButtonLayoutResId,
                getString(R.string.eaf_other_media),
                R.drawable.eaf_attach_file_black,
                Callback2<Any> { showOtherMediaSheet() })
        otherMediaCommandViewModel.iconColorResId = R.color.eaf_attachment_media_control_button_color

        // Initialize commands for other captured media list
        galleryCommandViewModel = CommandViewModel(
                getString(R.string.eaf_photo_gallery),
                R.drawable.eaf_photo_library_black_54_24dp,
                Callback2<Any> {
                    // Each sheet command dismisses the bottom sheet before starting its media
                    // flow, so the sheet is not left open behind it.
                    otherMediaAttachmentControlsBottomSheet.dismiss()
                    startGalleryPick()
                })
        videoCaptureCommandViewModel = CommandViewModel(
                getString(R.string.eaf_record_video),
                R.drawable.eaf_videocam_black_54_24dp,
                Callback2<Any> {
                    otherMediaAttachmentControlsBottomSheet.dismiss()
                    startVideoCapture()
                })
        audioCaptureCommandViewModel = CommandViewModel(
                getString(R.string.eaf_record_audio),
                R.drawable.eaf_mic_black_54_24dp,
                Callback2<Any> {
                    otherMediaAttachmentControlsBottomSheet.dismiss()
                    startAudioCapture()
                })

        // Main media attachment controls
        this.mediaAttachmentControlsViewModel = CommandListViewModel(mediaControlsLayoutResId)
        // Only the other-media command is added now; a photo command added later goes in at index
        // 0, giving [photo, other media].
        mediaAttachmentControlsViewModel.commands.add(otherMediaCommandViewModel)

        // Controls for other media items
        otherMediaAttachmentControlsViewModel = CommandListViewModel()
        // The sheet's list starts empty and is filled by the gallery, video and audio update
        // methods.
        otherMediaAttachmentControlsBottomSheet = BottomSheetPresenter2(dependencyContainer, otherMediaAttachmentControlsViewModel)

        // Listen to completion of media event from media service
        mediaService.callbacks.add { result -> this@AttachmentsViewModel.onMediaResult(result) }

        // Initialize the view model for the list of attachment items
        this.attachmentItemsViewModel = AttachmentListViewModel(attachmentListLayoutResId, attachmentItems, attachmentItemViewModelFactory)
    }

    /**
     * Example: hasSuppport true with no camera capability stores false and removes the photo
     * command if it was shown.
     */
    fun updatePhotoCaptureSupport(hasSuppport: Boolean) {
        supportsPhotoCapture = hasSuppport && mediaService.canCaptureImage()
        updateCommandVisibility(mediaAttachmentControlsViewModel,
                photoCaptureCommandViewModel, supportsPhotoCapture, 0)
    }

    /**
     * A null index appends, so the sheet's order follows the order in which its commands are
     * switched on.
     */
    fun updateGallerySupport(hasSuppport: Boolean) {
        supportsGallery = hasSuppport && mediaService.canPickMedia()
        updateCommandVisibility(otherMediaAttachmentControlsViewModel,
                galleryCommandViewModel, supportsGallery, null)
    }

    fun updateVideoCaptureSupport(hasSuppport: Boolean) {
        supportsVideoCapture = hasSuppport && mediaService.canCaptureVideo()
        updateCommandVisibility(otherMediaAttachmentControlsViewModel,
                videoCaptureCommandViewModel, supportsVideoCapture, null)
    }

    fun updateAudioSupport(hasSuppport: Boolean) {
        // Audio support is gated on supportsFeature rather than on a capture check.
        supportsAudio = hasSuppport && mediaService.supportsFeature()
        updateCommandVisibility(otherMediaAttachmentControlsViewModel,
                audioCaptureCommandViewModel, supportsAudio, null)
    }

    private fun startPhotoCapture() {
        mediaService.launchCamera()
    }

    private fun showOtherMediaSheet() {
        otherMediaAttachmentControlsBottomSheet.show()
    }

    fun getAttachmentItemsViewModel(): AttachmentListViewModel {
        return attachmentItemsViewModel
    }

    fun getMediaAttachmentControlsViewModel(): CommandListViewModel {
        return mediaAttachmentControlsViewModel
    }

    private fun startVideoCapture() {
        mediaService.launchVideoCapture()
    }

    private fun startGalleryPick() {
        mediaService.pickFromGallery()
    }

    private fun startAudioCapture() {
        mediaService.captureAudio()
    }

    /**
     * A failed result must carry both an error type and a message, or the !! checks throw.
     */
    private fun onMediaResult(result: CaptureResult) {
        if (result.isSuccess) {
            attachMediaItem(result)
        } else {
            val errorType = result.errorType!!
            val errorMessage = result.errorMessage!!
            showAttachmentError(errorType, errorMessage)
        }
    }

    /**
     * createAttachmentItem returns a future; its first callback gets the item or null, and a null
     * shows a generic error dialog on the current activity.
     */
    private fun attachMediaItem(result: CaptureResult) {
        // Get attachment item from service
        val attachmentItemFuture = mediaAttachmentService.createAttachmentItem(result)

        // Add to attachment list
        attachmentItemFuture.addDoneCallbacks({ attachmentItem ->
            if (attachmentItem != null) {
                // Give item a descriptive name
                if (result.captured) {
                    // Captured items are only flagged as captured. Picked items take the display
                    // name of their uri without its extension; the uri must be non-null.
                    attachmentItem.captured = true
                } else {
                    val uri = result.data!!
                    attachmentItem.name = uri.getFileNameWithoutExtension()
                }
                // Add the item to attachment list
                attachmentItems.items.add(attachmentItem)
            } else {
                ErrorDialogs.showError(AppContext.getCurrentActivity())
            }
        }, {
            // A thrown error is only logged; no dialog is shown for it.
            AttachmentErrorLogger.logError(it)
        })
    }

    private fun showAttachmentError(errorType: CaptureResult.ErrorType, errorMessage: String) {
        // Only compression failures get a dialog; any other error type is dropped without notice.
        if (errorType == CaptureResult.ErrorType.COMPRESSION) {
            alertDialogHelper.createBuilder()
                    .setTitle(R.string.eaf_attachment_add_failed)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.eaf_ok, null)
                    .show()
        }
    }

    /// <param name="index">Index at commands is added. If null, append to end of list</param>
    private fun updateCommandVisibility(
            commandListViewModel: CommandListViewModel,
            commandViewModel: CommandViewModel,
            shouldShow: Boolean,
            index: Int?) {
        // Showing is idempotent, because the contains check keeps a command from being added twice
        // when an update method is called again with true. Hiding removes the command if it is
        // present.
        val commands = commandListViewModel.commands
        if (shouldShow) {
            if (!commands.contains(commandViewModel)) {
                if (index != null) {
                    commands.add(index!!, commandViewModel)
                } else {
                    commands.add(commandViewModel)
                }
            }
        } else {
            commands.remove(commandViewModel)
        }
    }

    companion object {
        private val TAG = "AttachmentsViewModel"
    }
}
