/*
 * Builds the flat row list for a layers panel: an optional markup section and an optional
 * map-layers section, each led by a header, with child layers placed right after their visible
 * parents. A shared callback on each sub-layer view model creates that layer's sub-layer view
 * models on a load-status change, then rebuilds the list; visibility changes rebuild it too.
 * Assigning the flat list notifies bindings.
 */
package unnamed

import android.databinding.Bindable
import android.databinding.Observable
import com.esri.appframework.R

/**
 * '''ViewModel.''' View model to provide a flattened list of view models for layers.
 */
class LayersViewModel protected constructor() : BaseViewModel(0) {

    @Bindable
    var layerItemViewModelsFlatList: List<BaseViewModel> = listOf<BaseViewModel>()
        set(value) {
            field = value
            notifyPropertyChanged(BindingKeys.layerItemViewModelsFlatList)
        }

    private lateinit var layersHelper: MapContentViewModel
    private var mapLayerItemViewModels = listOf<LayerItemViewModel2>()
    private var markupLayerItemViewModels: List<Any> = listOf()
    private lateinit var layerSelectionListener: ToolListener
    /**
     * One callback instance is shared by every sub-layer view model it is added to.
     */
    private var layerItemViewModelPropertyChangedCallback = LayerItemChangeCallback()

    @Bindable
    var scrollPosition: Int = 0
        private set

    private var scrollViewId: Int = 0

    private fun buildFlatList() {
        var hasPreviousSection = false
        val viewModelsFlatList = ArrayList<BaseViewModel>()

        if (markupLayerItemViewModels.any()) {
            val markUpLayerHeading = AppContext.getApplicationContext().getString(R.string.eaf_my_markup_layers)
            viewModelsFlatList.add(LayersHeaderViewModel(markUpLayerHeading))
            viewModelsFlatList.addAll(markupLayerItemViewModels as List<BaseViewModel>)
            hasPreviousSection = true
        }

        if (mapLayerItemViewModels.any()) {
            val mapLayersHeading = AppContext.getApplicationContext().getString(R.string.eaf_map_layers)
            // The map header gets a divider only when the markup section comes first; with no
            // markup layers the divider is false.
            viewModelsFlatList.add(LayersHeaderViewModel(mapLayersHeading, hasPreviousSection))
            flattenLayerItems(viewModelsFlatList, mapLayerItemViewModels)
        }

        layerItemViewModelsFlatList = viewModelsFlatList
    }

    private fun flattenLayerItems(list: ArrayList<BaseViewModel>, layerItemViewModels: List<LayerItemViewModel2>) {
        layerItemViewModels.forEach { item ->
            list.add(item)
            // Children of a visible layer are listed right after it
            if (item.isVisible()) {
                // A hidden parent hides its whole subtree; a hidden parent with three children
                // adds one row.
                flattenLayerItems(list, item.childLayers)
            }
        }
    }

    private fun createSubLayerItems(layerItem: LayerItemViewModel2) {
        // A null sub-layer list adds no children.
        val subLayerContentList = layerItem.layerContentItem.content.subLayerContents

        subLayerContentList?.forEach { layerContent ->
            val subLayerItem = LayerContentItem(layerContent)
            val subLayerItemViewModel = LayerItemViewModel2(subLayerItem, layerSelectionListener)
            subLayerItemViewModel.addOnPropertyChangedCallback(layerItemViewModelPropertyChangedCallback)
            // Builds the sub-layer tree depth first; each node gets the shared callback before its
            // own children are created.
            createSubLayerItems(subLayerItemViewModel)

            layerItem.layerContentItem.addChild(subLayerItem)
            layerItem.childLayers.add(subLayerItemViewModel)
        }
    }

    internal inner class LayerItemChangeCallback : Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if (propertyId == BindingKeys.loadStatus) {
                val layerItem = sender as LayerItemViewModel2
                // The empty check stops repeated load-status events from adding duplicate
                // children; a layer with no sub-layers stays empty and is scanned again each time.
                if (layerItem.childLayers.isEmpty()) {
                    createSubLayerItems(layerItem)
                }
                buildFlatList()
            } else if (propertyId == BindingKeys.visible) {
                buildFlatList()
            }
        }
    }

}
