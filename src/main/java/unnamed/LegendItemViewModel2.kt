/*
 * Copies a chart legend item's title and fill color into a view model for a legend row layout.
 */
package unnamed

import android.support.annotation.ColorInt

import com.esri.appframework.R
import com.telerik.widget.primitives.legend.LegendItem

class LegendItemViewModel2(legendItem: LegendItem) : BaseViewModel(R.layout.eaf_chart_legend_item_view_model) {
    val title: String? = legendItem.title

    @ColorInt
    val fillColor = legendItem.fillColor
}
