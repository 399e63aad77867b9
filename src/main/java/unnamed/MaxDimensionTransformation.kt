/*
 * Picasso transformation that shrinks a bitmap wider or taller than maxDimension, sizing it with
 * scaleToMax, and returns smaller bitmaps, null sources or any non-positive limit unchanged.
 */
package unnamed

import android.graphics.Bitmap
import android.util.Log

import com.squareup.picasso.Transformation

class MaxDimensionTransformation(private val maxDimension: Int) : Transformation {

    companion object {
        private var TAG = "MaxDimenTransformation"
    }

    override fun key(): String {
        // The key includes maxDimension, so Picasso caches results for different limits
        // separately.
        return "${this::class.java.simpleName}-$maxDimension"
    }

    override fun transform(source: Bitmap?): Bitmap? {
        if (maxDimension <= 0) return source

        // A null source reads as 0x0, so it passes the size check below and null is returned.
        val sourceWidth: Int = source?.width ?: 0
        val sourceHeight: Int = source?.height ?: 0

        if (sourceWidth <= maxDimension && sourceHeight <= maxDimension) {
            Log.d(TAG, "transform(), no scaling necessary")
            return source
        }

        val sourceDimensions = Pair(sourceWidth, sourceHeight)
        val targetDimensions = sourceDimensions.scaleToMax(maxDimension, true)
        val targetWidth = targetDimensions.first.toInt()
        val targetHeight = targetDimensions.second.toInt()
        Log.d(TAG, "transform(), scaled from ${sourceWidth}x$sourceHeight to ${targetWidth}x$targetHeight")
        val scaledBitmap = Bitmap.createScaledBitmap(source!!, targetWidth, targetHeight, false)
        source?.recycle()
        return scaledBitmap
    }
}
