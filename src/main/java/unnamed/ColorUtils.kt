package unnamed

import android.graphics.Color

object ColorUtils {

    /**
     * Darkens a color by multiplying its red, green and blue parts by factor (0 gives black, 1
     * the color itself); the alpha stays.
     */
    fun shade(color: Int, factor: Float): Int = Color.argb(
            Color.alpha(color),
            (Color.red(color) * factor).toInt(),
            (Color.green(color) * factor).toInt(),
            (Color.blue(color) * factor).toInt())
}
