/*
 * An audio attachment, built either from a remote feature attachment or as a copy.
 */
package unnamed

import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment

class AudioAttachmentItem : AttachmentItem2 {

    constructor(feature: ArcGISFeature,
                attachment: Attachment) : super(feature, attachment)

    constructor(audioAttachmentItem: AudioAttachmentItem) : super(audioAttachmentItem)

}
