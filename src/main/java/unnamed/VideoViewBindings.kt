/*
 * Data binding adapters for a VideoView: one sets the URI and listeners, one starts or pauses
 * playback, and one forwards completion. The URI adapter shows the view only when a URI is given.
 * When the first frame renders, it clears the background and runs the start callback, so a
 * background can cover the view until video appears.
 */
@file:JvmName("VideoViewBindings")

package unnamed

import android.databinding.BindingAdapter
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.VideoView

@BindingAdapter("bind:videoUri", "bind:videoInitialStartListener")
fun bindVideoUri(videoView: VideoView, uri: Uri?, initialStartListener: (() -> Unit)?) {
    with(videoView) {
        try {
            if (uri != null) {
                setVideoURI(uri)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }

            setOnInfoListener(object : MediaPlayer.OnInfoListener {

                override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
                    // Only the first-frame rendering event acts. Returning false marks each info
                    // event as not handled.
                    if (initialStartListener != null && android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                        setBackgroundColor(Color.TRANSPARENT)
                        initialStartListener.invoke()
                    }

                    return false
                }
            })

            // Returning false leaves the error unhandled, so the VideoView's own error handling
            // still runs after the log.
            setOnErrorListener { player, what, extra ->
                Log.d("bind:videoUri", "bindVideoUri(), Error with VideoView: $what")
                false
            }
        } catch (e: Exception) {
            Log.e("bind:videoUri", "bindVideoUri() error", e)
        }
    }
}

@BindingAdapter("bind:videoPlay")
fun bindVideoPlay(videoView: VideoView, play: Boolean) {
    if (play) {
        videoView.start()
    } else {
        videoView.pause()
    }
}

@BindingAdapter("bind:videoCompleteListener")
fun bindVideoCompleteListener(videoView: VideoView, completeListener: (() -> Unit)?) {
    videoView.setOnCompletionListener {
        completeListener?.invoke()
    }
}
