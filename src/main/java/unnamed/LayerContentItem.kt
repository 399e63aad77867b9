/*
 * Wraps a LayerContent as a bindable tree node. It mirrors visibility and legend infos for data
 * binding and tracks a load status seeded from the layer. It links each child to its parent so
 * nesting depth can be computed. setVisible writes through to the content and notifies only on a
 * change, while setLegendInfos always notifies.
 */
package unnamed

import android.databinding.Bindable
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.arcgisruntime.loadable.LoadStatus

class LayerContentItem(val content: LayerContent) : ObservableHelper() {

    @Bindable
    private var isVisible: Boolean = false
    @Bindable
    private var legendInfos: List<LegendInfo> = ArrayList()
    private val _childList: ArrayList<LayerContentItem> = ArrayList()
    private var parent: LayerContentItem? = null

    /**
     * Recurses up the parent chain: a root is 0, its child 1, and a grandchild 2.
     */
    val depth: Int
        get() {
            return if (parent != null) {
                parent!!.depth + 1
            } else 0
        }

    /**
     * Content that is not a Layer starts as LOADED.
     */
    @get:Bindable
    var loadStatus: LoadStatus by ObservableDelegateFactory.create(
            BindingKeys.loadStatus,
            (content as? Layer)?.loadStatus ?: LoadStatus.LOADED
    )

    init {

        isVisible = content.isVisible
    }

    fun setVisible(isVisible: Boolean) {
        content.isVisible = isVisible

        val oldValue = this.isVisible
        val newValue = isVisible
        this.isVisible = newValue

        setIfChanged(oldValue, newValue, BindingKeys.isVisible)
    }

    fun getLegendInfos(): List<LegendInfo> {
        return legendInfos
    }

    fun setLegendInfos(legendInfos: List<LegendInfo>) {
        this.legendInfos = legendInfos
        notifyPropertyChanged(BindingKeys.legendInfos)
    }

    fun getChildItems(): List<LayerContentItem> {
        // Returns a copy, so callers cannot alter the children.
        return _childList.toList()
    }

    fun addChild(layerContentItem: LayerContentItem) {
        _childList.add(layerContentItem)
        // Setting the parent here is what makes the child's depth one more than this node's.
        layerContentItem.parent = this
    }
}
