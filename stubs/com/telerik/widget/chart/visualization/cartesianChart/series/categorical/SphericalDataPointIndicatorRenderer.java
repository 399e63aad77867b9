// Stand-in for the chart library's SphericalDataPointIndicatorRenderer: keeps its paints and palette, draws nothing.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.telerik.widget.chart.visualization.common.ChartSeries;
import com.telerik.widget.palettes.ChartPalette;

public class SphericalDataPointIndicatorRenderer {
    private final ChartSeries owner;
    private final Paint pointIndicatorPaint = new Paint();
    private final Paint pointIndicatorStrokePaint = new Paint();
    private ChartPalette palette;

    public SphericalDataPointIndicatorRenderer(ChartSeries owner) {
        this.owner = owner;
        pointIndicatorStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public void applyPalette(ChartPalette palette) {
        this.palette = palette;
    }

    /**
     * Empty here, so no indicators appear; the library renderer draws a circle at each data point.
     */
    public void drawDataPointIndicators(Canvas canvas) {
    }

    protected void drawDataPointIndicator(Canvas canvas, float x, float y) {
    }

    public Paint getPointIndicatorPaint() {
        return pointIndicatorPaint;
    }

    public Paint getPointIndicatorStrokePaint() {
        return pointIndicatorStrokePaint;
    }

    public void setPointIndicatorStrokeColor(int color) {
        pointIndicatorStrokePaint.setColor(color);
    }
}
