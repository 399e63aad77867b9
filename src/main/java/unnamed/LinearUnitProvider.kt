package unnamed

import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId

/**
 * The distance unit of each unit setting: yards for imperial, meters for metric.
 */
object LinearUnitProvider {
    val imperialUnit = LinearUnit(LinearUnitId.YARDS)
    val metricUnit = LinearUnit(LinearUnitId.METERS)
}
