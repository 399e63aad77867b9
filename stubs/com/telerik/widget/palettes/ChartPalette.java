// Stand-in for the chart library's ChartPalette: palette families looked up by name.
package com.telerik.widget.palettes;

import java.util.ArrayList;
import java.util.List;

public class ChartPalette {
    private final List<PaletteEntryCollection> seriesEntries = new ArrayList<>();

    public List<PaletteEntryCollection> seriesEntries() {
        return seriesEntries;
    }

    /** The first family of the given name, or null if there is none. */
    public PaletteEntryCollection entriesForFamily(String family) {
        for (PaletteEntryCollection entries : seriesEntries) {
            if (family.equals(entries.getFamily())) {
                return entries;
            }
        }
        return null;
    }
}
