/*
 * Turns attachment items into view models chosen by each item's runtime type. Each view model is
 * built with the layout id given for that type and gets the shared click and long-click listeners.
 * Items rejected by validator, and audio or file items whose layout was left null, yield null
 * instead of a view model.
 */
package unnamed

import android.support.annotation.LayoutRes

class AttachmentItemViewModelFactory(
        @LayoutRes private val photoAttachmentLayout: Int,
        @LayoutRes private val videoAttachmentLayout: Int,
        @LayoutRes private val audioAttachmentLayout: Int? = null,
        @LayoutRes private val fileAttachmentLayout: Int? = null,
        private val clickListener: AttachmentClickListener? = null,
        private val longClickListener: AttachmentClickListener? = null
) {
    /**
     * Checked before any type dispatch; the default accepts everything, so replacing it is the way
     * to drop items quietly rather than by exception.
     */
    var validator: (AttachmentItem2) -> Boolean = { true }

    fun createViewModel(attachmentItem: AttachmentItem2): AttachmentViewModel? {
        if (validator(attachmentItem)) {
            // Any other AttachmentItem2 subtype throws IllegalArgumentException, unlike the null
            // returned for rejected or unconfigured items.
            val result = when (attachmentItem) {
                is PhotoAttachmentItem -> createPhotoViewModel(attachmentItem)
                is VideoAttachmentItem -> createVideoViewModel(attachmentItem)
                is AudioAttachmentItem -> createAudioViewModel(attachmentItem)
                is FileAttachmentItem -> createFileViewModel(attachmentItem)
                else -> throw IllegalArgumentException(
                        "Unsupported AttachmentItem type: ${attachmentItem.javaClass}")
            }

            // Null here means an audio or file item with no layout, so there is nothing to attach
            // listeners to.
            if (result != null) {
                result.clickListener = clickListener
                result.longClickListener = longClickListener
            }

            return result
        }

        return null
    }

    private fun createPhotoViewModel(attachmentItem: PhotoAttachmentItem): PhotoAttachmentViewModel {
        return PhotoAttachmentViewModel(photoAttachmentLayout, attachmentItem)
    }

    private fun createVideoViewModel(attachmentItem: VideoAttachmentItem): VideoAttachmentViewModel {
        return VideoAttachmentViewModel(videoAttachmentLayout, attachmentItem)
    }

    private fun createAudioViewModel(attachmentItem: AudioAttachmentItem): AudioAttachmentViewModel? {
        return audioAttachmentLayout?.let { AudioAttachmentViewModel(it, attachmentItem) }
    }

    private fun createFileViewModel(attachmentItem: FileAttachmentItem): FileAttachmentViewModel? {
        return fileAttachmentLayout?.let { FileAttachmentViewModel(it, attachmentItem) }
    }
}
