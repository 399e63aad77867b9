/*
 * Completes the pending attachment future once the video reports initialization, then unregisters
 * itself. A false or null value leaves it registered.
 */
package unnamed

class VideoReadyCallback(
        private val videoAttachmentItem: VideoAttachmentItem,
        private val future: ListenableFutureTask<*>
) : EventHandler<Boolean> {
    override fun handle(sender: Any?, isInitialized: Boolean?) {
        if (isInitialized == true) {
            future.run()
            videoAttachmentItem.initializedEvent.removeHandler(this)
        }
    }
}
