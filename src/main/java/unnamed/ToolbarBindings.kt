/*
 * Binding adapter for a statusBarColor attribute on a Toolbar. It colors the status bar of
 * whichever activity AppContext reports as current.
 */
@file:JvmName("StatusBarBindingAdapters")

package unnamed

import android.databinding.BindingAdapter
import android.support.annotation.ColorInt
import android.support.v7.widget.Toolbar

@BindingAdapter("statusBarColor")
fun bindStatusBarColor(toolbar: Toolbar, @ColorInt statusBarColor: Int) {
    val activity = AppContext.getCurrentActivity()

    setStatusBarColor(activity, statusBarColor)
}
