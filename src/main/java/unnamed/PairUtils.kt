/*
 * Pair helpers: swap reverses the order of the two values, and scaleToMax rescales a pair so that
 * its larger value equals a limit.
 */
package unnamed

fun <A, B> Pair<A, B>.swap(): Pair<B, A> {
    return Pair(second, first)
}

fun <N> Pair<N, N>.scaleToMax(maxValue: N, fitAll: Boolean): Pair<N, N>
    where N: Number, N: Comparable<N> {
    // With fitAll, a pair below maxValue on both sides comes back unchanged; otherwise, for
    // example, (4000, 3000) with max 1000 gives scale 0.25 and (1000, 750).
    return if (fitAll && first < maxValue && second < maxValue) {
        // Already within the maximum
        this
    } else {
        // Get scale value
        val scale = if (first > second) {
            (maxValue.toFloat() / first.toFloat())
        } else {
            (maxValue.toFloat() / second.toFloat())
        }

        // Scale values
        val maxDims = Pair(
                first.toFloat() * scale,
                second.toFloat() * scale
        )
        @Suppress("UNCHECKED_CAST")
        maxDims as Pair<N, N>
    }
}
