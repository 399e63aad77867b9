/*
 * Manages playback state for one video tile. A click toggles between playing and stopped. Starting
 * sets playing; one second later, a Timer task posts to the main thread to hide the controls and
 * deactivate the toolbar. Stopping, or playback finishing, shows the controls and reactivates the
 * toolbar. The uri stays null until the first click, dispose returns every flag to its starting
 * value, and changes to the item's first frame and duration are forwarded to the derived bindings.
 */
package unnamed

import android.databinding.Bindable
import android.databinding.Observable
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.annotation.LayoutRes
import android.view.View
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * A view-model that represents a video attachment entry in the attachment list.
 */
class VideoAttachmentViewModel(
        @LayoutRes layoutResId: Int,
        private val videoAttachmentItem: VideoAttachmentItem) : AttachmentViewModel(layoutResId, videoAttachmentItem) {

    @field:Bindable
    var playing: Boolean = false
        private set(value) {
            val old = playing
            field = value
            setIfChanged(old, value, BindingKeys.playing)
        }

    @field:Bindable
    var controlsVisible: Boolean = true
        private set(value) {
            val old = controlsVisible
            field = value
            setIfChanged(old, value, BindingKeys.controlsVisible)
        }

    @field:Bindable
    var showPreviewFrame: Boolean = true
        private set(value) {
            val old = showPreviewFrame
            field = value
            setIfChanged(old, value, BindingKeys.showPreviewFrame)
        }

    /**
     * The main-thread runnable compares itself with this field to ignore a task that a later start
     * has replaced.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var allowSettingUri: Boolean = false

    val duration: String
        @Bindable
        get() {
            // Rounds up to a whole second, then formats: 61,001 ms becomes 62,000 and shows 1:02,
            // 3,725,000 ms shows 1:02:05, and 0 shows 0:00.
            var timeInMilliseconds = videoAttachmentItem.durationMillis

            if (timeInMilliseconds % 1000 > 0L) {
                timeInMilliseconds += 1000 - timeInMilliseconds % 1000
            }

            val hours = TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds))

            if (hours > 0) {
                return String.format("%d:%02d:%02d", hours, minutes, seconds)
            }

            return String.format("%d:%02d", minutes, seconds)
        }

    val firstFrameThumbnail: Bitmap?
        @Bindable
        get() = videoAttachmentItem.firstFrame

    /**
     * Null until the first click sets allowSettingUri, and null again after dispose.
     */
    override val uri: Uri?
        @Bindable
        get() = if (allowSettingUri) super.uri else null

    /**
     * Hides the preview frame once playback starts; only dispose shows it again.
     */
    val initialStartListener = {
        showPreviewFrame = false
    }

    /**
     * On completion the tile returns to idle: playing false, controls shown, toolbar active and
     * any pending hide cancelled.
     */
    val videoPlaybackCompleteListener = {
        stopPlayback(true)
        controlsVisible = true
        notifyPlayingChanged(true)
        cancelHideTimer()
    }

    /**
     * stopPlayback(false) leaves the toolbar as it is, unlike a stop from a click.
     */
    override fun dispose() {
        super.dispose()
        controlsVisible = true
        showPreviewFrame = true
        allowSettingUri = false
        cancelHideTimer()
        stopPlayback(false)
        timerTask = null
    }

    /**
     * Notifying uri after setting the flag lets the binding pick up the now non-null uri before
     * the playback state toggles.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        cancelHideTimer()
        allowSettingUri = true
        notifyPropertyChanged(BindingKeys.uri)
        updatePlaybackState()
    }

    override fun createPropertyChangeCallback(): AttachmentViewModel.PropertyChangeCallback {
        return object : AttachmentViewModel.PropertyChangeCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                super.onPropertyChanged(sender, propertyId)
                if (propertyId == BindingKeys.firstFrame) {
                    notifyPropertyChanged(BindingKeys.firstFrameThumbnail)
                } else if (propertyId == BindingKeys.durationMillis) {
                    notifyPropertyChanged(BindingKeys.duration)
                }
            }
        }
    }

    private fun updatePlaybackState() {
        if (playing) {
            stopPlayback(true)
        } else {
            startHideTimer()
        }
    }

    private fun startHideTimer() {
        playing = true

        // Hide controls after delay of 1 second
        cancelHideTimer()
        timerTask = object : TimerTask() {
            override fun run() {
                // This runs on the Timer's background thread, so the property changes are posted
                // to the main thread.
                val task = this
                mainHandler.post {
                    // The identity check ignores a run whose task was replaced by a later start;
                    // the playing check ignores a run that comes after a stop.
                    if (timerTask === task && playing) {
                        notifyPlayingChanged(false)
                        controlsVisible = false
                    }
                }
            }
        }
        // VISIBILITY_DELAY is 1000 ms. A new Timer is created per call; cancelHideTimer cancels
        // the task and its Timer.
        timer = Timer().also { it.schedule(timerTask, VISIBILITY_DELAY) }
    }

    /**
     * With notify true the toolbar is made active; dispose passes false to skip that.
     */
    private fun stopPlayback(notify: Boolean) {
        playing = false
        if (notify) {
            notifyPlayingChanged(true)
        }
        controlsVisible = true
    }

    /**
     * Cancelling the Timer ends its background thread, but a runnable already posted to the main
     * handler stays queued and relies on its own checks.
     */
    private fun cancelHideTimer() {
        timerTask?.cancel()
        timer?.cancel()
        timer = null
    }

    private fun notifyPlayingChanged(isPlaying: Boolean) {
        val toolbarViewModel = toolbarViewModel ?: return
        toolbarViewModel.isActive = isPlaying
    }

    companion object {
        private val VISIBILITY_DELAY = 1000L
    }
}
