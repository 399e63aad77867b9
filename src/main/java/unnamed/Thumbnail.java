/*
 * Image source loaded asynchronously, with a cache flag and its URL.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.FutureCallback;

public interface Thumbnail {
    void load(FutureCallback<Bitmap> callback);
    boolean isCached();
    String getUrl();
}
