// Stand-in for the chart library's categorical series base: makes categorical data points.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import com.telerik.widget.chart.engine.databinding.DataPointBinding;
import com.telerik.widget.chart.engine.dataPoints.CategoricalDataPoint;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.visualization.common.ChartSeries;

/**
 * Builds data points but draws nothing, unlike the library's categorical series.
 */
public abstract class CategoricalSeriesBase extends ChartSeries {
    private DataPointBinding categoryBinding;

    public DataPointBinding getCategoryBinding() {
        return categoryBinding;
    }

    public void setCategoryBinding(DataPointBinding categoryBinding) {
        this.categoryBinding = categoryBinding;
    }

    @Override
    protected DataPoint createDataPoint(Object dataItem, double value) {
        Object category = categoryBinding != null ? categoryBinding.getValue(dataItem) : null;
        return new CategoricalDataPoint(dataItem, category, value);
    }
}
