// Stand-in for the chart library's SliceStyle: the fill colour of one pie slice.
package com.telerik.widget.chart.visualization.pieChart;

public class SliceStyle {
    private int fillColor;

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
