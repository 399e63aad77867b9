// Stand-in for the chart library's CategoricalDataPoint: a value with its category.
package com.telerik.widget.chart.engine.dataPoints;

public class CategoricalDataPoint extends DataPoint {
    private final Object category;

    public CategoricalDataPoint(Object dataItem, Object category, double value) {
        super(dataItem, value);
        this.category = category;
    }

    public Object getCategory() {
        return category;
    }
}
