/*
 * Splits a future's completion into a success or a failure callback; either may be null, and at
 * most one runs per completion.
 */
package unnamed

import com.esri.arcgisruntime.concurrent.ListenableFuture

fun <V: Any?> ListenableFuture<V>.addDoneCallbacks(success: ((it: V) -> Unit)?, failure: ((it: Throwable) -> Unit)?) {
    this.addDoneListener {
        val result = try {
            @Suppress("BlockingMethodInNonBlockingContext")
            this.get()
        } catch (e: Throwable) {
            failure?.invoke(e)
            // Returning here keeps the success callback from running after a failure.
            return@addDoneListener
        }

        // Call success callback if non-null
        success?.invoke(result)
    }
}
