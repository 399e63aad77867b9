/*
 * Pie series whose legend titles come from each point's ChartDataPoint label, empty when null.
 */
package unnamed

import com.telerik.widget.chart.engine.dataPoints.PieDataPoint
import com.telerik.widget.chart.visualization.pieChart.PieSeries

class CustomPieSeries : PieSeries() {
    override fun getLegendTitle(point: PieDataPoint?): String {
        return (point?.dataItem as ChartDataPoint).label.orEmpty()
    }
}
