/*
 * Holds the chart points and the value range that selects axis label formats.
 */
package unnamed

class ChartData {
    lateinit var dataPoints: List<ChartDataPoint>
    var maximumValue: Double = 0.0
    var minimumValue: Double = 0.0

}
