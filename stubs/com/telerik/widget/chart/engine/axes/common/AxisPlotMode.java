// Stand-in for the chart library's AxisPlotMode.
package com.telerik.widget.chart.engine.axes.common;

public enum AxisPlotMode {
    BETWEEN_TICKS, ON_TICKS, ON_TICKS_PADDED
}
