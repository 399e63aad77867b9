/*
 * Builds legend entries from the chart's first series, cast to LineSeries: each categorical point
 * gives its category as the title, and its fill comes from the palette colours when that series
 * draws with CustomDataPointIndicatorRenderer.
 */
package unnamed

import com.telerik.android.common.ObservableCollection
import com.telerik.widget.chart.engine.dataPoints.CategoricalDataPoint
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries
import com.telerik.widget.primitives.legend.LegendInfoProvider
import com.telerik.widget.primitives.legend.LegendItem

class CartesianLegendInfoProvider(private val chartView: RadCartesianChartView) : LegendInfoProvider {
    override fun getLegendInfos(): ObservableCollection<LegendItem> {
        // Throws if the chart has no series or the first one is not a LineSeries.
        val drawableSeries = chartView.series[0] as LineSeries
        val indicatorRenderer = drawableSeries.dataPointIndicatorRenderer
        val colors = if (indicatorRenderer is CustomDataPointIndicatorRenderer) indicatorRenderer.colors else null
        val rawItems = drawableSeries.model().dataPoints().asSequence()
                .filterIsInstance<CategoricalDataPoint>()
                .withIndex()
                .map {
                    LegendItem().apply {
                        title = it.value.category.toString()
                        // The index counts only categorical points, so it matches the list of
                        // colours. Fill stays 0 when there are no colours, and a colour list
                        // shorter than the points throws.
                        fillColor = colors?.get(it.index) ?: 0
                    }
                }
                .toList()

        val legendInfos = ObservableCollection<LegendItem>()
        legendInfos.addAll(rawItems)

        return legendInfos
    }
}
