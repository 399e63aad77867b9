// Stand-in for the chart library's RadCartesianChartView: keeps axes and grid, renders nothing.
package com.telerik.widget.chart.visualization.cartesianChart;

import android.content.Context;
import android.util.AttributeSet;

import com.telerik.widget.chart.visualization.cartesianChart.axes.CartesianAxis;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries;
import com.telerik.widget.chart.visualization.common.ChartSeries;
import com.telerik.widget.chart.visualization.common.RadChartViewBase;
import com.telerik.widget.palettes.PaletteEntryCollection;
import com.telerik.widget.primitives.legend.LegendItem;

import java.util.List;

/**
 * Renders nothing: the axes and the grid are only held for callers to read back, where the library
 * chart draws them.
 */
public class RadCartesianChartView extends RadChartViewBase {
    private CartesianAxis horizontalAxis;
    private CartesianAxis verticalAxis;
    private CartesianChartGrid grid;

    public RadCartesianChartView(Context context) {
        super(context);
    }

    public RadCartesianChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadCartesianChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CartesianAxis getHorizontalAxis() {
        return horizontalAxis;
    }

    public void setHorizontalAxis(CartesianAxis horizontalAxis) {
        this.horizontalAxis = horizontalAxis;
    }

    public CartesianAxis getVerticalAxis() {
        return verticalAxis;
    }

    public void setVerticalAxis(CartesianAxis verticalAxis) {
        this.verticalAxis = verticalAxis;
    }

    public CartesianChartGrid getGrid() {
        return grid;
    }

    public void setGrid(CartesianChartGrid grid) {
        this.grid = grid;
    }

    /** One legend item per bar series: its legend title, filled with its palette entry in series order. */
    @Override
    protected void addLegendItems(List<LegendItem> items) {
        int index = 0;
        for (ChartSeries series : getSeries()) {
            if (series instanceof BarSeries) {
                BarSeries bar = (BarSeries) series;
                PaletteEntryCollection entries = getPalette() != null ? getPalette().entriesForFamily(bar.paletteFamily()) : null;
                int fill = entries != null && index < entries.size() ? entries.get(index).getFill() : 0;
                items.add(legendItem(bar.getLegendTitle(), fill));
            }
            index++;
        }
    }
}
