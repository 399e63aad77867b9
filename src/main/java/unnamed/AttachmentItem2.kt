/*
 * Models one attachment, either a remote one read from an ArcGIS feature or a local one found
 * through a content Uri, with bindable properties for the UI. Every bindable setter goes through
 * setIfChanged with its own BindingKeys entry. Subclasses pick one of three protected
 * constructors: remote, local, or copy. The id comes live from the attachment, and equality rests
 * on that id and the name.
 */
package unnamed

import android.content.Context
import android.databinding.Bindable
import android.net.Uri
import android.webkit.MimeTypeMap
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.google.common.io.ByteStreams
import com.google.common.io.Files
import java.util.Calendar
import kotlin.properties.Delegates

abstract class AttachmentItem2 private constructor(
        status: AttachmentStatus,
        var feature: ArcGISFeature? = null,
        var attachment: Attachment? = null,
        uri: Uri? = null,
        var captured: Boolean = false,
        contentType: String? = null
) : ObservableHelper() {
    @get:Bindable open var createDate: Calendar? by Delegates.observable<Calendar?>(null, { prop, oldValue, newValue ->
        setIfChanged(oldValue, newValue, BindingKeys.createDate)
    })

    @get:Bindable var downloadErrorMessage: String? by Delegates.observable<String?>(null, { prop, oldValue, newValue ->
        setIfChanged(oldValue, newValue, BindingKeys.downloadErrorMessage)
    })

    @get:Bindable var downloadProgress: ProgressViewModel? by Delegates.observable<ProgressViewModel?>(null, { prop, oldValue, newValue ->
        setIfChanged(oldValue, newValue, BindingKeys.downloadProgress)
    })

    @get:Bindable var name: String? = null
        get() {
            // With no name set, a remote item shows its attachment's file name minus the
            // extension.
            if (field == null && attachment != null) {
                return Files.getNameWithoutExtension(attachment!!.name)
            }
            return field
        }
        set(value) {
            val oldValue = field
            field = value
            setIfChanged(oldValue, value, BindingKeys.name)
        }

    @get:Bindable var status: AttachmentStatus by Delegates.observable(status, { prop, oldValue, newValue ->
        setIfChanged(oldValue, newValue, BindingKeys.status)
    })

    @get:Bindable open var uri: Uri? by Delegates.observable(uri, { prop, oldValue, newValue ->
        setIfChanged(oldValue, newValue, BindingKeys.uri)
    })

    @get:Bindable var contentType: String? by Delegates.observable(contentType, { prop, oldValue, newValue ->
        setIfChanged(oldValue, newValue, BindingKeys.contentType)
    })

    var id: Long? = null
    get() = attachment?.getId()
    private set

    /**
     * Taken once from the constructor argument, so a later change to attachment does not update
     * it.
     */
    val size: Long? = attachment?.getSize()

    protected constructor(feature: ArcGISFeature, attachment: Attachment) :
            this(AttachmentStatus.REMOTE, feature, attachment, null, false,
                 attachment.getContentType())

    /**
     * Local items are stamped with the current time as their creation date.
     */
    protected constructor(uri: Uri?, contentType: String?) :
            this(AttachmentStatus.LOCAL, null, null, uri, false, contentType) {
        createDate = Calendar.getInstance()
    }

    protected constructor(attachmentItem: AttachmentItem2) : this(attachmentItem.status,
                                                        attachmentItem.feature,
                                                        attachmentItem.attachment,
                                                        attachmentItem.uri,
                                                        attachmentItem.captured,
                                                        attachmentItem.contentType)

    fun getFileName(): String? {
        if (name != null && contentType != null) {
            // For example, name "IMG_1" and content type "image/jpeg" give "IMG_1.jpg".
            return name + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
        }
        return null
    }

    fun getBytes(context: Context): ListenableFuture<ByteArray> {
        val bytes = ListenableFutureTask.ValueCallable<ByteArray>()
        val future = ListenableFutureTask<ByteArray>(bytes)
        val currentUri = uri
        if (currentUri != null) {
            ThreadPools.getMultipleThreadExecutor().submit(Runnable {
                try {
                    // Runs on a pool thread and reads the whole stream into memory; any failure,
                    // including a failure to open the Uri, completes the future with that
                    // exception.
                    context.getContentResolver().openInputStream(currentUri).use { inputStream ->
                        bytes.setItem(ByteStreams.toByteArray(inputStream))
                        // The bytes are stored in the callable before the task runs, so the task
                        // finishes with them.
                        future.run()
                    }
                } catch (e: Throwable) {
                    future.setException(e)
                }
            })
            return future
        }
        // Without a Uri, the caller gets a future that has already failed.
        future.setException(IllegalStateException("No Uri, unable to get attachment's bytes"))
        return future
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentItem2) return false

        if (id != null && other.id != null) {
            // After the id check, this reduces to matching ids and matching names. Items lacking
            // an id equal only themselves.
            return id == other.id && (id != other.id || name == other.name)
        }

        return false
    }

    override fun hashCode(): Int {
        // Built from feature, attachment and uri with the usual 31 multiplier, not from the id and
        // name that equals uses.
        var result = feature?.hashCode() ?: 0
        result = 31 * result + (attachment?.hashCode() ?: 0)
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }

    enum class AttachmentStatus {
        LOCAL,
        REMOTE,
        DOWNLOADED,
        DOWNLOADING
    }
}
