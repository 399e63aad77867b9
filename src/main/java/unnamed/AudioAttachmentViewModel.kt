/*
 * Binds an audio attachment item to the shared attachment view-model base, adding no behavior.
 */
package unnamed

import android.support.annotation.LayoutRes

class AudioAttachmentViewModel(@LayoutRes layoutResId: Int,
                               private val audioAttachmentItem: AudioAttachmentItem) : AttachmentViewModel(layoutResId, audioAttachmentItem)
