package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.support.media.ExifInterface
import android.util.Log
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.google.common.io.Files

/**
 * Any exception, including a null cursor or an empty result, yields null; the cursor is closed in
 * every case.
 */
fun Uri.getDisplayName(): String? {
    var returnValue: String? = null
    var cursor: Cursor? = null

    try {
        cursor = this.queryColumn(OpenableColumns.DISPLAY_NAME)
        cursor.moveToFirst()
        val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        returnValue = cursor.getString(columnIndex)
    } catch (e: Exception) {
    } finally {
        cursor?.close()
    }

    return returnValue
}

/**
 * Null when the display name is unavailable; only the part after the last dot is removed.
 */
fun Uri.getFileNameWithoutExtension(): String? {
    return this.getDisplayName()?.let { Files.getNameWithoutExtension(it) }
}

/**
 * Like getDisplayName, any failure gives null instead of throwing.
 */
fun Uri.getFileSize(): Long? {
    var returnValue: Long? = null
    var cursor: Cursor? = null

    try {
        cursor = this.queryColumn(OpenableColumns.SIZE)
        cursor.moveToFirst()
        val columnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        returnValue = cursor.getLong(columnIndex)
    } catch (e: Exception) {
    } finally {
        cursor?.close()
    }

    return returnValue
}

/**
 * Get the size of image represented by this uri
 *
 * @param contentResolver ContentResolver to get InputStream from
 * @param maxImageSize Maximum image dimension to use, will scale to this size if image
 * is not smaller.
 *
 * @return A ListenableFuture<Pair<Int, Int>?> containing the size of the image if available, null
 * if the image has no size information
 */
fun Uri.getImageSizeAsync(contentResolver: ContentResolver, maxImageSize: Int): ListenableFuture<Pair<Int, Int>?> {
    // Result that will be returned on success
    val successResult: ListenableFutureTask.ValueCallable<Pair<Int, Int>?> = ListenableFutureTask.ValueCallable()

    // Future that completes with the result once run
    val listenableFuture = ListenableFutureTask<Pair<Int, Int>?>(successResult)

    // Read the image size in the background
    try {
        // The future completes only from this task, either through run() with the stored item or
        // through setException.
        ThreadPools.getMultipleThreadExecutor().submit {
            try {
                // Get InputStream
                val inStream = contentResolver.openInputStream(this)!!

                // Read image dimensions from Exif data
                val imageReader = inStream.use { ExifInterface(it) }
                // Missing width or length tags read as 0, so the size is reported as null rather
                // than as zero.
                val width = imageReader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                val height = imageReader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)

                if (width > 0 && height > 0) {
                    // Determine if dims need to be swapped
                    val swapDims = when (imageReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                        // At 90 and 270 degree orientations the stored pixels are turned sideways,
                        // so width and height swap.
                        ExifInterface.ORIENTATION_ROTATE_90 -> true
                        ExifInterface.ORIENTATION_ROTATE_270 -> true
                        else -> false
                    }

                    // Get max dimensions
                    val maxDims = Pair(width, height)
                            .scaleToMax(maxImageSize, true)

                    // Determine final size
                    val maxSize = if (swapDims) {
                        // Swapping after scaling keeps the same factor: 4000x3000 at max 1000
                        // becomes (750, 1000).
                        maxDims.swap()
                    } else {
                        maxDims
                    }

                    // setItem must come before run so that the future completes with this value.
                    successResult.setItem(maxSize)
                    listenableFuture.run()
                } else {
                    // Size unknown
                    successResult.setItem(null)
                    listenableFuture.run()
                }
            } catch (e: Exception) {
                // Exception reading the image
                Log.e("UriExtensions", "Error getting InputStream from Uri", e)
                // Any exception here, including a failure to open the stream, completes the future
                // with that exception.
                listenableFuture.setException(e)
            }
        }
    } catch (e: Exception) {
        // Task could not be submitted
        Log.e("UriExtensions", "Error getting InputStream from Uri", e)
        // A rejected submission still completes the future, so listeners are not left waiting.
        listenableFuture.setException(e)
    }

    return listenableFuture
}

/**
 * Uses the application context, so callers need no context; only the named column is projected.
 */
fun Uri.queryColumn(columnName: String): Cursor {
    return AppContext.getApplicationContext()
            .contentResolver
            .query(this, listOf(columnName).toTypedArray(), null, null, null)!!
}

/**
 * Null when the content resolver knows no type for this URI.
 */
fun Uri.getMimeType(context: Context): String? {
    return context.contentResolver.getType(this)
}
