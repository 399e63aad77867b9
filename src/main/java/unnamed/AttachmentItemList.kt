/*
 * Holds the observable list of attachment items and gives default names to local photo and video
 * items. A list callback reacts to inserts and full changes by running ensureName on the affected
 * items. Items passed to the constructor are added before the callback is registered, so they are
 * not renamed.
 */
package unnamed

import android.databinding.ObservableList
import android.support.annotation.StringRes
import com.esri.appframework.R

class AttachmentItemList(existingItems: Collection<AttachmentItem2>? = null) {
    val items = ObservableItemList<AttachmentItem2>()

    init {
        items.addAll(existingItems ?: emptyList<AttachmentItem2>())
        items.addOnListChangedCallback(createChangeCallback())
    }

    private fun ensureName(item: AttachmentItem2) {
        // Only LOCAL items with a null or blank name are renamed; remote items keep their names.
        if (item.status == AttachmentItem2.AttachmentStatus.LOCAL) {
            val name = item.name
            if (name == null || name.isBlank()) {
                item.name = defaultNameFor(item)
            }
        }
    }

    private fun defaultNameFor(item: AttachmentItem2): String? {
        return when (item) {
            is PhotoAttachmentItem -> formatCount(PhotoAttachmentItem::class.java,
                                                  R.string.eaf_attachment_photo_name)
            is VideoAttachmentItem -> formatCount(VideoAttachmentItem::class.java,
                                                  R.string.eaf_attachment_video_name)
            else -> null
        }
    }

    private fun formatCount(itemClass: Class<out AttachmentItem2>, @StringRes nameRes: Int): String {
        // Counts every item that is itemClass or a subclass of it. With two photo items in the
        // list, the format argument is 2.
        return AppContext.getApplicationContext().getString(nameRes, items.fold(0, { count, it ->
            if (itemClass.isAssignableFrom(it.javaClass)) count + 1 else count
        }))
    }

    private fun createChangeCallback(): ObservableListCallback<ObservableList<AttachmentItem2>> {
        return object : ObservableListCallback<ObservableList<AttachmentItem2>>() {
            override fun onItemRangeInserted(sender: ObservableList<AttachmentItem2>?,
                                             positionStart: Int,
                                             itemCount: Int) {
                // Only the newly inserted range is checked.
                sliceList(sender,
                          positionStart,
                          itemCount)?.forEach { item -> ensureName(item) }
            }

            override fun onChanged(sender: ObservableList<AttachmentItem2>?) {
                // A change that gives no range re-checks every item.
                for (attachmentItem2 in items) {
                    ensureName(attachmentItem2)
                }
            }
        }
    }
}
