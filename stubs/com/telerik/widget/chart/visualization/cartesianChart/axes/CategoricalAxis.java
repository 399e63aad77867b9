// Stand-in for the chart library's CategoricalAxis: a category axis holding its settings.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import com.telerik.widget.chart.engine.axes.common.AxisPlotMode;

public class CategoricalAxis extends CartesianAxis {
    private AxisPlotMode plotMode = AxisPlotMode.BETWEEN_TICKS;

    public AxisPlotMode getPlotMode() {
        return plotMode;
    }

    public void setPlotMode(AxisPlotMode plotMode) {
        this.plotMode = plotMode;
    }
}
