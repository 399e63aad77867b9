/*
 * A generic attachment for MIME types with no dedicated item, built remotely or copied.
 */
package unnamed

import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment

class FileAttachmentItem : AttachmentItem2 {

    constructor(feature: ArcGISFeature, attachment: Attachment) : super(feature, attachment)

    constructor(fileAttachmentItem: FileAttachmentItem) : super(fileAttachmentItem)

}
