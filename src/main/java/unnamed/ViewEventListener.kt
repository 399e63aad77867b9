/*
 * Contract for views that reset and attach an endless-scroll listener.
 */
package unnamed

interface ViewEventListener {
    fun reset()

    fun bind(scrollListener: EndlessScrollListener)
}
