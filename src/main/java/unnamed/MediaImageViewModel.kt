/*
 * Backs one popup image. Title, caption and source URL are recomputed through the popup manager's
 * substitution on every read, and taps go to an optional listener.
 */
package unnamed

import android.databinding.Bindable

import com.esri.appframework.R

class MediaImageViewModel : PopupMediaViewModel() {

    val title: String?
        get() = popupManager.substitute(popupMedia.title)

    val caption: String?
        get() = popupManager.substitute(popupMedia.caption)

    val sourceUrl: String?
        get() = popupManager.substitute(popupMedia.value?.sourceUrl)

    private var clickListener: ((MediaImageViewModel) -> Unit)? = null

    fun setOnClickListener(listener: ((MediaImageViewModel) -> Unit)?) {
        clickListener = listener
    }

    @get:Bindable
    val rootLayoutId: Int
        get() = R.id.eaf_feature_popup_media_image_rootLayout


    /**
     * Does nothing when no listener is set.
     */
    fun onClick() {
        clickListener?.invoke(this)
    }

}
