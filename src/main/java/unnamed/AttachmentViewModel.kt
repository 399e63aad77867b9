/*
 * Base view model for one attachment item, exposing bindable download state, size text and uri
 * read straight from the item. It registers a callback on the item at construction and re-raises
 * the item's uri, progress and error-message changes under its own binding keys. Clicks go to
 * listeners the owner assigns, and activation requires a toolbar view model to have been set
 * first.
 */
package unnamed

import android.databinding.Bindable
import android.net.Uri
import android.text.format.Formatter
import android.view.View
import com.esri.appframework.R

abstract class AttachmentViewModel protected constructor(
        layout: Int,
        val attachmentItem: AttachmentItem2
) : BaseViewModel(layout), Activatable {

    var clickListener: AttachmentClickListener? = null
    var longClickListener: AttachmentClickListener? = null

    val internalLongClickListener: View.OnLongClickListener =
        View.OnLongClickListener {
            longClickListener?.onClick(it, attachmentItem)
            // Returns true even when no long-click listener is set, so the long press is always
            // consumed.
            true
        }

    @get:Bindable
    var toolbarViewModel: AttachmentDetailViewModel? = null
        set(value) {
            val old = field
            field = value
            setIfChanged(old, value, BindingKeys.toolbarViewModel)
        }

    init {
        // Runs during base construction, so an override of createPropertyChangeCallback executes
        // before the subclass's own properties are initialized.
        attachmentItem.addOnPropertyChangedCallback(createPropertyChangeCallback())
    }

    @get:Bindable
    val downloadProgress: ProgressViewModel?
        get() = attachmentItem.downloadProgress

    @get:Bindable
    val downloadFailed: Boolean
        get() = attachmentItem.downloadErrorMessage?.isNotEmpty() ?: false

    @get:Bindable
    val size: String?
        get() {
            val size = attachmentItem.size?.let { Formatter.formatFileSize(AppContext.getApplicationContext(), it) }
            // On failure the formatted size, which may be null, is wrapped in the failure format
            // string.
            return if (downloadFailed)
                getFormattedString(R.string.eaf_attachment_download_failed_format, size)
            else
                size
        }

    @get:Bindable
    open val uri: Uri?
        get() = attachmentItem.uri

    open fun onClick(view: View) {
        clickListener?.onClick(view, attachmentItem)
    }

    override fun activate() {
        // Throws if toolbarViewModel is still null, so the owner must assign it before activation.
        toolbarViewModel!!.setAttachmentItem(attachmentItem)
    }

    override fun deactivate() {}

    /**
     * Releases what the view model holds for its view; subclasses reset their own state.
     */
    open fun dispose() {}

    protected open fun createPropertyChangeCallback() = PropertyChangeCallback()

    open inner class PropertyChangeCallback : android.databinding.Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(sender: android.databinding.Observable?, propertyId: Int) {
            if (propertyId == BindingKeys.uri)
                notifyPropertyChanged(BindingKeys.uri)
            else if (propertyId == BindingKeys.downloadProgress)
                notifyPropertyChanged(BindingKeys.downloadProgress)
            else if (propertyId == BindingKeys.downloadErrorMessage) {
                notifyPropertyChanged(BindingKeys.downloadFailed)
                notifyPropertyChanged(BindingKeys.size)
            }
        }
    }
}
