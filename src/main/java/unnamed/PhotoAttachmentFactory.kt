/*
 * Builds photo attachment items from capture results, taking the MIME type from the content
 * resolver. When enabled and the photo was freshly captured, it starts a location request whose
 * listener stores the fix on the item later. The item is returned before any location arrives.
 */
package unnamed

class PhotoAttachmentFactory @JvmOverloads constructor(
        private val locationHelper: LocationHelper? = null,
        private val includeLocationInCapturedPhotos: Boolean = false
) {

    fun createPhotoAttachment(mediaResult: CaptureResult): PhotoAttachmentItem {
        val uri = mediaResult.data!!
        val mimeType = AppContext.getApplicationContext()?.contentResolver?.getType(uri)
        val item = PhotoAttachmentItem(uri, mimeType)

        // locationHelper must be non-null whenever this flag is true.
        if (includeLocationInCapturedPhotos && mediaResult.captured) {
            attachLocation(item)
        }

        return item
    }

    private fun attachLocation(item: PhotoAttachmentItem) {
        locationHelper!!.requestLocation(
                PhotoLocationListener(item),
                EmptyLocationCallback,
                LOCATION_REQUEST_TIMEOUT
        )
    }

    companion object {
        private var LOCATION_REQUEST_TIMEOUT = 5000L
    }
}
