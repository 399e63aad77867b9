package unnamed

/**
 * A view model or presenter that does its work only while it is active: [activate] starts it
 * (listeners, observers, registrations) and [deactivate] stops it again.
 */
interface Activatable {
    fun activate()

    fun deactivate()
}
