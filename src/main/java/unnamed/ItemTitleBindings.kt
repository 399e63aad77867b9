@file:JvmName("ItemTitleBindings")

package unnamed

import android.databinding.BindingAdapter
import android.widget.RelativeLayout
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Binds the title string to the specified TextView. Automatically resizes the containing view
 * according to the number of lines taken by the TextView text.
 */
@BindingAdapter("bind:itemTitle", "bind:itemTitleText", "bind:itemSingleLineHeight", "bind:itemDoubleLineHeight")
fun bindItemTitle(relativeLayout: RelativeLayout,
                  textView: TextView,
                  title: String,
                  singleLineHeight: Float,
                  doubleLineHeight: Float) {
    textView.text = title
    // The line count is only known after layout, so the height is set just before the first draw.
    textView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Only the first pass after the text is laid out is needed
            textView.viewTreeObserver.removeOnPreDrawListener(this)

            val heightPixels: Int
            // The layout exists by pre-draw, because the text has been measured by then.
            val lineCount = textView.layout.lineCount

            // Only one or two lines get a height. Any other count, such as three, gives 0. Floats
            // are truncated, so 48.7 becomes 48.
            heightPixels = when (lineCount) {
                1 -> singleLineHeight.toInt()
                2 -> doubleLineHeight.toInt()
                else -> 0
            }

            // The params are assigned back rather than only changed in place, so the container
            // requests a new layout.
            relativeLayout.layoutParams = relativeLayout.layoutParams.apply {
                height = heightPixels
            }

            // Returning true lets this draw pass go ahead.
            return true
        }
    })
}
