package unnamed

import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId

/**
 * The distance unit of each unit setting: feet for imperial, meters for metric.
 */
object LinearUnitProvider {
    val imperialUnit = LinearUnit(LinearUnitId.FEET)
    val metricUnit = LinearUnit(LinearUnitId.METERS)
}
