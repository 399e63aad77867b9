/*
 * Wraps one legend entry for a list row and creates a symbol image view model from its symbol at
 * construction. Equality and hashing use only the legend info, so rows for equal entries are
 * equal.
 */
package unnamed

import com.esri.appframework.R
import com.esri.arcgisruntime.layers.LegendInfo

/**
 * utility class for holding legend item information
 */
internal class LegendItemViewModel(val legendInfo: LegendInfo) : BaseViewModel(LAYOUT_ID) {
    val legendSymbolImageViewModel: SymbolImageViewModel

    init {
        legendSymbolImageViewModel = SymbolImageViewModel(legendInfo.symbol)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        val that = other as LegendItemViewModel

        return legendInfo == that.legendInfo
    }

    override fun hashCode(): Int {
        return legendInfo.hashCode()
    }

    companion object {
        private val LAYOUT_ID = R.layout.eaf_legend_item_view_model_layout
    }

}
