// Stand-in for the chart library's RadChartViewBase: a plain view keeping series and palette.
package com.telerik.widget.chart.visualization.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telerik.android.common.ObservableCollection;
import com.telerik.widget.palettes.ChartPalette;
import com.telerik.widget.primitives.legend.LegendInfoProvider;
import com.telerik.widget.primitives.legend.LegendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a chart view's series and palette but draws nothing, unlike the library's chart view; each
 * getLegendInfos call builds a fresh list filled by the subclass's addLegendItems.
 */
public abstract class RadChartViewBase extends View implements LegendInfoProvider {
    private final List<ChartSeries> series = new ArrayList<>();
    private ChartPalette palette;

    public RadChartViewBase(Context context) {
        super(context);
    }

    public RadChartViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadChartViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<ChartSeries> getSeries() {
        return series;
    }

    public ChartPalette getPalette() {
        return palette;
    }

    public void setPalette(ChartPalette palette) {
        this.palette = palette;
    }

    @Override
    public ObservableCollection<LegendItem> getLegendInfos() {
        ObservableCollection<LegendItem> items = new ObservableCollection<>();
        addLegendItems(items);
        return items;
    }

    protected abstract void addLegendItems(List<LegendItem> items);

    protected static LegendItem legendItem(String title, int fillColor) {
        LegendItem item = new LegendItem();
        item.setTitle(title);
        item.setFillColor(fillColor);
        return item;
    }
}
