package unnamed;

import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.google.common.base.Charsets;

/**
 * Helper methods for WebViews.
 */
public class WebViewHelper {

    /**
     * Data loaded as String is expected to be of the mime type "text/html",
     * with the utf-8 encoding.
     *
     * @param webView the WebView on which the data should be loaded.
     * @param data the data to load.
     */
    public static void loadHtml(@NonNull WebView webView, String data) {
        // Both the base URL and the history URL are null, and the encoding name passed is "UTF-8",
        // matching the expected encoding of data.
        webView.loadDataWithBaseURL(null, data, "text/html",
                Charsets.UTF_8.toString(), null);
    }

}
