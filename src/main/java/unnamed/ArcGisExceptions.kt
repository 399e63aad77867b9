/*
 * Returns true only when the exception's cause is a JsonEmbeddedException with code 499; a null
 * exception gives false.
 */
package unnamed

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.io.JsonEmbeddedException

fun isJsonEmbeddedError(e: ArcGISRuntimeException?): Boolean {
    val cause = e?.cause
    return (cause is JsonEmbeddedException) && 499 == cause.code
}
