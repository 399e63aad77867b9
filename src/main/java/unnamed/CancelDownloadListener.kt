/*
 * Cancels an attachment's download on click by passing the item and its owning feature to the
 * attachment service. Items without a feature only log an error, and nothing is cancelled.
 */
package unnamed

import android.util.Log
import android.view.View
import com.esri.appframework.models.attachments.service.FeatureAttachmentService

class CancelDownloadListener(
          private val featureAttachmentService: FeatureAttachmentService) : AttachmentClickListener {

  override fun onClick(view: View, attachmentItem: AttachmentItem2) {
    val feature = attachmentItem.feature
    when {
      feature != null -> {
        featureAttachmentService.cancelDownload(feature, attachmentItem)
      }
      else -> Log.e(TAG, "AttachmentItem's feature is null!")
    }
  }

  companion object {
    const val TAG = "CancelDownloadListener"
  }
}
