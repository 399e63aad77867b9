/*
 * Draws spherical data point indicators and gives each one the next colour from the palette's
 * CustomIndicator family. applyPalette stores those colours. drawDataPointIndicators resets a
 * counter before the base class draws, and each drawDataPointIndicator call then takes the colour
 * at that counter.
 */
package unnamed

import android.graphics.Canvas
import android.util.Log
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.SphericalDataPointIndicatorRenderer
import com.telerik.widget.chart.visualization.common.ChartSeries
import com.telerik.widget.palettes.ChartPalette

class CustomDataPointIndicatorRenderer(owner: ChartSeries) : SphericalDataPointIndicatorRenderer(owner) {
    var colors: List<Int>? = null
        private set
    private var indicatorsCount = 0

    override fun applyPalette(palette: ChartPalette?) {
        super.applyPalette(palette)
        // A palette without this family keeps the colours stored earlier.
        palette?.entriesForFamily("CustomIndicator")?.let { entries ->
            colors = entries.map {
                it.fill
            }
        }
    }

    override fun drawDataPointIndicators(canvas: Canvas?) {
        // Reset on every draw pass so that the first indicator starts at the first colour again.
        indicatorsCount = 0
        super.drawDataPointIndicators(canvas)
    }

    override fun drawDataPointIndicator(canvas: Canvas?, x: Float, y: Float) {
        val colors = colors
        if (colors == null) {
            Log.e("CustomDataPointRenderer", "drawDataPointIndicator: colors list is null!")
            return
        } else {
            // Throws once the points outnumber the colours.
            pointIndicatorPaint.color = colors[indicatorsCount++]

            canvas?.drawCircle(x, y, 15f, pointIndicatorPaint)
            canvas?.drawCircle(x, y, 15f, pointIndicatorStrokePaint)
        }
    }
}
