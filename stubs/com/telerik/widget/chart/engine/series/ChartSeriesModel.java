// Stand-in for the chart library's series model: the data points a series holds.
package com.telerik.widget.chart.engine.series;

import com.telerik.widget.chart.engine.dataPoints.DataPoint;

import java.util.List;

public class ChartSeriesModel {
    private final List<DataPoint> dataPoints;

    public ChartSeriesModel(List<DataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<DataPoint> dataPoints() {
        return dataPoints;
    }
}
