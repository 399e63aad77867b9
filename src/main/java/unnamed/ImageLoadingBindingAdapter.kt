/*
 * Data binding adapters that fill ImageView instances from resource ids, bitmaps, URIs, URLs and
 * symbols, and tint them with colour filters. Each URI load makes its Picasso request inside a
 * PicassoWrapperRegistry.register callback. A failure listener then passes itself and the URI to
 * picasso.dispose once the load succeeds, errors or fails for that URI. URL loads go through Glide
 * and show or hide optional loading and failure views around the request. The resized URI path
 * first fetches the image size asynchronously and only then posts the Picasso request to the view.
 */
package unnamed

import android.databinding.BindingAdapter
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.esri.appframework.views.SymbolImageView
import com.esri.arcgisruntime.symbology.Symbol
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

object ImageLoadingBindingAdapter {

    @BindingAdapter("android:src")
    @JvmStatic
    fun setImageResourceId(imageView: ImageView, integer: Int?) {
        // A null or 0 id clears the image instead of calling setImageResource, since 0 is never a
        // valid resource id.
        if (integer == null || integer == 0) {
            imageView.setImageDrawable(null)
        } else {
            imageView.setImageResource(integer)
        }
    }

    @BindingAdapter("bind:imageViewSource")
    @JvmStatic
    fun setImageBitmapValue(imageView: ImageView, bitmap: Bitmap?) {
        // A null bitmap leaves whatever image the view already shows.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
    }

    /**
     * With requireAll = false either attribute may be absent; a missing scale type arrives as
     * null.
     */
    @BindingAdapter(value = arrayOf("bind:fixedSizeImageViewUri", "bind:imageViewScaleType"), requireAll = false)
    @JvmStatic
    fun bindFixedSizeImageUri(imageView: ImageView, uri: Uri?, scaleType: ImageView.ScaleType?) {
        // Maps the view scale type onto Picasso's crop options. Any type other than CENTER_CROP or
        // CENTER_INSIDE throws IllegalArgumentException, and null applies nothing, leaving plain
        // fit().
        fun applyScaleType(picass: RequestCreator) {
            if (scaleType != null) {
                when (scaleType) {
                    ImageView.ScaleType.CENTER_CROP -> picass.centerCrop()
                    ImageView.ScaleType.CENTER_INSIDE -> picass.centerInside()
                    else -> throw IllegalArgumentException("Only CENTER_CROP and CENTER_INSIDE are supported")
                }
            }
        }

        // A null URI loads nothing, so the view keeps its previous image.
        if (uri != null) {
            PicassoWrapperRegistry.register(addToRegistry = false) { picasso ->
                val context = imageView.context.applicationContext
                // fit() scales the decoded image to the ImageView's measured bounds, so the scale
                // type applied next decides whether it is cropped or fitted inside.
                val requestCreator = picasso.getOrCreate(context).load(uri).fit()
                applyScaleType(requestCreator)
                requestCreator.into(imageView, object : ImageLoadFailureListener() {
                    override fun onImageLoadFailed(picasso: Picasso?, failedUri: Uri?, exception: Exception?) {
                        // Failures reported for any other URI are ignored, so only this request's
                        // failure is logged and released.
                        if (failedUri == uri) {
                            Log.w("bindFixedSizeImgViewUri", "Error loading $uri into ImageView", exception)
                            release()
                        }
                    }

                    override fun onSuccess() {
                        release()
                    }

                    override fun onError() {
                        release()
                    }

                    // Every outcome ends here, handing this listener and the URI to
                    // picasso.dispose.
                    private fun release() {
                        picasso.dispose(this, uri)
                    }
                })
            }
        }
    }

