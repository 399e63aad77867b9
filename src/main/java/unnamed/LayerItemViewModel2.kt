/*
 * Wraps a layer content item as a list-row view model: visibility writes through to the content
 * item, and load status and error text are copied from it on each load-status change. Equality and
 * hashing use only the wrapped content item, so two view models over the same item are equal.
 */
package unnamed

import android.databinding.Bindable
import android.databinding.Observable
import com.esri.appframework.R
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.loadable.LoadStatus

class LayerItemViewModel2(val layerContentItem: LayerContentItem, layerSelectionListener: ToolListener) : LayerItemViewModel(layerSelectionListener, layerContentItem.content.name) {

    var childLayers: MutableList<LayerItemViewModel2> = ArrayList()
        private set

    /**
     * Backs both visibility overrides; starts from the content's visibility, and the delegate's
     * change handler forwards each new value to layerContentItem.setVisible.
     */
    @get:Bindable
    private var visible2: Boolean by ObservableDelegateFactory.create(
            BindingKeys.visible, layerContentItem.content.isVisible, { _,  new -> layerContentItem.setVisible(new)})

    override fun setVisible(visible: Boolean) { visible2 = visible }

    override fun isVisible(): Boolean = visible2

    init {
        setCanChangeLayerVisibility(layerContentItem.content.canChangeVisibility())

        // Only loadStatus changes of the content item trigger a refresh; other property ids are
        // ignored.
        layerContentItem.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (propertyId == BindingKeys.loadStatus) {
                    updateLoadStatus()
                }
            }
        })

        // Runs once here so an item that is already loaded shows its state at once.
        updateLoadStatus()
    }

    override fun hashCode(): Int {
        return layerContentItem.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayerItemViewModel2) return false

        return layerContentItem == other.layerContentItem
    }

    /**
     * Error message priority: the sign-in message for a JSON-embedded error, then the cause's
     * message, then the error's own message, otherwise empty. Visibility is synced from the layer
     * once it is loaded.
     */
    private fun updateLoadStatus() {
        val layerContentStatus = layerContentItem.loadStatus
        loadStatus = layerContentStatus

        // Non-Layer content keeps the copied load status but leaves errorMessage and visibility
        // unchanged.
        val layer: Layer = layerContentItem.content as? Layer ?: return

        var errorMessage: String? = null
        if (layer.loadError != null && isJsonEmbeddedError(layer.loadError)) {
            errorMessage = AppContext.getApplicationContext().getString(R.string.eaf_sign_in_required)
        }

        if (errorMessage == null && layer.loadError != null && layer.loadError.cause != null) {
            errorMessage = layer.loadError.cause?.localizedMessage
        }

        if (errorMessage == null && layer.loadError != null) {
            errorMessage = layer.loadError.localizedMessage
        }

        errorMessage = errorMessage ?: ""

        this.errorMessage = errorMessage
        // Example: a layer that finishes loading while hidden sets visible2 to false, so the row
        // follows the layer.
        if (loadStatus == LoadStatus.LOADED) setVisible(layer.isVisible)
    }

}
