/*
 * Binding adapters for TextView: tint a start drawable, copy the text to the clipboard on long
 * press, and prefix layer item text with indentation and a bullet chosen by depth. The long-press
 * copy pairs a long-click listener with a touch listener through a shared flag. This keeps the
 * release that ends a long press from also being handled as a click.
 */
package unnamed

import android.databinding.BindingAdapter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import com.esri.appframework.R
import java.util.concurrent.atomic.AtomicBoolean

object TextViewBindings {
    @BindingAdapter("bind:drawableStart", "bind:drawableStartColor")
    @JvmStatic
    fun setStartDrawableTint(textView: TextView, drawable: Drawable, color: Int) {
        // The filter is set on a mutated drawable so that its state is not shared.
        val tinted = drawable.mutate()
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        // The relative start side is the left in left-to-right layouts and the right in
        // right-to-left ones.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(tinted, null, null, null)
    }

    @BindingAdapter("bind:copyToClipboardOnLongPress")
    @JvmStatic
    fun setCopyOnLongPress(textView: TextView, copyToClipboardOnLongPress: Boolean) {
        // When false, no listeners are installed, so any set earlier stay in place.
        if (copyToClipboardOnLongPress) {
            // One flag per binding, shared by both listeners; the long click sets it and each
            // ACTION_DOWN resets it.
            val inLongClick = AtomicBoolean(false)

            textView.setOnLongClickListener {
                textView.copyTextToClipboard()

                val message = textView.context.getString(R.string.eaf_copied_to_clipboard, textView.text.toString())
                Toast.makeText(textView.context, message, Toast.LENGTH_LONG).show()
                inLongClick.set(true)
                true
            }

            textView.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> inLongClick.set(false)
                    MotionEvent.ACTION_UP -> {
                        // Stop the ACTION_UP event from propagating when we long-click.
                        if (inLongClick.compareAndSet(true, false)) {
                            return@setOnTouchListener true
                        }
                    }
                }
                // Every other event goes to the view's own touch handling, and its result is
                // returned.
                view.onTouchEvent(motionEvent)
            }
        }
    }

    /**
     * View models that are not LayerItemViewModel2 leave the text unchanged.
     */
    @BindingAdapter("bind:bullets")
    @JvmStatic
    fun setBulletText(textView: TextView, layerItemViewModel: LayerItemViewModel) {
        (layerItemViewModel as? LayerItemViewModel2)?.let {
            var spacingText = ""

            val context = textView.context
            val indentLevel = it.layerContentItem.depth
            val nonHollowBulletPrefix = if (indentLevel > 0) {
                context.getString(R.string.eaf_bullet_separator) + " "
            } else {
                ""
            }
            val hollowBulletPrefix = if (indentLevel > 0) {
                context.getString(R.string.eaf_bullet_hollow_separator) + " "
            } else {
                ""
            }
            var bulletPrefix: String

            // Adds two spaces per level beyond the first: depth 3 gives four spaces, and depths 0
            // and 1 give none.
            for (level in 2..indentLevel) {
                spacingText += "  "
            }

            // Odd depths take the solid bullet and even ones the hollow one. At depth 0 both
            // prefixes are empty, so no bullet is added.
            bulletPrefix = if (indentLevel % 2 == 0) {
                hollowBulletPrefix
            } else {
                nonHollowBulletPrefix
            }

            // The prefix is prepended to the text already in the view.
            textView.text = "$spacingText$bulletPrefix${textView.text}"
        }
    }


}
