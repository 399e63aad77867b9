/*
 * Compresses a video Uri into an H.264 and AAC file in destinationDir, sized against
 * maxFileSizeBytes, and returns a future of the new file's Uri. compressVideo loads the FFmpeg
 * binary, reads the duration, rotation-corrected dimensions, date and MIME type through a
 * MediaMetadataRetriever, then passes them to executeCompression. That method copies the source to
 * a temporary file, derives the bitrate, scaled size and muxer, builds the argument list and runs
 * ffmpeg with a handler created for that call. The inner future from executeCompression feeds the
 * outer future returned to the caller, which is left alone once cancelled. The activity, needed
 * for the FFmpeg instance and the content resolver, is fetched from the holder each time.
 */
package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler
import java.io.File
import java.util.UUID

class FfmpegVideoCompressor(
    private val currentActivityProvider: ActivityHolder,
    private val destinationDir: File,
    private val maxFileSizeBytes: Long
) : VideoCompressor {

    companion object {
        private const val TAG = "FfMpegVideoCompressor"
    }

    /**
     * Sent to ffmpeg as -b:a and also subtracted from the computed video bitrate, so raising it
     * lowers the video share of the size budget.
     */
    var audioBitrateKbps: Long = 64L
    /**
     * Used only when the duration is zero or negative, before the audio bitrate is subtracted, so
     * 1000 - 64 gives 936 kbps.
     */
    private var defaultVideoBitrateKbps = 1000L
    /**
     * Upper bound in pixels for the longer output side, applied by scaleToMaxDimen.
     */
    private var maxDimen = 640
    /**
     * The returned future completes from callbacks: a binary load failure, a metadata read error,
     * an unknown type, or the inner compression future's outcome, and each of these paths first
     * checks that the caller has not cancelled it.
     */
    override fun compressVideo(uri: Uri): ListenableFuture<Uri> {
        val vc = ListenableFutureTask.ValueCallable<Uri>()
        val outputFuture = ListenableFutureTask<Uri>(vc)
        val ffMpeg = FFmpeg.getInstance(resolveActivity())
        // Catches only exceptions thrown while starting loadBinary, while failures reported later
        // arrive through onFailure.
        try {
            ffMpeg.loadBinary(object : LoadBinaryResponseHandler() {
                override fun onFailure() {
                    Log.d(TAG, "Failed loading FFmpeg binary")
                    if (!outputFuture.isCancelled) {
                        outputFuture.setException(RuntimeException("Failed loading FFmpeg binary"))
                    }
                }

                override fun onSuccess() {
                    Log.d(TAG, "Loaded FFmpeg binary")
                    if (!outputFuture.isCancelled) {
                        val mediaMetadataRetriever = MediaMetadataRetriever()
                        // The first lambda handles a failed source read and releases the
                        // retriever, and the second runs once the source is set.
                        mediaMetadataRetriever.setDataSourceAsync(resolveActivity(), uri, {
                            mediaMetadataRetriever.release()
                            if (!outputFuture.isCancelled) {
                                outputFuture.setException(it)
                            }
                        }) {
                            val duration = mediaMetadataRetriever.getDuration()
                            // Width and height come back swapped for rotated video, so scaling and
                            // -s use the displayed orientation.
                            val (width, height) = readDimensions(mediaMetadataRetriever)
                            val rawCreateDate = mediaMetadataRetriever.getDateString()
                            var contentType = mediaMetadataRetriever.getMimeType()
                            // If the retriever gives no MIME type, the content resolver's type is
                            // used. If both are null, or no extension is known, the future fails.
                            if (contentType == null) {
                                contentType = resolveContentResolver().getType(uri)
                            }
                            val mime = MimeTypeMap.getSingleton()
                            val extension = mime.getExtensionFromMimeType(contentType)
                            // All metadata has been read by now, so the retriever is released
                            // before the type check and the long compression.
                            mediaMetadataRetriever.release()
                            if (contentType == null || extension == null) {
                                if (!outputFuture.isCancelled) {
                                    outputFuture.setException(RuntimeException("Unknown video type"))
                                }
                                return@setDataSourceAsync
                            }
                            val (scaledWidth, scaledHeight) = scaleToMaxDimen(width, height)
                            // The inner future's result is passed on: setItem stores the Uri and
                            // then run() is invoked on the outer task, or its error is set
                            // instead.
                            executeCompression(ffMpeg, uri, duration, scaledWidth, scaledHeight, contentType!!, extension!!, rawCreateDate).addDoneCallbacks(success = {
                                    if (!outputFuture.isCancelled) {
                                        vc.setItem(it)
                                        outputFuture.run()
                                    }
                                },
                                failure = {
                                    if (!outputFuture.isCancelled) {
                                        outputFuture.setException(it)
                                    }
                                })
                        }

                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "Error loading FFmpeg", e)
            if (!outputFuture.isCancelled) {
                outputFuture.setException(e)
            }
        }
        return outputFuture
    }

    /**
     * Each executeCompression call creates its own handler, so results go to the callbacks of
     * that call.
     */
    private class CompressionCallbacks : ExecuteBinaryResponseHandler() {
        /**
         * Both must be assigned before execute is called, because a callback firing on an unset
         * one would throw UninitializedPropertyAccessException.
         */
        lateinit var successCallback: (String?) -> Unit
        lateinit var failureCallback: (String?) -> Unit

        override fun onSuccess(message: String?) {
            Log.d(TAG, "Compression success: $message")
            successCallback(message)
        }

        override fun onFailure(message: String?) {
            Log.w(TAG, "Compression failure: $message")
            failureCallback(message)
        }

        override fun onProgress(message: String?) {
            Log.d(TAG, "Compression progress: $message")
        }

        override fun onStart() {
            Log.d(TAG, "Compression start")
        }

        override fun onFinish() {
            Log.d(TAG, "Compression finish")
        }

    }

    /**
     * Returns at once with a future, while the copy, argument building and ffmpeg launch run as a
     * task on the shared executor. The future completes from ffmpeg's success or failure callback,
     * or from any Throwable thrown during setup.
     */
    private fun executeCompression(
        ffMpeg: FFmpeg,
        uri: Uri,
        duration: Long,
        width: Int,
        height: Int,
        contentType: String,
        extension: String,
        rawCreateDate: String?
    ): ListenableFuture<Uri> {
        val vc = ListenableFutureTask.ValueCallable<Uri>()
        val outputFuture = ListenableFutureTask<Uri>(vc)
        ThreadPools.getMultipleThreadExecutor().submit(Runnable {
            try {
                // The source is copied to a UUID-named file in destinationDir with the
                // MIME-derived extension so ffmpeg can read a plain path.
                val inFile = copyToFile(uri, "${generateUniqueName()}.$extension")
                val videoBitrate = computeVideoBitrate(duration)
                val displayName = uri.getDisplayName() ?: generateUniqueName()
                // The output takes the source's display name, or a UUID when none is found, made
                // unique within destinationDir.
                val outputFileName = destinationDir.uniqueFileNameWithExtension(displayName)
                val outputFile = File(destinationDir, outputFileName)
                // Takes the MIME subtype, e.g. "video/mp4" gives "mp4", maps it to the ffmpeg
                // muxer name and passes it to -f. A
                // type with no slash gives null, and then no -f is added.
                val format = contentType.split("/").let {
                    if (it.size < 2) null
                    else muxerName(it[1])
                }
                val ffMpegCommand =
                    buildCompressionArgs(inFile.absolutePath, outputFile.absolutePath, videoBitrate, audioBitrateKbps, width, height, format, rawCreateDate)
                Log.d(TAG, "ffmpeg ${ffMpegCommand.joinToString(" ")}")
                val callbacks = CompressionCallbacks()
                // On success only the temporary input copy is removed, and the future gets the
                // output file's Uri.
                callbacks.successCallback = {
                    deleteFileList(setOf(inFile))
                    vc.setItem(outputFile.fileUri)
                    outputFuture.run()
                }
                // On failure both files are deleted, and ffmpeg's message, which may be null,
                // becomes the RuntimeException text.
                callbacks.failureCallback = {
                    deleteFileList(setOf(inFile, outputFile))
                    outputFuture.setException(RuntimeException(it))
                }
                ffMpeg.execute(
                    ffMpegCommand,
                    callbacks
                )
            } catch (e: Throwable) {
                Log.e(TAG, "Error copying Uri to File", e)
                outputFuture.setException(e)
            }
        })
        return outputFuture
    }


    private fun resolveActivity(): Activity {
        return currentActivityProvider.activity
    }

    private fun resolveContentResolver(): ContentResolver {
        return resolveActivity().contentResolver
    }

    private fun readDimensions(mediaMetadataRetriever: MediaMetadataRetriever): Pair<Int, Int> {
        val width: Int
        val height: Int
        // A rotation of 0 or 180 keeps the stored size, and any other value, such as 90, swaps it,
        // so 1920x1080 at 90 gives 1080x1920.
        if (mediaMetadataRetriever.getVideoRotation() % 180 == 0) {
            width = mediaMetadataRetriever.getVideoWidth()
            height = mediaMetadataRetriever.getVideoHeight()
        } else {
            width = mediaMetadataRetriever.getVideoHeight()
            height = mediaMetadataRetriever.getVideoWidth()
        }
        return Pair(width, height)
    }

    /**
     * Keeps the aspect ratio and caps the longer side at maxDimen, truncating the other side, so
     * 1920x1080 gives 640x360 and 1080x1920 gives 360x640, while 480x320 stays as it is.
     */
    private fun scaleToMaxDimen(width: Int, height: Int): Pair<Int, Int> {
        val scaledWidth: Int
        val scaledHeight: Int
        if (maxDimen >= width && maxDimen >= height) {
            scaledWidth = width
            scaledHeight = height
        } else {
            if (width >= height) {
                scaledWidth = maxDimen
                scaledHeight = (height.toFloat() / width * maxDimen).toInt()
            } else {
                scaledWidth = (width.toFloat() / height * maxDimen).toInt()
                scaledHeight = maxDimen
            }
        }
        return Pair(scaledWidth, scaledHeight)
    }


    // Spreads the size budget over the clip duration and leaves room for the audio track.
    private fun computeVideoBitrate(duration: Long): Long {
        // Bytes times 8 over 1024 gives kilobits, and dividing by the duration in seconds gives
        // kbps. A 10485760-byte limit over a 60000 ms clip gives 81920 / 60 = 1365, and minus 64
        // for audio gives 1301.
        val videoBitrate = if (duration > 0) {
            (((maxFileSizeBytes * 8f) / 1024) / (duration.toFloat() / 1000)).toLong()
        } else {
            defaultVideoBitrateKbps
        }
        return videoBitrate - audioBitrateKbps
    }

    private fun copyToFile(uri: Uri, filename: String): File {
        val outputFile = File(destinationDir, filename)
        // A null stream from openInputStream makes !! throw, which the caller's catch turns into a
        // failed future, and use closes both streams even if copying throws.
        resolveContentResolver().openInputStream(uri)!!.buffered().use { input ->
            outputFile.outputStream().buffered().use {
                val buffer = ByteArray(1024)
                var count = input.read(buffer)
                while (count != -1) {
                    it.write(buffer, 0, count)
                    count = input.read(buffer)
                }
            }
        }
        return outputFile
    }

    private fun generateUniqueName(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Maps MIME subtypes to ffmpeg muxer names where the two differ, e.g. quicktime to mov, and
     * passes any other subtype, such as mp4, unchanged.
     */
    private fun muxerName(subtype: String): String = when (subtype) {
        "quicktime" -> "mov"
        "x-matroska" -> "matroska"
        "3gpp" -> "3gp"
        "3gpp2" -> "3g2"
        else -> subtype
    }

    /**
     * Tolerates a null list and null entries, ignores the result of delete(), and logs a thrown
     * exception before going on with the loop.
     */
    private fun deleteFileList(files: Iterable<File?>?) {
        if (files == null) return
        for (file in files) {
            if (file == null) continue
            try {
                file.delete()
            } catch (e: Exception) {
                Log.d(TAG, "Error deleting file ${file.absolutePath}", e)
            }
        }
    }


    private fun buildCompressionArgs(
        input: String,
        output: String,
        videoBitrate: Long,
        audioBitrate: Long,
        width: Int,
        height: Int,
        format: String?,
        timestamp: String?
    ): Array<String> {
        // Fixed settings: overwrite the output, H.264 video, AAC audio, 18 frames per second,
        // 44100 Hz mono audio and the ultrafast preset, with bitrates given in kbps by the k
        // suffix.
        val result = mutableListOf(
            "-y",
            "-i", input,
            "-codec:v", "libx264",
            "-codec:a", "aac",
            "-r", "18",
            "-ar", "44100",
            "-ac", "1",
            "-b:a", "${audioBitrate}k",
            "-b:v", "${videoBitrate}k",
            "-s", "${width}x${height}",
            "-preset", "ultrafast"
        )
        if (format != null) {
            result.add("-f")
            result.add(format)
        }
        // The metadata date string, when present, is passed as it is to -timestamp.
        if (timestamp != null) {
            result.add("-timestamp")
            result.add(timestamp)
        }
        // The output path goes last, after the optional -f and -timestamp, since ffmpeg applies
        // options to the output that follows them.
        result.add(output)
        return result.toTypedArray()
    }
}
