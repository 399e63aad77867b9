/*
 * Builds Telerik chart palettes from a fixed ten-colour ramp that runs from red through yellow to
 * green. Indices past ten reuse the ramp darkened with black, so they still get distinct colours.
 */
package unnamed

import android.graphics.Color
import android.support.v4.graphics.ColorUtils
import com.telerik.widget.palettes.ChartPalette
import com.telerik.widget.palettes.PaletteEntry
import com.telerik.widget.palettes.PaletteEntryCollection

object ChartPalettes {

    private val PALETTE_COLORS = intArrayOf(
            Color.rgb(201, 49, 0),
            Color.rgb(219, 112, 0),
            Color.rgb(237, 176, 0),
            Color.rgb(255, 240, 0),
            Color.rgb(207, 234, 36),
            Color.rgb(160, 228, 73),
            Color.rgb(113, 222, 110),
            Color.rgb(93, 192, 90),
            Color.rgb(73, 192, 71),
            Color.rgb(53, 133, 52)
    )

    fun getPaletteColor(index: Int): Int {
        val colorIndex = index % PALETTE_COLORS.size
        // Each full pass over the ramp adds 17.5% black, capped at 100%. For example, index 23 is
        // ramp colour 3 blended 35% toward black.
        val shadingStrength = index / PALETTE_COLORS.size
        val colorInt = PALETTE_COLORS[colorIndex]
        return if (shadingStrength < 1)
            colorInt
        else
            ColorUtils.blendARGB(colorInt, Color.BLACK, (0.175f * shadingStrength).coerceAtMost(1f))
    }

    fun createPalette(paletteFamily: String, size: Int): ChartPalette {
        val result = ChartPalette()
        val paletteEntries = PaletteEntryCollection().apply {
            family = paletteFamily
        }
        // Fills one family with size entries in ramp order. A size of 0 or below adds none.
        for (i in 0..size - 1) {
            paletteEntries.add(PaletteEntry(getPaletteColor(i)))
        }
        result.seriesEntries().add(paletteEntries)
        return result
    }
}
