/*
 * Holds the outcome of a media capture. A success carries the media Uri, its media type and
 * whether it was captured. An error carries an error kind and a message.
 */
package unnamed

import android.net.Uri

class CaptureResult private constructor() {
    var isSuccess = false
        private set
    var data: Uri? = null
        private set
    var type: MediaType? = null
        private set
    var captured = false
        private set
    var errorType: ErrorType? = null
        private set
    var errorMessage: String? = null
        private set

    /**
     * Only this constructor sets isSuccess to true, so a result from the error constructor keeps
     * data and type null.
     */
    constructor(data: Uri, type: MediaType, captured: Boolean) : this() {
        isSuccess = true
        this.data = data
        this.type = type
        this.captured = captured
    }

    constructor(errorType: ErrorType, errorMessage: String) : this() {
        this.errorType = errorType
        this.errorMessage = errorMessage
    }

    enum class MediaType {
        PHOTO, VIDEO, AUDIO
    }

    enum class ErrorType {
        PERMISSIONS, COMPRESSION, OTHER
    }
}
