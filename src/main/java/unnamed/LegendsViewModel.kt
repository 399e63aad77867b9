/*
 * Keeps a flat list of legend rows in step with a map content helper. The secondary constructor
 * adds one shared callback to every content item and, recursively, its children, then builds the
 * list. The callback re-registers an item's subtree on load-status changes and rebuilds on legend,
 * visibility or map-scale changes. Rebuilding walks the tree depth first, keeping only items that
 * can show in the legend, are visible and are visible at the current scale.
 */
package unnamed

import android.databinding.Bindable
import android.databinding.Observable

/**
 * '''ViewModel.''' ViewModel to provide access to layers' legend items.
 */
class LegendsViewModel protected constructor() : BaseViewModel(0) {

    /**
     * @return the legend list
     */
    @get:Bindable
    var legendItemViewModelsFlatList: List<BaseViewModel> by ObservableDelegateFactory.create(
            BindingKeys.legendItemViewModelsFlatList, listOf<BaseViewModel>())

    private lateinit var layersHelper: MapContentViewModel

    private var callback = LegendsChangeCallback()

    private var scrollViewId: Int = 0

    constructor(layersHelper: MapContentViewModel) : this() {
        this.layersHelper = layersHelper
        layersHelper.layerContentItems.forEach { registerLayerContent(it) }
        rebuildLegendList()
    }

    inner class LegendsChangeCallback : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (propertyId == BindingKeys.loadStatus) {
                // Children that appear after an item loads receive the callback here.
                registerLayerContent(sender as LayerContentItem)
            } else if (propertyId == BindingKeys.legendInfos || propertyId == BindingKeys.isVisible || propertyId == BindingKeys.mapScale) {
                rebuildLegendList()
            }
        }
    }

    /**
     * @return the position
     */
    @Bindable
    var scrollPosition: Int = 0
        private set

    private fun rebuildLegendList() {
        val rawLegendViewModels = ArrayList<BaseViewModel>()
        collectLegendItems(layersHelper.layerContentItems, rawLegendViewModels)

        legendItemViewModelsFlatList = rawLegendViewModels
    }

    private fun registerLayerContent(layerContentItem: LayerContentItem) {
        layerContentItem.addOnPropertyChangedCallback(callback)

        for (childItem in layerContentItem.getChildItems()) {
            registerLayerContent(childItem)
        }
    }

    private fun collectLegendItems(layerContentItems: List<LayerContentItem>, legendViewModels: ArrayList<BaseViewModel>) {
        // A filtered-out parent skips its whole subtree, since children are visited only inside
        // this loop.
        for (layerContentItem in layerContentItems.asSequence()
                .filter { item -> item.content.canShowInLegend() && item.content.isVisible && item.content.isVisibleAtScale(layersHelper.mapScale) }) {

            // An item with no legend infos adds no header, but its children are still visited;
            // each header gets a divider unless it is the first row, so the first header's divider
            // is false.
            if (layerContentItem.getLegendInfos().isNotEmpty()) {
                // add header
                legendViewModels.add(LayersHeaderViewModel(layerContentItem.content.name, legendViewModels.size != 0))

                // add legend item view models
                legendViewModels.addAll(layerContentItem.getLegendInfos().map { info -> LegendItemViewModel(info) })
            }

            // recursively handle this layer's children
            collectLegendItems(layerContentItem.getChildItems(), legendViewModels)

        }
    }
}
