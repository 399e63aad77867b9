/*
 * Turns one ArcGIS attachment into the item subclass that matches its MIME type. The type checks
 * run once, when the factory is built. createItem then wraps that same attachment with whatever
 * feature it is given.
 */
package unnamed

import android.content.Context
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment

class AttachmentItemFactory(private val context: Context,
                            private val attachment: Attachment) {

    private val photoType: Boolean = attachment.contentType.startsWith("image/")
    private val videoType: Boolean = attachment.contentType.startsWith("video/")
    private val audioType: Boolean = attachment.contentType.startsWith("audio/")

    fun createItem(feature: ArcGISFeature): AttachmentItem2 =
            when {
                photoType -> createPhotoItem(feature)
                videoType -> createVideoItem(feature)
                audioType -> createAudioItem(feature)
                else -> createFileItem(feature)
            }

    private fun createPhotoItem(feature: ArcGISFeature): PhotoAttachmentItem =
            PhotoAttachmentItem(feature, attachment)

    private fun createVideoItem(feature: ArcGISFeature): VideoAttachmentItem =
            VideoAttachmentItem({ context }, feature, attachment)

    private fun createAudioItem(feature: ArcGISFeature): AudioAttachmentItem =
            AudioAttachmentItem(feature, attachment)

    private fun createFileItem(feature: ArcGISFeature): FileAttachmentItem =
            FileAttachmentItem(feature, attachment)
}
