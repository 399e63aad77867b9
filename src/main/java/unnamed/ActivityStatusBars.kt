/*
 * Sets an activity's window status bar color, either from a color int or by first resolving a
 * color resource against the activity. It does nothing below Lollipop or when the activity or its
 * window is null.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat

fun setStatusBarColor(activity: Activity?, @ColorInt color: Int) {
    val sysGreaterThanLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    if (sysGreaterThanLollipop) {
        activity?.window?.statusBarColor = color
    }
}

fun setStatusBarColorRes(activity: Activity?, @ColorRes color: Int) = activity?.let {
        setStatusBarColor(it, ContextCompat.getColor(it, color)) }
