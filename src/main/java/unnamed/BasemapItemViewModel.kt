/*
 * Represents one basemap choice in a gallery, holding its BrowseItem and a selected flag that data
 * binding observes. select() hands the item to the switcher callback from construction only when
 * it is not already selected; the flag itself changes only through setSelected.
 */
package unnamed

import android.databinding.Bindable
import com.esri.appframework.R

/**
 * View model for a basemap item.
 */
class BasemapItemViewModel protected constructor() : BaseViewModel(R.layout.eaf_basemap_item_view_model) {

    private lateinit var basemapSwitcher: (BasemapItemViewModel) -> Unit

    @Bindable
    private var selected: Boolean = false
    private lateinit var browseItem: BrowseItem

    constructor(browseItem: BrowseItem, basemapSwitcher: (BasemapItemViewModel) -> Unit) : this() {
        this.browseItem = browseItem
        this.basemapSwitcher = basemapSwitcher
    }

    fun getSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
        notifyPropertyChanged(BindingKeys.selected)
    }

    fun getBrowseItem(): BrowseItem {
        return browseItem
    }

    fun select() {
        if (!selected) {
            basemapSwitcher(this)
        }
    }
}
