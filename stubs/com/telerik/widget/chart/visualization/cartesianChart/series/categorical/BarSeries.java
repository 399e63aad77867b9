// Stand-in for the chart library's BarSeries: keeps its data, bindings and legend title.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

public class BarSeries extends CategoricalSeriesBase {
    private String legendTitle;

    public String paletteFamily() {
        return "Bar";
    }

    public String getLegendTitle() {
        return legendTitle;
    }

    public void setLegendTitle(String legendTitle) {
        this.legendTitle = legendTitle;
    }
}
