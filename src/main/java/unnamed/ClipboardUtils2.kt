package unnamed

import android.widget.TextView

/**
 * Does nothing if the clipboard manager can't be obtained.
 */
fun TextView.copyTextToClipboard() {
    // Get context, return if context null
    val context = this.context ?: return

    // Get clipboard, return if clipboard null
    val clipboard = context.clipboardManager ?: return

    // Copy text to clipboard
    clipboard.setClipText(this.text)
}
