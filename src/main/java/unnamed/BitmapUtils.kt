/*
 * Writes bitmaps to a stream as PNG, WEBP or JPEG, and rotates them. compressToStream picks the
 * format from the content type and returns the type that resolveContentType chose, with JPEG as
 * the default.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix

import java.io.OutputStream

@Throws(RuntimeException::class)
fun Bitmap.compressToStream(outputStream: OutputStream, contentType: String? = null,
                            quality:Int = 100): String {
    // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
    val compressionQuality = quality.coerceIn(0..100)
    val returnedContentType = resolveContentType(contentType)
    // resolveContentType turns any unknown type into JPEG, but this branch throws on one. So the
    // returned type is only reached for null, JPEG, PNG or WEBP.
    val format = when(contentType){
        "image/png" -> Bitmap.CompressFormat.PNG
        "image/webp" -> Bitmap.CompressFormat.WEBP
        null, "image/jpeg" -> Bitmap.CompressFormat.JPEG
        else -> throw RuntimeException("Unsupported content type")
    }
    compress(format, compressionQuality, outputStream)
    return returnedContentType
}

/**
 * Resolves the content type for the supplied Bitmap and desired format.
 * Defaults to Jpeg
 */
fun Bitmap.resolveContentType(contentType: String?): String {
    return contentType?.let {
        when (contentType) {
            "image/png" -> contentType
            "image/webp" -> contentType
            else -> "image/jpeg"
        }
    } ?: "image/jpeg"
}

fun Bitmap.rotate(degrees: Int): Bitmap {
    var result = this

    // A zero rotation returns this same instance instead of a new bitmap, so callers must not
    // assume they get a separate copy.
    if (degrees != 0) {
        val matrix = Matrix()

        matrix.postRotate(degrees.toFloat())

        result = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }

    return result
}