    /**
     * This adapter is chosen only when all three attributes are set, though the views they name
     * may still be null.
     */
    @BindingAdapter("bind:glideUrl", "bind:glideLoadingView", "bind:glideFailedToLoadView")
    @JvmStatic
    fun loadGlideUrl(imageView: ImageView, url: String?, loadingView: View?, failedToLoadView: View?) {
        // The loading view is shown before the request starts and hidden again in both listener
        // callbacks.
        loadingView?.visibility = View.VISIBLE
        Glide.with(imageView.context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?,
                                                 model: Any?, target: Target<Drawable>?, source: DataSource?,
                                                 isFirstResource: Boolean): Boolean {
                        loadingView?.visibility = View.GONE
                        // Returning false lets Glide go on to set the drawable on the ImageView
                        // itself.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?,
                                              model: Any?, target: Target<Drawable>?,
                                              isFirstResource: Boolean): Boolean {
                        loadingView?.visibility = View.GONE
                        failedToLoadView?.visibility = View.VISIBLE
                        // Returning false keeps Glide's own failure handling for the target.
                        return false
                    }
                })
                .into(imageView)
    }

    @BindingAdapter("bind:imageViewUri", "bind:imageViewMaxSize")
    @JvmStatic
    fun loadImageUriResized(imageView: ImageView, uri: Uri?, maxSize: Int) {
        if (uri != null) {
            PicassoWrapperRegistry.register(addToRegistry = false) { picasso ->
                val context = imageView.context.applicationContext
                val requestCreator = picasso.getOrCreate(context).load(uri)

                // Posting makes into() run on the view's UI thread, whichever thread delivers the
                // size callbacks below.
                fun setIntoImageView() {
                    imageView.post {
                        requestCreator.into(imageView, object : ImageLoadFailureListener() {
                            override fun onImageLoadFailed(picasso: Picasso?, failedUri: Uri?, exception: Exception?) {
                                if (failedUri == uri) {
                                    Log.w("bindImageViewUri()", "Error loading $uri into ImageView", exception)
                                    release()
                                }
                            }

                            override fun onSuccess() {
                                release()
                            }

                            override fun onError() {
                                release()
                            }

                            private fun release() {
                                picasso.dispose(this, uri)
                            }
                        })
                    }
                }

                val imageSizeTask = uri.getImageSizeAsync(imageView.context.contentResolver,
                        maxSize)
                imageSizeTask.addDoneCallbacks({ dimensions ->
                    if (dimensions != null) {
                        // Resizes only when both sides are positive: (800, 600) resizes, while (0,
                        // 600) loads at natural size. The image is loaded in every branch,
                        // including a null result or an error.
                        if (dimensions.first > 0 && dimensions.second > 0) {
                            requestCreator.resize(dimensions.first, dimensions.second)
                        }
                        setIntoImageView()
                    } else {
                        setIntoImageView()
                    }
                }, { ex ->
                    Log.e("bindImageViewUri()", "Error getting image dimensions", ex)
                    setIntoImageView()
                })
            }
        }
    }

    @BindingAdapter("bind:imageViewColorRes")
    @JvmStatic
    fun setImageColorRes(imageView: ImageView, @ColorRes integer: Int?) {
        if (integer != null) {
            // ContextCompat.getColor resolves the colour resource to an ARGB int, and SRC_ATOP
            // tints the drawn pixels while keeping their alpha. A null id leaves the current
            // filter.
            imageView.setColorFilter(ContextCompat.getColor(imageView.context, integer), PorterDuff.Mode.SRC_ATOP)
        }
    }

    @BindingAdapter("bind:imageViewColor")
    @JvmStatic
    fun setImageColorFilter(imageView: ImageView, @ColorInt integer: Int?) {
        if (integer != null) {
            imageView.setColorFilter(integer, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Shares android:src with setImageResourceId; data binding picks this one when the view is a
     * SymbolImageView and the value is a Symbol.
     */
    @BindingAdapter("android:src")
    @JvmStatic
    fun setSymbolSource(symbolImageView: SymbolImageView, symbol: Symbol) {
        symbolImageView.symbol = symbol
    }
}
