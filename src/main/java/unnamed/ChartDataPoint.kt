/*
 * One chart point: an optional category label and its numeric value.
 */
package unnamed

data class ChartDataPoint(
        var label: String? = null,
        var value: Double = 0.0)
