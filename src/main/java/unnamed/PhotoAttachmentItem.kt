/*
 * A photo attachment item that reads the image's EXIF data on a shared background executor
 * whenever its uri is set to non-null, and sets createDate from that data. location is a bindable
 * field that notifies through setIfChanged.
 */
package unnamed

import android.databinding.Bindable
import android.location.Location
import android.net.Uri
import android.support.media.ExifInterface
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@Suppress("unused")
class PhotoAttachmentItem : AttachmentItem2 {

    constructor(feature: ArcGISFeature, attachment: Attachment) : super(feature, attachment)

    constructor(uri: Uri?, contentType: String?) : super(uri, contentType)

    constructor(photoAttachmentItem: PhotoAttachmentItem) : super(photoAttachmentItem)

    @get:Bindable override var uri: Uri?
        get() = super.uri
        set(value) {
            super.uri = value
            uri?.let {
                // The callback runs on the executor thread, so createDate changes after the setter
                // has returned.
                loadExif(it) { ei ->
                    createDate = readDateTime(ei)
                }
            }
        }

    @Bindable var location: Location? = null
        set(value) {
            val oldValue = field
            field = value
            setIfChanged(oldValue, value, BindingKeys.location)
        }

    private fun loadExif(uri: Uri, function: (ExifInterface) -> Unit) {
        ThreadPools.getMultipleThreadExecutor().submit(Runnable {
            val inputStream = AppContext.getApplicationContext().contentResolver.openInputStream(uri)
            // A null stream from the content resolver throws inside the submitted task, not in the
            // setter.
            inputStream!!.use { stream ->
                val ei = ExifInterface(stream)
                function(ei)
            }
        })
    }

    private fun readDateTime(ei: ExifInterface): Calendar? {
        val dateTime = ei.dateTime
        // A negative dateTime from ExifInterface means there is no usable date, so the result is
        // null.
        return if (dateTime >= 0) {
            Calendar.getInstance().apply {
                // Subtracts the default zone's raw offset, and one more hour when that moment
                // falls in daylight time: in a +1 h zone in summer the result is two hours before
                // dateTime.
                timeInMillis = dateTime - TimeZone.getDefault().rawOffset
                // Use timezone to set daylight savings time.
                if (TimeZone.getDefault().inDaylightTime(Date(timeInMillis))) {
                    timeInMillis -= 3600000
                }
            }
        } else
            null
    }
}
