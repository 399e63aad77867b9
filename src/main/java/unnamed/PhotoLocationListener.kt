/*
 * Stores each reported location, including null, on the photo item it was created for.
 */
package unnamed

import android.location.Location

class PhotoLocationListener(
        private val photoAttachment: PhotoAttachmentItem
) : LocationHelper.LocationChangedListener {
    override fun onLocationChanged(location: Location?) {
        photoAttachment.location = location
    }
}
