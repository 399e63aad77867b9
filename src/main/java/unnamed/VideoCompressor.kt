/*
 * Turns a video Uri into a future of the compressed video's Uri.
 */
package unnamed

import android.net.Uri
import com.esri.arcgisruntime.concurrent.ListenableFuture

interface VideoCompressor {
    fun compressVideo(uri: Uri): ListenableFuture<Uri>
}
