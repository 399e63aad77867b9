/*
 * Holds a place's attribute rows, a scroll view id and a scroll position. The list starts empty
 * and the position starts at 0, both bindable and settable only inside this class.
 */
package unnamed

import android.databinding.Bindable
import com.esri.appframework.R

class PlaceAttributesViewModel protected constructor() : BaseViewModel(0) {
    companion object {

        private val LAYOUT_ID = R.layout.eaf_places_attributes_view_model

    }

    @get:Bindable
    var attributes: List<AttributeViewModel> by ObservableDelegateFactory.create(BindingKeys.attributes, emptyList<AttributeViewModel>())
        private set
    private var scrollViewId: Int = 0
    @get:Bindable
    var scrollPosition: Int by ObservableDelegateFactory.create(BindingKeys.scrollPosition, 0)
        private set
}
