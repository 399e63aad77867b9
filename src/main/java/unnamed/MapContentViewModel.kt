/*
 * Holds layer content items and a bindable map scale, which starts at 0.0 and is set only within
 * this class.
 */
package unnamed

import android.databinding.Bindable

class MapContentViewModel : ObservableHelper() {

    private lateinit var markupLayerCollection: MarkupLayerCollection

    lateinit var layerContentItems: List<LayerContentItem>

    @get:Bindable
    var mapScale: Double by ObservableDelegateFactory.create(BindingKeys.mapScale, 0.0)
        private set

}
