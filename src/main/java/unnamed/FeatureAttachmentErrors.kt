/*
 * Extension that asks findCause for an ApplyEditsException linked to this throwable, returning
 * null when none is found.
 */
package unnamed

import com.esri.appframework.models.attachments.service.FeatureAttachmentService

fun Throwable.findApplyEditsException()
: FeatureAttachmentService.ApplyEditsException? =
        this.findCause(FeatureAttachmentService.ApplyEditsException::class.java
        )
