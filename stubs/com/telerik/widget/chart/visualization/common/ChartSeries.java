// Stand-in for the chart library's ChartSeries: keeps its data and value binding, draws nothing.
package com.telerik.widget.chart.visualization.common;

import com.telerik.widget.chart.engine.databinding.DataPointBinding;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.engine.series.ChartSeriesModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartSeries {
    private Iterable data;
    private DataPointBinding valueBinding;

    public Iterable getData() {
        return data;
    }

    public void setData(Iterable data) {
        this.data = data;
    }

    public DataPointBinding getValueBinding() {
        return valueBinding;
    }

    public void setValueBinding(DataPointBinding valueBinding) {
        this.valueBinding = valueBinding;
    }

    /** The data points of the current data, one per data item, in data order. */
    public ChartSeriesModel model() {
        List<DataPoint> points = new ArrayList<>();
        if (data != null) {
            for (Object item : data) {
                points.add(createDataPoint(item, valueOf(item)));
            }
        }
        return new ChartSeriesModel(points);
    }

    protected abstract DataPoint createDataPoint(Object dataItem, double value);

    private double valueOf(Object dataItem) {
        Object value = valueBinding != null ? valueBinding.getValue(dataItem) : null;
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
