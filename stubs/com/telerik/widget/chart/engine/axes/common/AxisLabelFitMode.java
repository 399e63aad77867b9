// Stand-in for the chart library's AxisLabelFitMode.
package com.telerik.widget.chart.engine.axes.common;

public enum AxisLabelFitMode {
    NONE, ROTATE, MULTI_LINE
}
