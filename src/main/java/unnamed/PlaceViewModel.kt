/*
 * Row view model for one saved place. Selecting it passes the place's PointViewModel to a
 * callback, and the overflow popup menu routes remove and rename to callbacks that receive this
 * row.
 */
package unnamed

import android.databinding.Bindable
import android.view.View
import android.widget.PopupMenu
import com.esri.appframework.R

class PlaceViewModel protected constructor() : BaseViewModel(0) {

    lateinit var place: PointViewModel
        private set
    private var onPlaceSelected: ((PointViewModel) -> Unit)? = null
    private var onPlaceRemoved: ((PlaceViewModel) -> Unit)? = null
    private var onPlaceRenamed: ((PlaceViewModel) -> Unit)? = null
    @get:Bindable
    private var singleLine: Boolean by ObservableDelegateFactory.create(BindingKeys.singleLine, false)

    fun selectPlace() {
        onPlaceSelected!!(place)
    }

    fun showPopupMenu(view: View) {
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.eaf_places_popup_menu)
        // Every click is reported as handled, including ids other than remove and rename, which do
        // nothing.
        popup.setOnMenuItemClickListener { overflowMenuItem ->
            when (overflowMenuItem.itemId) {
                R.id.eaf_places_remove_menu_item -> notifyPlaceRemoved()
                R.id.eaf_places_rename_menu_item -> notifyPlaceRenamed()
            }
            true
        }
        popup.show()
    }

    private fun notifyPlaceRemoved() {
        // Both menu callbacks use !!, so a menu action whose callback was never set throws.
        onPlaceRemoved!!(this)
    }

    private fun notifyPlaceRenamed() {
        onPlaceRenamed!!(this)
    }

}
