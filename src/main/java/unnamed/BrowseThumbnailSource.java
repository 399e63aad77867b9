/*
 * Adapts an ItemCollection to the Thumbnail interface: the collection's name serves as the URL,
 * and loading the bitmap is passed straight to the collection's own thumbnail loader.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.FutureCallback;

public class BrowseThumbnailSource implements Thumbnail {

    private ItemCollection mBrowseDataSource;

    @Override
    public String getUrl() {
        return mBrowseDataSource.getName();
    }

    @Override
    public void load(FutureCallback<Bitmap> callback) {
        mBrowseDataSource.loadThumbnail(callback);
    }

    @Override
    public boolean isCached() {
        // Cached here only means a source collection is held; no bitmap is stored in this class.
        return mBrowseDataSource != null;
    }

    public ItemCollection getBrowseDataSource() {
        return mBrowseDataSource;
    }
}
