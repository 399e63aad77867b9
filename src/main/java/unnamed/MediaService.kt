package unnamed

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.esri.appframework.R
import com.google.common.io.ByteStreams
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import java.util.HashSet
import java.util.UUID

class MediaService(
    private val dependencyContainer: DependencyContainer
) : Activatable {

    /**
     * Holds the FileProvider URI handed to the camera until its result arrives. Only one photo
     * capture can be pending, because a second launch replaces it.
     */
    private var photoUri: Uri? = null

    /**
     * Callbacks that are notified when the user takes a photo or video or picks media from gallery apps.
     *
     * Note: errors are communicated through these callbacks as well.
     */
    val callbacks = HashSet<(CaptureResult) -> Unit>()

    /**
     * Dispatches true when a video compression starts and false when it finishes, whether it
     * succeeds or fails.
     */
    val compressingVideoEvent = EventDispatcher<Boolean>()

    private var videoQuality = VIDEO_QUALITY_LOW

    /**
     * Max width/height for decoded photos.
     *
     * Defaults to `R.integer.eaf_image_view_max_bitmap_size`.
     */
    var maxPhotoSize = dependencyContainer.activity.resources.getInteger(R.integer.eaf_image_view_max_bitmap_size)

    // videos of this size (8 MB) or larger are compressed
    private var maxBytes = 8_388_608L

    /**
     * When set to true (the default), failing to compress selected videos results in the media service
     * defaulting to the original URI that was selected by the user.
     *
     * When set to false, failing to compress selected videos results
     * in a [CaptureResult] being sent to [callbacks] to represent a compression failure.
     */
    var useUncompressedUriOnFailure = true
    private var requestLocationForCapturedPhotos = false

    /**
     * Prefers the app's external files directory and falls back to internal storage when that
     * directory isn't writable. Scaled photos and compressed videos are written here.
     */
    private val destinationDir =
        run {
            val externalDir =
                File(currentActivity.getExternalFilesDir(null), COMPRESSED_MEDIA_DIRECTORY_NAME)
                    .also { it.mkdirs() }
            if (!externalDir.canWrite()) {
                File(currentActivity.filesDir, COMPRESSED_MEDIA_DIRECTORY_NAME).also { it.mkdirs() }
            } else {
                externalDir
            }
        }

    /**
     * The compressor receives the size threshold when it is built, so it uses the value maxBytes
     * has at construction.
     */
    private val videoCompressor =
        FfmpegVideoCompressor(dependencyContainer.activityProvider, destinationDir, maxBytes)

    // Permissions are only requested when a permission handler is available.
    private val permissionsHelper = dependencyContainer.getDependency(PermissionHandler::class.java)
        ?.let { PermissionsHelper({ currentActivity }, it) }

    /**
     * The current activity. This should always reference a non-null value when the service is
     * active.
     */
    private val currentActivity: Activity
        get() = dependencyContainer.activity

    /* ******************* Creation of intents ******************* */

    private val imageCaptureIntent: Intent
        get() = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    private val videoCaptureIntent: Intent
        get() = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality)

    /**
     * @return application chooser intent for picking images and videos.
     */
    private val galleryIntent: Intent
        get() {
            val intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                val pickIntent = Intent(Intent.ACTION_PICK)
                pickIntent.type = "image/* video/*"
                Intent.createChooser(
                        pickIntent,
                        currentActivity.getString(R.string.eaf_attachment_gallery_chooser_title)
                )
            } else {
                Intent(Intent.ACTION_OPEN_DOCUMENT).also {
                    it.addCategory(Intent.CATEGORY_OPENABLE)
                    it.type = "image/*"
                    it.putExtra(
                            Intent.EXTRA_MIME_TYPES,
                            arrayOf("image/*", "video/*")
                    )
                }
            }

            return Intent.createChooser(
                    intent,
                    currentActivity.getString(R.string.eaf_attachment_gallery_chooser_title)
            )
        }

    private val packageManager: PackageManager
        get() = currentActivity.packageManager

    private val contentResolver: ContentResolver
        get() = currentActivity.contentResolver

    /* ******************* Lifecycle methods ******************* */

    override fun activate() {
        // Registering on the event bus is what lets onActivityResultEvent receive results, so
        // results only arrive between onStart and onStop.
        EventBus.getInstance().register(this)
        destinationDir.mkdirs()
    }

    /**
     * Deleting destinationDir removes every scaled photo and compressed video whose URI was
     * already given to callbacks. Consumers must use or copy those files before the service stops.
     */
    override fun deactivate() {
        EventBus.getInstance().unregister(this)

        // recursively delete all the cached media
        destinationDir.deleteRecursively()
    }

    fun supportsFeature(): Boolean = false

    /**
     * Audio capture is not offered: [supportsFeature] is false, so there is nothing to launch.
     */
    fun captureAudio() {
    }

    /* ******************* Public methods ******************* */

    /**
     * Launches the activity for capturing camera images.
     *
     * It is expected that the user will take action on the image when the system camera activity
     * finishes.
     *
     * @throws  ActivityNotFoundException if there isn't an app installed to handle the intent.
     */
    fun launchCamera() {
        // addOutputUri must run before launching, because handleImageResult reads photoUri when
        // the camera returns.
        val captureIntent = imageCaptureIntent.also {
            addOutputUri(it)
        }

        val startAction = {
            currentActivity.startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE)
        }

        // Without a permission handler the activity starts straight away and no permissions are
        // requested.
        if (permissionsHelper != null) {
            permissionsHelper.requestPhotoPermissions(startAction) { notifyCallbacks(it) }
        } else {
            startAction()
        }
    }

    /**
     * Launches the activity for capturing camera video.
     *
     * It is expected that the user will take action on the video when the system camera activity
     * finishes.
     *
     * @throws  ActivityNotFoundException if there isn't an app installed to handle the intent.
     */
    fun launchVideoCapture() {
        val startAction = {
            currentActivity.startActivityForResult(videoCaptureIntent, REQUEST_VIDEO_CAPTURE)
        }
        if (permissionsHelper != null) {
            permissionsHelper.requestVideoPermissions(startAction) { notifyCallbacks(it) }
        } else {
            startAction()
        }
    }

    /**
     * Launches the activity for picking existing images/videos from gallery apps.
     *
     * It is expected that the user will select an image/video when the system image picker activity
     * launches.
     *
     * @throws  ActivityNotFoundException if there isn't an app installed to handle the intent.
     */
    fun pickFromGallery() {
        currentActivity.startActivityForResult(galleryIntent, REQUEST_GALLERY_IMAGE)
    }

    /**
     * Start activity for opening App Settings.
     */
    fun openAppSettings() {
        DeviceUtils.openAppSettings(currentActivity)
    }

    /**
     * @return true if an app is installed to handle [REQUEST_IMAGE_CAPTURE] and if the
     * device supports taking photos.
     */
    fun canCaptureImage(): Boolean =
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                    canResolve(imageCaptureIntent)

    /**
     * @return true if an app is installed to handle [REQUEST_VIDEO_CAPTURE] and if the
     * device has a camera.
     */
    fun canCaptureVideo(): Boolean =
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                    canResolve(videoCaptureIntent)

    /**
     * @return true if an app is installed to handle [REQUEST_GALLERY_IMAGE]
     */
    fun canPickMedia(): Boolean =
            canResolve(galleryIntent)

    /**
     * Only RESULT_OK results are handled. A cancelled capture or pick produces no callback, and
     * unknown request codes are ignored.
     */
    @Subscribe
    fun onActivityResultEvent(event: ActivityResultEvent) {
        if (event.isResultOk) {
            when (event.requestCode)
            {
                REQUEST_IMAGE_CAPTURE ->
                    handleImageResult(event.data)
                REQUEST_VIDEO_CAPTURE ->
                    handleVideoResult(event.data)
                REQUEST_GALLERY_IMAGE ->
                    handleGalleryResult(event.data)
            }
        }
    }

    /**
     * Copies the content into the public Downloads directory under a name that doesn't clash with
     * existing files. It then asks the media scanner to index it and registers it with
     * DownloadManager.
     */
    fun saveToDownloads(uri: Uri, desiredFilename: String, contentType: String) {
        val downloadsDirectory = getDownloadsDirectory().also { it.mkdirs() }
        val filename =
                downloadsDirectory.uniqueFileNameForMimeType(desiredFilename, contentType)
        val sourceStream = contentResolver.openInputStream(uri)
        val destinationPath = "$downloadsDirectory${File.separator}$filename"
        sourceStream.use { source ->
            FileOutputStream(destinationPath).use { ByteStreams.copy(source, it) }
        }

        val file = File(destinationPath).also { scanFile(it) }
        // A failure to register with DownloadManager is only logged. The file is already copied by
        // this point, so it stays in Downloads.
        try {
            (currentActivity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)
                ?.addCompletedDownload(
                        file.nameWithoutExtension, file.nameWithoutExtension,
                        contentType.isImageType || contentType.isVideoType,
                        contentType, file.path, file.length(), false
                )
        } catch (err: Throwable) {
            Log.e(TAG, "Error notifying DownloadManager", err)
        }
    }

    /* ******************* Private methods ******************* */

    private fun getDownloadsDirectory(): File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /**
     * The camera may return a null intent or one without data. When photoUri is set it takes
     * precedence, and it is cleared so a later result can't reuse it.
     */
    private fun handleImageResult(intent: Intent?) {
        val imageIntent = intent ?: Intent()

        // Depending on the API level, the intent might have its data property set to null
        // We set it to the URI that we passed to the image capture intent.
        photoUri?.let {
            imageIntent.data = it
            photoUri = null
        }

        loadImage(imageIntent.data ?: return, true)
    }

    private fun handleVideoResult(intent: Intent?) {
        val data = intent?.data ?: return
        // file URIs are exposed through the FileProvider instead
        val finalUri = when (data.scheme) {
            "file" ->
                FileProvider.getUriForFile(currentActivity,
                        currentActivity.getString(R.string.eaf_file_provider_authority), File(data.path))
            else ->
                data
        }
        routeVideo(finalUri, true)
    }

    private fun handleGalleryResult(intent: Intent?) {
        fun showInvalidType() {
            Toast.makeText(
                    dependencyContainer.activity,
                    R.string.eaf_media_gallery_invalid_type_selected_message,
                    Toast.LENGTH_LONG
            ).show()
        }

        // result is null when the intent has no data or no MIME type can be found for it. Both
        // cases show the invalid-type message.
        val result = intent?.data?.let { uri ->
            uri.getMimeType(currentActivity)?.let { mimeType ->
                when {
                    // If image, run through image capture callback workflow
                    mimeType.isImageType -> loadImage(uri, false)
                    mimeType.isVideoType -> routeVideo(uri, false)
                    else -> showInvalidType()
                }
            }
        }

        if (result == null) {
            showInvalidType()
        }
    }

    /**
     * The threshold is 8_388_608 = 8 × 1024 × 1024 bytes. A 5 MB video is sent as is, while a 10
     * MB one, or exactly 8_388_608 bytes, is compressed. When the size is unknown the video is
     * sent uncompressed.
     */
    private fun routeVideo(uri: Uri, captured: Boolean) {
        val size = uri.getFileSize()
        if (size != null) {
            if (size < maxBytes) {
                sendVideoResult(uri, captured)
            } else {
                compressVideo(uri, captured)
            }
        } else {
            sendVideoResult(uri, captured)
        }
    }

    private fun sendVideoResult(uri: Uri, captured: Boolean) {
        notifyCallbacks(CaptureResult(
            uri,
            CaptureResult.MediaType.VIDEO,
            captured
        ))
    }

    /**
     * The event goes true before compression starts and false in both outcomes, before any result
     * is sent.
     */
    private fun compressVideo(uri: Uri, captured: Boolean) {
        compressingVideoEvent.dispatch(this, true)
        videoCompressor
                .compressVideo(uri)
                .addDoneCallbacks(
                        {
                            compressingVideoEvent.dispatch(this, false)
                            // A successful compression that yields no URI still falls back to the
                            // original.
                            sendVideoResult(it ?: uri, captured)
                        },
                        {
                            compressingVideoEvent.dispatch(this, false)
                            // On failure the original video is sent, or, when
                            // useUncompressedUriOnFailure is false, a COMPRESSION error carrying
                            // the size message.
                            if (useUncompressedUriOnFailure) {
                                sendVideoResult(uri, captured)
                            } else {
                                val message = currentActivity.getString(R.string.eaf_attachment_size_message)
                                notifyCallbacks(CaptureResult(
                                        CaptureResult.ErrorType.COMPRESSION,
                                        message
                                ))
                            }
                        }
                )
    }

    /**
     * The photo is first scaled down to maxPhotoSize and then rotated according to the source URI.
     * The listener writes the result to destinationDir.
     */
    private fun loadImage(uri: Uri, captured: Boolean) {
        PicassoWrapperRegistry.register { picassoWrapper ->
            val listener = createPicassoListener(uri, captured, picassoWrapper)
            picassoWrapper.getOrCreate(currentActivity, listener)
                    .load(uri)
                    .transform(
                            MaxDimensionTransformation(
                                    maxPhotoSize
                            )
                    )
                    .transform(
                            RotationTransformation(
                                    uri,
                                    contentResolver
                            )
                    )
                    .into(listener)
        }
    }

    /**
     * This is a prefix match, so any MIME type starting with "image" counts, including a bare
     * "image".
     */
    private val String.isImageType: Boolean
        get() = startsWith("image")

    private val String.isVideoType: Boolean
        get() = startsWith("video")

    /**
     * Callbacks run in HashSet order, which is unspecified. Adding or removing callbacks from
     * inside a callback during this loop throws ConcurrentModificationException.
     */
    private fun notifyCallbacks(result: CaptureResult) {
        for (callback in callbacks) {
            callback.invoke(result)
        }
    }

    /**
     * @return true when an app is installed that can handle the supplied intent.
     */
    private fun canResolve(intent: Intent): Boolean =
            packageManager.queryIntentActivities(intent, 0).isNotEmpty()

    /**
     * Appends an output URI to the supplied image capture intent.
     */
    private fun addOutputUri(intent: Intent) {
        // create a uri and directory for the intent to store photos out
        val outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator
        File(outputFilePath).mkdirs()
        // The name comes from the current time in milliseconds, so two captures in the same
        // millisecond would target the same file.
        val fileName = String.format("%d.jpg", System.currentTimeMillis())
        val outputFile = File(outputFilePath + File.separator + fileName)
        photoUri = FileProvider.getUriForFile(currentActivity,
                currentActivity.getString(R.string.eaf_file_provider_authority), outputFile)

        // explicitly give the image capture intent permission to use the URI we create
        // -- only done pre-Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop, read and write access to photoUri is granted explicitly to every
            // activity that can handle the capture intent, because it isn't known in advance which
            // one will run.
            val resInfoList = currentActivity
                    .packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                currentActivity.grantUriPermission(
                        packageName,
                        photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        // put the URI in the intent so that the image capture intent can store the image there
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
    }

    private fun scanFile(file: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(file)
        }
        currentActivity.sendBroadcast(intent)
    }

    private fun createPicassoListener(uri: Uri, captured: Boolean, picassoWrapper: PicassoWrapperRegistry.PicassoWrapper): PicassoTargetAdapter =
            object : PicassoTargetAdapter() {
                // A null bitmap is handled like a load failure, and the original URI is sent
                // instead.
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (bitmap != null) {
                        val rsrcType = bitmap.resolveContentType(uri.getMimeType(currentActivity))

                        // determine a temporary filename to store the scaled image in
                        val tempName = uri.getDisplayName()
                                ?.let { name ->
                                    val file = File(name).appendSuffix("-scaled")
                                    // The scaled copy gets a "-scaled" suffix and the extension of
                                    // the resolved content type. If no unique name can be built,
                                    // or the source has no display name, a random UUID is used
                                    // instead.
                                    val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(rsrcType)
                                    val newName = file.replaceExtension(ext!!).name
                                    destinationDir.uniqueFileNameWithExtension(newName) ?: createUniqueFilename()
                                } ?: createUniqueFilename()

                        // create the File representing the temp file
                        val tempFile = File(
                                destinationDir,
                                tempName
                        )

                        // and use it to store the transformed image
                        FileOutputStream(tempFile).use {
                            bitmap.compressToStream(it, rsrcType)
                            // The Picasso request is released only after the bitmap has been
                            // written to the stream.
                            picassoWrapper.dispose(this, uri)
                        }

                        val desiredUri = tempFile.fileUri
                        sendPhotoResult(desiredUri, captured)
                    } else {
                        // abort mission
                        fallback()
                    }
                }

                // The listener can be told about failures of other requests on the same Picasso
                // instance. Only a failure for this uri triggers the fallback.
                override fun onImageLoadFailed(
                        picasso: Picasso?,
                        failedUri: Uri?,
                        e: Exception?
                ) {
                    // only output a warning if we aren't dealing with a bitmap
                    //     load failure for another Picasso request
                    if (uri == failedUri) {
                        Log.w(TAG, "Error scaling image", e)

                        // the original image is the best we can do
                        fallback()
                    }
                }

                // Sends the unscaled original and then releases the Picasso request.
                private fun fallback() {
                    sendPhotoResult(uri, captured)
                    picassoWrapper.dispose(this, uri)
                }

            }

    private fun createUniqueFilename() = UUID.randomUUID().toString()

    private fun sendPhotoResult(uri: Uri, captured: Boolean) {
        notifyCallbacks(CaptureResult(
            uri,
            CaptureResult.MediaType.PHOTO,
            captured
        ))
    }

    private class PermissionsHelper(
        private val activityProvider: () -> Activity,
        private val permissionsRequester: PermissionHandler
    ) {
        private val activity
            get() = activityProvider()

        /**
         * Only this field decides whether ACCESS_FINE_LOCATION is requested alongside photo
         * permissions.
         */
        private var requestLocationForCapturedPhotos: Boolean = false

        fun requestPhotoPermissions(
                successCallback: () -> Unit,
                errorCallback: (CaptureResult) -> Unit
        ) {
            val (permissions, rationalePermissions) = photoPermissions()

            val errorMessage = activity.getString(
                    R.string.eaf_permissions_error_message_photo_capture
            )
            requestWithRationale(
                    permissions, rationalePermissions, errorMessage,
                    successCallback, errorCallback
            )
        }

        fun requestVideoPermissions(
                successCallback: () -> Unit,
                errorCallback: (CaptureResult) -> Unit
        ) {
            val (permissions, rationalePermissions) = videoPermissions()
            val errorMessage = activity.getString(
                    R.string.eaf_permissions_error_message_video_capture
            )
            requestWithRationale(
                    permissions, rationalePermissions, errorMessage,
                    successCallback, errorCallback
            )
        }

        private fun photoPermissions(): Pair<List<String>, List<String>> {
            val permissions = listOf(
                WRITE_EXTERNAL_STORAGE
            )

            val rationalePermissions = mutableListOf<String>().apply {
                if (requestLocationForCapturedPhotos) {
                    add(ACCESS_FINE_LOCATION)
                }
            }.toList()

            return permissions to rationalePermissions
        }

        private fun videoPermissions(): Pair<List<String>, List<String>> {
            val permissions = listOf(
                WRITE_EXTERNAL_STORAGE
            )

            return permissions to emptyList()
        }

        private fun requestWithRationale(
                permissions: List<String>,
                rationalePermissions: List<String>,
                errorMessage: String,
                successCallback: () -> Unit,
                errorCallback: (CaptureResult) -> Unit
        ) {
            // Required and optional permissions are requested together, and results come back in
            // the same order. Only the leading required entries must be granted. For example,
            // [WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION] with results [true, false] still
            // succeeds.
            requestAll(permissions + rationalePermissions) { results ->
                if (checkAllGranted(permissions, results)) {
                    successCallback()
                } else {
                    errorCallback(
                        CaptureResult(
                            CaptureResult.ErrorType.PERMISSIONS,
                            errorMessage
                        )
                    )
                }
            }
        }

        /**
         * Checks the first list.size results only, so bs must be at least that long. An empty list
         * always passes.
         */
        private fun checkAllGranted(list: List<String>, bs: Array<Boolean>): Boolean {
            for (i in list.indices) {
                if (!bs[i]) return false
            }

            return true
        }

        private fun requestAll(permissionList: List<String>, callback: (Array<Boolean>) -> Unit) {
            PermissionRequester.requestPermissions(permissionsRequester, permissionList.toTypedArray()) { results ->
                callback(results)
            }
        }
    }

    companion object {
        private const val TAG = "MediaService"
        private const val COMPRESSED_MEDIA_DIRECTORY_NAME = "media_cache"

        /**
         * `requestCode` value for new photo capture events (set to 1)
         */
        internal const val REQUEST_IMAGE_CAPTURE = 0x01

        /**
         * `requestCode` value for new video capture events (set to 2)
         */
        internal const val REQUEST_VIDEO_CAPTURE = 0x02

        /**
         * `requestCode` value for gallery pick events (set to 3)
         */
        internal const val REQUEST_GALLERY_IMAGE = 0x03

        /**
         * Passed as MediaStore.EXTRA_VIDEO_QUALITY, where 0 means low quality and 1 means high
         * quality.
         */
        const val VIDEO_QUALITY_LOW = 0

        const val VIDEO_QUALITY_HIGH = 1
    }
}
