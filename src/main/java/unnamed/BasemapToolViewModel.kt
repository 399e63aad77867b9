/*
 * Holds the state for a basemap gallery tool: the map and its spatial reference, the item view
 * models shown to binding, the current selection, and callbacks for deactivation and for basemap
 * change success or failure. Binding reads the item list, column count and scroll position through
 * plain getters. Activation does nothing, while deactivation forwards to the deactivation
 * callback.
 */
package unnamed

import android.databinding.Bindable
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalQueryResultSet

/**
 * Tool view model responsible for loading the basemap gallery
 * and changing the basemap on the map.
 */
class BasemapToolViewModel protected constructor() : BaseViewModel(0), Activatable {
    private var arcgisMap: ArcGISMap? = null
    private var currentMap: ArcGISMap? = null
    private var mapSpatialReference: SpatialReference? = null
    @Bindable
    private lateinit var basemapItemViewModels: List<BaseViewModel>
    private var selectedBasemapItemViewModel: BasemapItemViewModel? = null
    private var currentBasemap: Basemap? = null
    private var portal: Portal? = null
    private lateinit var basemapSwitcher: (BasemapItemViewModel) -> Unit
    private var doneLoadingListener: Runnable? = null
    private var onDeactivatedCallback: (() -> Unit)? = null
    private var onBasemapChangeSuccess: ((Basemap) -> Unit)? = null
    private var onBasemapChangeFail: ((Basemap) -> Unit)? = null
    private var basemapDataSource: BrowseDataSource? = null
    private lateinit var browseItemCache: BrowseItemCache
    private var groupFuture: ListenableFuture<PortalQueryResultSet<PortalGroup>>? = null
    @Bindable
    private var scrollPosition: Int = 0
    @Bindable
    private var columnCount: Int = 0

    /**
     * basemapItemViewModels is lateinit, so calling this before the list is assigned throws
     * UninitializedPropertyAccessException.
     */
    fun getBasemapItemViewModels(): List<BaseViewModel> {
        return basemapItemViewModels
    }

    fun getColumnCount(): Int {
        return columnCount
    }

    fun getScrollPosition(): Int {
        return scrollPosition
    }

    override fun activate() {
        //No op
    }

    override fun deactivate() {
        // With no callback registered, deactivation does nothing.
        onDeactivatedCallback?.invoke()
    }

    companion object {
        private const val TAG = "BasemapToolViewModel"
    }
}
