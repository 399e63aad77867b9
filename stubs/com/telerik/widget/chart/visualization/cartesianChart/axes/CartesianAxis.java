// Stand-in for the chart library's axis base: keeps the label and line settings it is given.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import com.telerik.widget.chart.engine.axes.common.AxisLabelFitMode;

/**
 * Only keeps these label and line settings; nothing draws the axis, unlike the library's axes.
 */
public abstract class CartesianAxis {
    private boolean showLabels = true;
    private float labelSize;
    private String labelFormat;
    private AxisLabelFitMode labelFitMode = AxisLabelFitMode.NONE;
    private int lineColor;
    private int tickColor;

    public boolean getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public float getLabelSize() {
        return labelSize;
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
    }

    public String getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        this.labelFormat = labelFormat;
    }

    public AxisLabelFitMode getLabelFitMode() {
        return labelFitMode;
    }

    public void setLabelFitMode(AxisLabelFitMode labelFitMode) {
        this.labelFitMode = labelFitMode;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getTickColor() {
        return tickColor;
    }

    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }
}
