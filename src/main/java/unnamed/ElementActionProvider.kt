/*
 * Supplies the command view models offered as actions for a geo element.
 */
package unnamed

import com.esri.arcgisruntime.mapping.GeoElement

interface ElementActionProvider {
    fun getElementActions(element: GeoElement): List<CommandViewModel>
}
