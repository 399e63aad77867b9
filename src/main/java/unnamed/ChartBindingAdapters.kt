/*
 * Data-binding adapters that turn a ChartData into chart series, axes and grids for bar, line and
 * pie charts, and that pass legend data and swatch colors to view models and views. The cartesian
 * adapters read the data points and also the minimum and maximum values, which labelFormatFor uses
 * to pick the value-axis label format. The pie adapter keeps only positive values. Legend
 * providers are set on the view model in a posted runnable, so they arrive after the binding call
 * has returned.
 */
package unnamed

import android.databinding.BindingAdapter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.util.TypedValue
import android.view.View

import com.telerik.android.common.Util
import com.telerik.widget.chart.engine.axes.common.AxisLabelFitMode
import com.telerik.widget.chart.engine.axes.common.AxisPlotMode
import com.telerik.widget.chart.engine.databinding.DataPointBinding
import com.telerik.widget.chart.visualization.cartesianChart.CartesianChartGrid
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView
import com.telerik.widget.chart.visualization.cartesianChart.axes.CategoricalAxis
import com.telerik.widget.chart.visualization.cartesianChart.axes.LinearAxis
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries
import com.telerik.widget.chart.visualization.common.RadChartViewBase
import com.telerik.widget.chart.visualization.pieChart.RadPieChartView
import com.telerik.widget.chart.visualization.pieChart.SliceStyle
import com.telerik.widget.primitives.legend.LegendInfoProvider

object ChartBindingAdapters {
    @JvmStatic
    @BindingAdapter("bind:barChartData", "bind:barChartOrientation")
    fun bindBarChartData(chartView: RadCartesianChartView, chartData: ChartData, isHorizontal: Boolean) {
        // Used only to read the palette family that the bar series look up.
        val barSeries = BarSeries()
        val paletteFamily = barSeries.paletteFamily()
        // The palette size matches the point count, giving one color per series.
        chartView.palette = ChartPalettes.createPalette(paletteFamily, chartData.dataPoints.size)

        chartData.dataPoints.forEach { chartDataPoint ->
            chartView.series.add(BarSeries().apply {
                // Each bar's category is its point label, and the cast expects every bound item to
                // be a ChartDataPoint.
                categoryBinding = object : DataPointBinding() {
                    override fun getValue(dataItem: Any): Any? {
                        val dataPoint = dataItem as ChartDataPoint
                        return dataPoint.label
                    }
                }

                valueBinding = object : DataPointBinding() {
                    override fun getValue(dataItem: Any): Any? {
                        val dataPoint = dataItem as ChartDataPoint
                        return dataPoint.value
                    }
                }

                // The list holds only this one point.
                setData(arrayListOf(chartDataPoint))
                legendTitle = chartDataPoint.label

            })
        }

        val linearAxis = LinearAxis().apply {
            labelSize = 24F

            // Values beyond ±100 get whole-number labels.
            val format = labelFormatFor(chartData)
            if (StringUtils.isNotEmpty(format)) {
                labelFormat = format
            }
        }

        val categoricalAxis = CategoricalAxis().apply {
            // Category labels are hidden, and the legend titles name the bars instead.
            showLabels = false
        }

        // Horizontal bars put the values on the horizontal axis, where long labels rotate;
        // vertical bars wrap value labels onto multiple lines.
        if (isHorizontal) {
            chartView.horizontalAxis = linearAxis
            chartView.verticalAxis = categoricalAxis
            linearAxis.labelFitMode = AxisLabelFitMode.ROTATE
        } else {
            chartView.horizontalAxis = categoricalAxis
            chartView.verticalAxis = linearAxis
            linearAxis.labelFitMode = AxisLabelFitMode.MULTI_LINE
        }

        // Create the grid, set the line thickness and show dashed lines along the value axis.
        val grid = CartesianChartGrid().apply {
            lineThickness = 1F
            // Dash pattern of 3 dp drawn and 2 dp gap, converted to pixels.
            val dashArray = floatArrayOf(
                    Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 3F),
                    Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 2F))

