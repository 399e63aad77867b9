/*
 * Extension helpers on MediaMetadataRetriever that load a source on a pool thread and then read
 * its metadata as typed values. The getters are called once setDataSourceAsync has posted its
 * callback, when the source is set. The numeric getters fall back to 0 after logging a warning,
 * while the frame and create-date getters return null; all logging uses one fixed tag.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_DATE
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_MIMETYPE
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * setDataSource runs on a pool thread and the callback is posted to the main thread after it; if
 * setDataSource throws, onError is posted instead.
 */
fun MediaMetadataRetriever.setDataSourceAsync(context: Context, uri: Uri, onError: (Exception) -> Unit = {}, callback: () -> Unit) {
    // The main-thread handler is fetched on the calling thread before submitting, so the pool task
    // only posts to it.
    val handler = ThreadPools.getMainHandler()
    ThreadPools.getMultipleThreadExecutor().submit {
        try {
            this.setDataSource(context, uri)
        } catch (e: Exception) {
            Log.w(getTag(this), "Failed to set data source: $uri", e)
            handler.post { onError(e) }
            // Returning here keeps the success callback from also being posted after onError.
            return@submit
        }
        handler.post(callback)
    }
}

fun MediaMetadataRetriever.getDuration(): Long {
    val durationString = this.extractMetadata(METADATA_KEY_DURATION)

    return try {
        // A missing key gives null, so the !! throws and the catch turns that into 0, just as it
        // does for non-numeric text.
        durationString!!.toLong()
    } catch (e: Exception) {
        Log.w(getTag(this), "Failed to parse duration: $durationString", e)
        0L
    }
}

fun MediaMetadataRetriever.getFirstFrame(): Bitmap? {
    return try {
        // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start; any exception
        // yields null.
        this.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    } catch (e: Exception) {
        Log.w(getTag(this), "Failed to get first frame", e)
        null
    }
}

fun MediaMetadataRetriever.getDateString(): String? {
    return this.extractMetadata(METADATA_KEY_DATE)
}

fun MediaMetadataRetriever.getCreateDate(): Calendar? {
    // A missing date key returns null without logging, unlike a parse failure below.
    val dateString = this.getDateString() ?: return null

    return try {
        // Replace "000Z" with "+00:00" to make parsable
        val createDate = SimpleDateFormat("yyyyMMdd\'T\'HHmmss\'.\'Z").parse(dateString.replace("000Z", "+00:00", ignoreCase = true))
        // The Calendar comes from the default time zone and locale, and only its time is replaced
        // by the parsed instant.
        val calendar = Calendar.getInstance()
        calendar.time = createDate
        calendar
    } catch (e: Exception) {
        Log.w(getTag(this), "Failed to parse create date: $dateString", e)
        null
    }
}

fun MediaMetadataRetriever.getVideoWidth(): Int {
    val widthString = this.extractMetadata(METADATA_KEY_VIDEO_WIDTH)

    return try {
        // A missing key or non-integer text gives 0, so a result of 0 can also mean the value is
        // unknown.
        widthString!!.toInt()
    } catch (e: Exception) {
        Log.w(getTag(this), "Failed to parse video width: $widthString", e)
        0
    }
}

fun MediaMetadataRetriever.getVideoHeight(): Int {
    val heightString = this.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)

    return try {
        heightString!!.toInt()
    } catch (e: Exception) {
        Log.w(getTag(this), "Failed to parse video height: $heightString", e)
        0
    }
}

fun MediaMetadataRetriever.getVideoRotation(): Int {
    val rotationString = this.extractMetadata(METADATA_KEY_VIDEO_ROTATION)

    return try {
        rotationString!!.toInt()
    } catch (e: Exception) {
        Log.w(getTag(this), "Failed to parse video rotation: $rotationString", e)
        0
    }
}

fun MediaMetadataRetriever.getMimeType(): String? {
    return this.extractMetadata(METADATA_KEY_MIMETYPE)
}

/**
 * The retriever argument is ignored, and every call returns the same tag.
 */
private fun getTag(retriever: MediaMetadataRetriever): String {
    return "MediaMetadataRetriever"
}
