/*
 * Creates snackbars on a view and applies the action text colour when one is set.
 */
package unnamed

import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.view.View

class SnackbarHelper {
    /**
     * Must be assigned before making a snackbar, or the lateinit access throws.
     */
    lateinit var view: View
    @ColorInt
    private var actionColor: Int? = null

    fun makeSnackbar(text: CharSequence, @Snackbar.Duration duration: Int): Snackbar {
        return Snackbar.make(view, text, duration).apply { applyActionColor() }
    }

    fun makeSnackbarFromResource(@StringRes resId: Int, @Snackbar.Duration duration: Int): Snackbar {
        return Snackbar.make(view, resId, duration).apply { applyActionColor() }
    }

    /**
     * With a null actionColor the snackbar keeps its default action colour.
     */
    private fun Snackbar.applyActionColor() {
        actionColor?.let { setActionTextColor(it) }
    }
}
