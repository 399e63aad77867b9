// Stand-in for the chart library's PaletteEntry: one fill colour.
package com.telerik.widget.palettes;

public class PaletteEntry {
    private final int fill;

    public PaletteEntry(int fill) {
        this.fill = fill;
    }

    public int getFill() {
        return fill;
    }
}
