/*
 * Holds the place rows, the scroll state and the remove and rename callbacks for the places tab.
 */
package unnamed

import android.databinding.Bindable
import android.databinding.ObservableArrayList

class PlacesListViewModel protected constructor() : BaseViewModel(0) {
    private var scrollViewId: Int = 0
    private lateinit var _places: ObservableArrayList<PlaceViewModel>
    val places: List<PlaceViewModel>
        @Bindable
        get() = _places.toList()
    @get:Bindable
    var scrollPosition: Int by ObservableDelegateFactory.create(BindingKeys.scrollPosition, 0)
        private set
    private var removePlace: ((PlaceViewModel) -> Unit)? = null
    private var renamePlace: ((PlaceViewModel) -> Unit)? = null
    private var placesManager: PlacesManager? = null
}
