/*
 * A timeout listener that does nothing when a location request times out.
 */
package unnamed

object EmptyLocationCallback : LocationHelper.TimeoutListener {
    override fun onTimeout() = Unit
}
