/*
 * Keeps a bindable list of LegendItemViewModel2, rebuilt each time legendProvider is assigned. The
 * list's private setter notifies binding only when the value changes.
 */
package unnamed

import android.databinding.Bindable
import com.esri.appframework.R
import com.telerik.widget.primitives.legend.LegendInfoProvider

class ChartLegendViewModel : BaseViewModel(R.layout.eaf_chart_legend_view_model) {

    @Bindable
    var legendItems: List<LegendItemViewModel2>? = null
        private set(value) {
            val old = field
            field = value
            setIfChanged(old, value, BindingKeys.legendItems)
        }

    /**
     * The change callback is the only place that sets legendItems.
     */
    var legendProvider: LegendInfoProvider? by ObservableDelegateFactory.create(BindingKeys.legendProvider, null) { _, newProvider ->
        legendItems = buildLegendItems(newProvider)
    }

    private fun buildLegendItems(legendProvider: LegendInfoProvider?): MutableList<LegendItemViewModel2>? {
        // A null provider, or null legend infos, gives a null list, not an empty one.
        val legendInfos = legendProvider?.legendInfos ?: return null
        val legendItemViewModels = legendInfos.mapTo(ArrayList(legendInfos.size)) {
            LegendItemViewModel2(it)
        }

        return legendItemViewModels
    }
}
