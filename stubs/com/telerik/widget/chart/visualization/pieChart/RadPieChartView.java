// Stand-in for the chart library's RadPieChartView: keeps its series, renders nothing.
package com.telerik.widget.chart.visualization.pieChart;

import android.content.Context;
import android.util.AttributeSet;

import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.engine.dataPoints.PieDataPoint;
import com.telerik.widget.chart.visualization.common.ChartSeries;
import com.telerik.widget.chart.visualization.common.RadChartViewBase;
import com.telerik.widget.primitives.legend.LegendItem;

import java.util.List;

public class RadPieChartView extends RadChartViewBase {
    public RadPieChartView(Context context) {
        super(context);
    }

    public RadPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadPieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One legend item per slice: the series' title for the point, filled with the slice's style. */
    @Override
    protected void addLegendItems(List<LegendItem> items) {
        for (ChartSeries series : getSeries()) {
            if (series instanceof PieSeries) {
                PieSeries pie = (PieSeries) series;
                List<SliceStyle> styles = pie.getSliceStyles();
                int index = 0;
                for (DataPoint point : pie.model().dataPoints()) {
                    // A slice with no style at its index gets fill colour 0 in this stub, and the
                    // palette is never read, whereas the library's pie chart colours its slices
                    // from its palette.
                    int fill = styles != null && index < styles.size() ? styles.get(index).getFillColor() : 0;
                    items.add(legendItem(pie.getLegendTitle((PieDataPoint) point), fill));
                    index++;
                }
            }
        }
    }
}
