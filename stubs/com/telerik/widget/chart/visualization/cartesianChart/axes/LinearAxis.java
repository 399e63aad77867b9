// Stand-in for the chart library's LinearAxis: a value axis holding its settings.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

public class LinearAxis extends CartesianAxis {
}
