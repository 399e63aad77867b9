// Stand-in for the chart library's PieDataPoint.
package com.telerik.widget.chart.engine.dataPoints;

public class PieDataPoint extends DataPoint {
    public PieDataPoint(Object dataItem, double value) {
        super(dataItem, value);
    }
}
