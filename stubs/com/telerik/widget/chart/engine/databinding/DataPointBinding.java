// Stand-in for the chart library's DataPointBinding: reads one value from a data item.
package com.telerik.widget.chart.engine.databinding;

public abstract class DataPointBinding {
    public abstract Object getValue(Object dataItem);
}
