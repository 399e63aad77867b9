/*
 * Binding adapter that loads an HTML string into a WebView through WebViewHelper.
 */
@file:JvmName("WebViewBindings")

package unnamed

import android.databinding.BindingAdapter
import android.webkit.WebView

@BindingAdapter("bind:data")
fun bindData(webView: WebView, data: String?) {
    WebViewHelper.loadHtml(webView, data)
}
