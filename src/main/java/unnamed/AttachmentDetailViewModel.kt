package unnamed

import android.databinding.Observable
import com.esri.appframework.R
import java.text.DateFormat

/**
 * ViewModel for managing an [AttachmentItem2].
 *
 */
class AttachmentDetailViewModel
/**
 * Ctor.
 *
 * @param attachmentMenuItemsHelper The helper instance to generate menu items for attachment items.
 *
 */
(private val attachmentMenuItemsHelper: AttachmentMenuBuilder) : ToolbarViewModel("") {
    /**
     *  Callback registered on the current attachment item.
     */
    private val onPropertyChangedCallback: Observable.OnPropertyChangedCallback
    private var attachmentItem: AttachmentItem2? = null

    /**
     * Whether the shown attachment may be edited, and whether the toolbar is in its active state.
     */
    var isEditable: Boolean = false
    var isActive: Boolean = false

    init {
        setNavigationIconId(R.drawable.eaf_arrow_back_white_24dp)

        // attachmentItem is still null here, so the menu is built for the no-attachment case.
        loadMenuItems(attachmentItem)
        // Created once and registered only while an item is set.
        onPropertyChangedCallback = createPropertyCallback()
    }

    /**
     * Formats a human-readable representation of the creation date information.
     *
     * @return The current attachment's creation date information as a human-readable string.
     */
    private // createDate (and hence time) can be null
    // Medium-style date plus short-style time in the default locale, joined by a space. Empty when
    // there is no item or no create date.
    fun formatCreateDate(): String {
        var formattedDateTime = ""
        if (attachmentItem != null) {
            val createDate = attachmentItem!!.createDate
            val createTime = createDate?.time

            if (createTime != null) {
                val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
                val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
                formattedDateTime = dateFormat.format(createTime) + " " + timeFormat.format(createTime)
            }
        }
        return formattedDateTime
    }

    /**
     * Sets the current [AttachmentItem2] for this view model.
     *
     * @param attachmentItem The [AttachmentItem2] for this view model.
     */
    fun setAttachmentItem(attachmentItem: AttachmentItem2?) {
        // Detaches from the previous item first, so its changes stop updating this toolbar.
        if (this.attachmentItem != null) {
            this.attachmentItem!!.removeOnPropertyChangedCallback(onPropertyChangedCallback)
        }

        this.attachmentItem = attachmentItem

        if (this.attachmentItem != null) {
            this.attachmentItem!!.addOnPropertyChangedCallback(onPropertyChangedCallback)
        }
        // Runs even when the new item is null, which empties the title and subtitle.
        updateTitle()
        updateSubtitle()
        loadMenuItems(this.attachmentItem)
    }

    private fun updateTitle() {
        title = attachmentItem?.getFileName() ?: ""
    }

    private fun updateSubtitle() {
        subtitle = if (attachmentItem != null) formatCreateDate() else ""
    }

    private fun loadMenuItems(attachmentItem: AttachmentItem2?) {
        menuItems.clear()
        val items = attachmentMenuItemsHelper.getMenuItems(attachmentItem)

        // A null result leaves the menu empty, since it was already cleared.
        items?.forEach { item -> menuItems.add(item) }
    }

    /**
     * Creates a callback for Observables.
     *
     * @return An OnPropertyChangedCallback instance.
     */
    private fun createPropertyCallback(): Observable.OnPropertyChangedCallback {
        return object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, propertyId: Int) {
                if (propertyId == BindingKeys.name) {
                    updateTitle()
                } else if (propertyId == BindingKeys.createDate) {
                    updateSubtitle()
                } else if (propertyId == BindingKeys.status) {
                    // Rebuilds the menu from the sender. A sender that is not an AttachmentItem2
                    // is ignored.
                    val attachment = observable as? AttachmentItem2 ?: return
                    loadMenuItems(attachment)
                }
            }
        }
    }
}
