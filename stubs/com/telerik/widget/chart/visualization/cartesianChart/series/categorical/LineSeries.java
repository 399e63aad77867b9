// Stand-in for the chart library's LineSeries: keeps its data, bindings, stroke and indicator renderer.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

/**
 * Stroke settings are only stored; no line is drawn, unlike the library's LineSeries.
 */
public class LineSeries extends CategoricalSeriesBase {
    private float strokeThickness;
    private int strokeColor;
    private SphericalDataPointIndicatorRenderer dataPointIndicatorRenderer;

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public void setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public SphericalDataPointIndicatorRenderer getDataPointIndicatorRenderer() {
        return dataPointIndicatorRenderer;
    }

    public void setDataPointIndicatorRenderer(SphericalDataPointIndicatorRenderer dataPointIndicatorRenderer) {
        this.dataPointIndicatorRenderer = dataPointIndicatorRenderer;
    }
}
