/*
 * Builds video attachment items from a capture's data uri, and throws if that uri is null.
 */
package unnamed

import android.content.Context

class VideoAttachmentFactory(private val context: Context) {

    fun createVideoAttachment(mediaResult: CaptureResult): VideoAttachmentItem {
        return VideoAttachmentItem(
                contextProvider = { context },
                uri = mediaResult.data!!
        )
    }
}
