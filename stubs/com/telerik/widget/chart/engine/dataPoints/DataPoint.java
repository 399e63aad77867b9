// Stand-in for the chart library's data point base: the data item and its value.
package com.telerik.widget.chart.engine.dataPoints;

public class DataPoint {
    private final Object dataItem;
    private final double value;

    public DataPoint(Object dataItem, double value) {
        this.dataItem = dataItem;
        this.value = value;
    }

    public Object getDataItem() {
        return dataItem;
    }

    public double getValue() {
        return value;
    }
}
