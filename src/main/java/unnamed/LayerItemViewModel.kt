/*
 * Base view model for one layer row: it tracks visibility, whether visibility may change, and the
 * layer's load state, and forwards a selection to a ToolListener. Setting loadStatus derives the
 * bindable loaded, loading and loadingFailed flags, so the visibility toggle follows load
 * progress.
 */
package unnamed

import android.databinding.Bindable
import com.esri.appframework.R
import com.esri.arcgisruntime.loadable.LoadStatus

abstract class LayerItemViewModel(private val layerSelectionListener: ToolListener, val title: String) : BaseViewModel(LAYOUT_ID) {
    companion object {

        private val LAYOUT_ID = R.layout.eaf_layer_item_view_model_layout

    }

    private var visible: Boolean = false
    @Bindable
    private var canChangeLayerVisibility = true
    @Bindable
    private var canToggleLayerVisibility = true

    /**
     * The toggle is usable only when changes are allowed and the layer has loaded. For example,
     * LOADING gives false even with permission granted.
     */
    fun isVisibilityToggleable() = canChangeLayerVisibility && loaded

    fun setCanChangeLayerVisibility(canChangeLayerVisibility: Boolean) {
        val oldCanChangeLayerVisibility = this.canChangeLayerVisibility
        this.canChangeLayerVisibility = canChangeLayerVisibility
        setIfChanged(oldCanChangeLayerVisibility, canChangeLayerVisibility, BindingKeys.canChangeLayerVisibility)
        // This is notified on every call, so views bound to canToggleLayerVisibility re-read it
        // even when nothing changed.
        notifyPropertyChanged(BindingKeys.canToggleLayerVisibility)
    }

    open fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    open fun isVisible(): Boolean = this.visible

    fun selectLayer() {
        layerSelectionListener.onToolEvent(this)
    }

    // Keeps the loaded, loading and loadingFailed flags in line with the load status
    @get:Bindable
    var loadStatus: LoadStatus by ObservableDelegateFactory.create(BindingKeys.loadStatus, LoadStatus.LOADING) { _, newValue ->
        loaded = newValue == LoadStatus.LOADED
        loading = newValue == LoadStatus.LOADING
        // NOT_LOADED counts as a failure alongside FAILED_TO_LOAD, so each of the four statuses
        // sets exactly one of the three flags.
        loadingFailed = newValue == LoadStatus.FAILED_TO_LOAD || newValue == LoadStatus.NOT_LOADED
    }

    @get:Bindable
    var loaded: Boolean by ObservableDelegateFactory.create(BindingKeys.loaded, false)

    @get:Bindable
    var loading: Boolean by ObservableDelegateFactory.create(BindingKeys.loading, true)

    @get:Bindable
    var loadingFailed: Boolean by ObservableDelegateFactory.create(BindingKeys.loadingFailed, false)

    @get:Bindable
    var errorMessage: String by ObservableDelegateFactory.create(BindingKeys.errorMessage, "")

}
