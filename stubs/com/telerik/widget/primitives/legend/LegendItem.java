// Stand-in for the chart library's LegendItem: a title and a fill colour.
package com.telerik.widget.primitives.legend;

public class LegendItem {
    private String title;
    private int fillColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
