/*
 * Starts an attachment download on click by handing the item and its feature to the attachment
 * service. When the item has no feature, the click only logs an error.
 */
package unnamed

import android.util.Log
import android.view.View
import com.esri.appframework.models.attachments.service.FeatureAttachmentService

class DownloadAttachListener(
        private val featureAttachmentService: FeatureAttachmentService) : AttachmentClickListener {

  override fun onClick(view: View, attachmentItem: AttachmentItem2) {
    val feature = attachmentItem.feature
    when {
      feature != null -> featureAttachmentService.downloadAttachment(feature, attachmentItem)
      else -> Log.e(TAG, "AttachmentItem's feature is null!")
    }
  }

  companion object {
    const val TAG = "DownloadAttachListener"
  }
}
