/*
 * Base for Picasso listeners whose callbacks and onImageLoadFailed do nothing unless overridden.
 */
package unnamed

import android.net.Uri
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

abstract class ImageLoadFailureListener : Callback.EmptyCallback(), Picasso.Listener {
    override fun onImageLoadFailed(picasso: Picasso?, uri: Uri?, exception: Exception?) {}
}
