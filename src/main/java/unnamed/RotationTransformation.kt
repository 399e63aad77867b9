package unnamed

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.support.media.ExifInterface
import android.util.Log

import com.squareup.picasso.Transformation

/**
 * Reads the rotation angle from the given [uri] in [init] and rotates the resource accordingly. A [ContentResolver]
 * is expected to open a valid [InputStream] from the provided [uri]. Only angles of 180 and +/-90 degrees are
 * supported.
 */
class RotationTransformation(private val uri: Uri, contentResolver: ContentResolver) : Transformation {

    companion object {
        private var TAG = "RotationTransformation"
    }

    private var rotationAngle = 0

    /**
     * The orientation is read once, at construction; any failure, including a null stream, leaves
     * the angle at 0.
     */
    init {
        try {
            contentResolver.openInputStream(uri).use {
                // Mirrored and transposed orientations fall through to 0.
                rotationAngle = when (ExifInterface(it!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Failed getting current image orientation, defaulting to 0", t)
        }
    }

    override fun key(): String {
        // Uri and angle are both in the key, so cached results never mix between images or
        // orientations.
        return "${this::class.java.simpleName}-$uri-$rotationAngle"
    }

    override fun transform(source: Bitmap?): Bitmap? {
        Log.d(TAG, "transform(), rotationAngle: $rotationAngle")
        // The source is recycled only when a rotated copy replaces it.
        if (rotationAngle == 0) return source

        return source?.run {
            val rotatedBitmap = rotate(rotationAngle)
            recycle()
            rotatedBitmap
        }
    }
}
