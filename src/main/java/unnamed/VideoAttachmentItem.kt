/*
 * A video attachment item whose uri setter loads duration, first frame, create date and content
 * type asynchronously through MediaMetadataRetriever, asking the supplied provider for a Context
 * each time. isInitialized and initializedEvent report the load: false is dispatched as soon as
 * uri is set, and true after the retriever callback finishes.
 */
package unnamed

import android.content.Context
import android.databinding.Bindable
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment

@Suppress("unused")
class VideoAttachmentItem : AttachmentItem2 {

    constructor(contextProvider: () -> Context, feature: ArcGISFeature, attachment: Attachment)
            : super(feature, attachment) {
        this.contextProvider = contextProvider
    }

    constructor(contextProvider: () -> Context, uri: Uri?)
            : super(uri, null) {
        this.contextProvider = contextProvider
        // Assigning through the overriding setter starts the metadata load for the new item.
        this.uri = uri
    }

    constructor(videoAttachmentItem: VideoAttachmentItem) : super(videoAttachmentItem) {
        // A copy shares the source's context provider.
        this.contextProvider = videoAttachmentItem.contextProvider
    }

    @Bindable var durationMillis: Long = 0
        /**
         * Only the retriever callback sets these values, and setIfChanged gets both the old and
         * the new value.
         */
        private set(value) {
            val oldValue = field
            field = value
            setIfChanged(oldValue, value, BindingKeys.durationMillis)
        }

    @Bindable var firstFrame: Bitmap? = null
        private set(value) {
            val oldValue = field
            field = value
            setIfChanged(oldValue, value, BindingKeys.firstFrame)
        }

    private val contextProvider: () -> Context

    var isInitialized : Boolean = false
    val initializedEvent = EventDispatcher<Boolean>()

    override var uri: Uri?
        get() = super.uri
        set(value) {
            // Listeners hear false even when uri is set to null; then no load starts and
            // isInitialized stays false.
            isInitialized = false
            initializedEvent.dispatch(this, isInitialized)
            super.uri = value
            uri?.let {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSourceAsync(contextProvider(), it) {
                    durationMillis = retriever.getDuration()
                    firstFrame = retriever.getFirstFrame()
                    createDate = retriever.getCreateDate()
                    // When the retriever reports no mime type, the content resolver's type for the
                    // uri is used instead.
                    contentType = retriever.getMimeType()
                            ?: contextProvider().contentResolver.getType(it)
                    // Released only after every value has been read, just before listeners hear
                    // true.
                    retriever.release()
                    isInitialized = true
                    initializedEvent.dispatch(this, isInitialized)
                }
            }
        }
}
