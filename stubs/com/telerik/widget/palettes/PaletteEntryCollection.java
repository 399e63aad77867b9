// Stand-in for the chart library's PaletteEntryCollection: the entries of one palette family.
package com.telerik.widget.palettes;

import java.util.ArrayList;

public class PaletteEntryCollection extends ArrayList<PaletteEntry> {
    private String family;

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }
}
