// Stand-in for the chart library's CartesianChartGrid: keeps the grid settings it is given.
package com.telerik.widget.chart.visualization.cartesianChart;

/**
 * Only stores these settings and draws nothing, while the library's grid draws its lines from
 * them.
 */
public class CartesianChartGrid {
    private float lineThickness;
    private int majorXLinesRenderMode;
    private int majorYLinesRenderMode;
    private int majorLinesVisibility;
    private float[] majorXLineDashArray;
    private float[] majorYLineDashArray;

    public float getLineThickness() {
        return lineThickness;
    }

    public void setLineThickness(float lineThickness) {
        this.lineThickness = lineThickness;
    }

    public int getMajorXLinesRenderMode() {
        return majorXLinesRenderMode;
    }

    public void setMajorXLinesRenderMode(int majorXLinesRenderMode) {
        this.majorXLinesRenderMode = majorXLinesRenderMode;
    }

    public int getMajorYLinesRenderMode() {
        return majorYLinesRenderMode;
    }

    public void setMajorYLinesRenderMode(int majorYLinesRenderMode) {
        this.majorYLinesRenderMode = majorYLinesRenderMode;
    }

    public int getMajorLinesVisibility() {
        return majorLinesVisibility;
    }

    public void setMajorLinesVisibility(int majorLinesVisibility) {
        this.majorLinesVisibility = majorLinesVisibility;
    }

    public float[] getMajorXLineDashArray() {
        return majorXLineDashArray;
    }

    public void setMajorXLineDashArray(float[] majorXLineDashArray) {
        this.majorXLineDashArray = majorXLineDashArray;
    }

    public float[] getMajorYLineDashArray() {
        return majorYLineDashArray;
    }

    public void setMajorYLineDashArray(float[] majorYLineDashArray) {
        this.majorYLineDashArray = majorYLineDashArray;
    }
}
