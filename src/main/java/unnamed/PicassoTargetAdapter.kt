/*
 * Abstract base that implements both Picasso.Listener and Target with empty bodies, so subclasses
 * override only the callbacks they need.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

abstract class PicassoTargetAdapter : Picasso.Listener, Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {}
    override fun onBitmapFailed(errorDrawable: Drawable?) {}
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    override fun onImageLoadFailed(picasso: Picasso?, uri: Uri?, exception: Exception?) {}
}
