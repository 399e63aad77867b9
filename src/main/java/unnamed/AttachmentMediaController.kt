/*
 * Turns a capture result into an attachment item that callers get through a future. Photos and
 * videos get items from the injected factories, while audio completes the future without setting
 * any item. The future completes when it is run. A video that is not yet initialized hands that
 * run to a VideoReadyCallback on its initialization event. Each lateinit property must be assigned
 * before the method that uses it is called.
 */
package unnamed

import com.esri.arcgisruntime.concurrent.ListenableFuture
import unnamed.CaptureResult.MediaType

/**
 * Creates attachment items from captured media depending on its [MediaType]
 * and saves attachments through [mediaService].
 */
class AttachmentMediaController() {

    lateinit var mediaService: MediaService
    lateinit var photoAttachmentService: PhotoAttachmentFactory
    lateinit var videoAttachmentService: VideoAttachmentFactory

    /**
     * Callers see the item only after future.run() executes, so each branch runs the future,
     * either now or once the video is ready.
     */
    fun createAttachmentItem(mediaResult: CaptureResult): ListenableFuture<AttachmentItem2> {
        val callable = ListenableFutureTask.ValueCallable<AttachmentItem2>()
        val future = ListenableFutureTask<AttachmentItem2>(callable)

        // A null type throws here before any factory is called.
        when (mediaResult.type!!) {
            MediaType.PHOTO -> {
                callable.setItem(photoAttachmentService.createPhotoAttachment(mediaResult))
                future.run()
            }
            MediaType.VIDEO -> {
                val attachmentItem = videoAttachmentService.createVideoAttachment(mediaResult)
                callable.setItem(attachmentItem)
                val isInitialized = attachmentItem.isInitialized
                // Registering the handler leaves the future pending until the video reports that
                // it is initialized.
                if (!isInitialized) {
                    attachmentItem.initializedEvent.addHandler(
                            VideoReadyCallback(attachmentItem, future)
                    )
                } else {
                    future.run()
                }
            }
            MediaType.AUDIO -> {
                future.run()
            }
        }

        return future
    }

    /**
     * Saves [attachmentItem] through [mediaService] when its uri, name and content type are known.
     * @return Boolean Always true.
     */
    fun saveMedia(attachmentItem: AttachmentItem2): Boolean {
        attachmentItem.let {
            // If the uri, name or content type is missing, nothing is saved.
            if (it.uri != null && it.name != null && it.attachment?.contentType != null) {
                mediaService.saveToDownloads(it.uri!!, it.name!!, it.attachment!!.contentType!!)
            }
        }

        return true
    }

}
