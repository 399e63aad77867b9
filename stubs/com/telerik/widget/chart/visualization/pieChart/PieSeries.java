// Stand-in for the chart library's PieSeries: keeps its data, binding, labels and slice styles.
package com.telerik.widget.chart.visualization.pieChart;

import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.engine.dataPoints.PieDataPoint;
import com.telerik.widget.chart.visualization.common.ChartSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a pie series' data, value binding, label settings and slice styles but draws nothing,
 * unlike the library's pie series; legend titles come from the data item's toString, or empty for
 * null.
 */
public class PieSeries extends ChartSeries {
    private String labelFormat;
    private List<SliceStyle> sliceStyles = new ArrayList<>();
    private boolean showLabels;
    private int labelTextColor;
    private double radiusFactor = 1;
    private float labelOffset;

    public String getLegendTitle(PieDataPoint point) {
        Object item = point.getDataItem();
        return item != null ? item.toString() : "";
    }

    @Override
    protected DataPoint createDataPoint(Object dataItem, double value) {
        return new PieDataPoint(dataItem, value);
    }

    public String getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        this.labelFormat = labelFormat;
    }

    public List<SliceStyle> getSliceStyles() {
        return sliceStyles;
    }

    public void setSliceStyles(List<SliceStyle> sliceStyles) {
        this.sliceStyles = sliceStyles;
    }

    public boolean getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public double getRadiusFactor() {
        return radiusFactor;
    }

    public void setRadiusFactor(double radiusFactor) {
        this.radiusFactor = radiusFactor;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
    }
}