            // Dashed major lines run along the value axis only: X lines when horizontal, Y lines
            // when vertical.
            if(isHorizontal) {
                majorXLinesRenderMode = 6
                majorLinesVisibility = 1
                majorXLineDashArray = dashArray
                chartView.grid = this
            } else {
                majorYLinesRenderMode = 6
                majorLinesVisibility = 2
                majorYLineDashArray = dashArray
                chartView.grid = this
            }
        }
    }

    @JvmStatic
    @BindingAdapter("bind:lineChartData")
    fun bindLineChartData(chartView: RadCartesianChartView, chartData: ChartData) {
        // A single series carries all points and is drawn as one black 1 dp line through them in
        // list order.
        val lineSeries =  LineSeries().apply{
            categoryBinding = object : DataPointBinding() {
                override fun getValue(dataItem: Any): Any? {
                    val dataPoint = dataItem as ChartDataPoint
                    return dataPoint.label
                }
            }

            valueBinding = object : DataPointBinding() {
                override fun getValue(dataItem: Any): Any? {
                    val dataPoint = dataItem as ChartDataPoint
                    return dataPoint.value
                }
            }

            data = chartData.dataPoints
        }

        chartView.series.add(lineSeries)
        lineSeries.strokeThickness = DeviceUtils.dipToPixels(1.0)
        lineSeries.strokeColor = Color.BLACK

        // Point indicators take one color per point from the "CustomIndicator" palette and are
        // outlined in black.
        val pointIndicatorRenderer = CustomDataPointIndicatorRenderer(lineSeries)
        pointIndicatorRenderer.applyPalette(ChartPalettes.createPalette("CustomIndicator", chartData.dataPoints.size))
        lineSeries.dataPointIndicatorRenderer = pointIndicatorRenderer

        pointIndicatorRenderer.setPointIndicatorStrokeColor(Color.BLACK)

        // Dashed Y grid lines use the same 3 dp on, 2 dp off pattern as the bar chart.
        val grid = CartesianChartGrid()

        grid.majorYLinesRenderMode = 6
        grid.majorYLineDashArray = floatArrayOf(Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 3F), Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 2F))
        chartView.grid = grid

        val horizontalAxis = CategoricalAxis().apply {
            // Points sit on ticks with padding at the ends; category labels and ticks are hidden.
            plotMode = AxisPlotMode.ON_TICKS_PADDED
            showLabels = false
            tickColor = Color.TRANSPARENT
        }
        chartView.horizontalAxis = horizontalAxis

        val verticalAxis =  LinearAxis().apply {
            val format = labelFormatFor(chartData)
            if (StringUtils.isNotEmpty(format)) {
                labelFormat = format
            }
            // Only the value labels stay visible, because the axis line and ticks are transparent.
            lineColor = Color.TRANSPARENT
            tickColor = Color.TRANSPARENT
        }
        chartView.verticalAxis = verticalAxis
    }

    @JvmStatic
    @BindingAdapter("bind:pieChartData")
    fun bindPieChartData(chartView: RadPieChartView, chartData: ChartData) {
        // Zero and negative values are dropped; for example, values 5, 0, -2, 3 leave two slices.
        val filteredDataPoints = chartData.dataPoints.filter { it.value > 0 }

        // When no positive value remains, no series is added.
        if (filteredDataPoints.isNotEmpty()) {
            val pieSeries = CustomPieSeries().apply {
                valueBinding = object : DataPointBinding() {
                    override fun getValue(dataItem: Any): Any? {
                        val dataPoint = dataItem as ChartDataPoint
                        return dataPoint.value
                    }
                }
                data = filteredDataPoints
                // Shows one decimal followed by a percent sign, for example 12.5 %.
                labelFormat = "%.1f %%"
            }

            chartView.series.add(pieSeries)

            val sliceStyles = mutableListOf<SliceStyle>()

            (0 until filteredDataPoints.size).forEach { i ->
                sliceStyles.add(SliceStyle().apply {
                    // Assign fill color from the palette
                    fillColor = ChartPalettes.getPaletteColor(i)
                })
            }

            pieSeries.sliceStyles = sliceStyles

            pieSeries.showLabels = true
            pieSeries.labelTextColor = Color.BLACK
            // The pie uses 75% of the radius it could fill.
            pieSeries.radiusFactor = 0.75
            pieSeries.labelOffset = Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, -15F)
        }
    }

    @JvmStatic
    @BindingAdapter("bind:chartLegendProvider")
    fun bindChartLegendProvider(chartView: RadChartViewBase, chartViewModel: ChartViewModelBase) {
        // Posting delays the assignment until after this binding call returns. The view must
        // implement LegendInfoProvider, or the cast throws.
        chartView.post {
            chartViewModel.legendProvider = chartView as LegendInfoProvider
        }
    }

    @JvmStatic
    @BindingAdapter("bind:lineChartLegendProvider")
    fun bindLineChartLegendProvider(chartView: RadCartesianChartView, chartViewModel: ChartViewModelBase) {
        chartView.post {
            // Cartesian charts get a CartesianLegendInfoProvider wrapper around the view instead
            // of a cast.
            chartViewModel.legendProvider = CartesianLegendInfoProvider(chartView)
        }
    }


    @JvmStatic
    @BindingAdapter("bind:chartLegendSwatchBackground")
    fun bindChartLegendSwatchBackground(view: View, @ColorInt color: Int) {
        // Only a GradientDrawable background is recolored; any other background, or none, is left
        // unchanged.
        val drawable = view.background
        if(drawable is GradientDrawable)
            drawable.setColor(color)
    }

    /**
     * Returns "%.0f" when the range passes ±100, for example a minimum of -150 or a maximum of
     * 250. A range of -20 to 100 returns null, because both bounds are strict.
     */
    private fun labelFormatFor(chartData: ChartData): String? {
        return if (chartData.minimumValue < -100 || chartData.maximumValue > 100) "%.0f" else null
    }

}
