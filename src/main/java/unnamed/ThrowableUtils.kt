/*
 * Walks from this throwable down its cause chain and returns the first one assignable to
 * causeType, or null if there is none.
 */
package unnamed

fun <T : Throwable> Throwable.findCause(causeType: Class<T>): T? {
    var throwable: Throwable? = this
    while (throwable != null) {
        if (causeType.isAssignableFrom(throwable::class.java))
            break
        throwable = throwable.cause
    }

    @Suppress("UNCHECKED_CAST")
    return throwable as T?
}
