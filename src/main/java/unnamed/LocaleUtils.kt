/*
 * True only for the country codes US, LR and MM; any other code, including empty, gives false.
 */
package unnamed

import java.util.Locale

fun Locale.isImperialLocale(): Boolean {
    return listOf("US", "LR", "MM").contains(this.country)
}
