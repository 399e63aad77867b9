/*
 * Bundles a map with an optional item id and mobile map package.
 */
package unnamed

import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage

data class MapInfo(val map: ArcGISMap, val itemId: String?, val mapPackage: MobileMapPackage?)
