/*
 * Replaces the primary clip with a plain-text clip holding the given text.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager

fun ClipboardManager.setClipText(text: CharSequence?) {
    val clip = ClipData.newPlainText("text", text)
    setPrimaryClip(clip)
}
