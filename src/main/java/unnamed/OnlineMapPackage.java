/*
 * Wraps a portal item as a MapItem, reading identity, text, dates and thumbnail from that item
 * while state, source and capability live in their own fields. The type is always reported as a
 * mobile map package, and equality and hashing both rest on the portal item id.
 */
package unnamed;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Calendar;

/**
 * Encapsulates details of an online portal item representing a map.
 */
public class OnlineMapPackage implements MapItem {
    private State mState;
    private Source mSource;
    private Capability mCapability;
    private PortalItem mPortalItem;

    public PortalItem getPortalItem() {
        return mPortalItem;
    }

    @Override
    public long getSize() {
        // Unlike the other getters there is no null check here, so this needs a portal item to be
        // held.
        return mPortalItem.getSize();
    }

    @Override
    public MapItem.State getState() {
        return mState;
    }

    @Override
    public Source getSource() {
        return mSource;
    }

    @Override
    public Capability getCapability() {
        return mCapability;
    }

    @Override
    public MapType getType() {
        return MapType.MOBILE_MAP_PACKAGE;
    }

    @Override
    public String getId() {
        return mPortalItem == null ? null : mPortalItem.getItemId();
    }

    @Override
    public String getOwner() {
        return mPortalItem == null ? null : mPortalItem.getOwner();
    }

    @Override
    public String getSnippet() {
        return mPortalItem == null ? null : mPortalItem.getSnippet();
    }

    @Override
    public String getDescription() {
        return mPortalItem == null ? null : mPortalItem.getDescription();
    }

    @Override
    public String getUrl() {
        // The portal item's title serves as the URL value, as the offline package also returns its
        // title.
        return mPortalItem == null ? null : mPortalItem.getTitle();
    }

    @Override
    public void load(FutureCallback<Bitmap> callback) {
        // The thumbnail is requested from the shared ThumbnailCache, with the callback wrapped by
        // FutureCallbackAdapter.
        ThumbnailCache.getInstance().requestThumbnail(mPortalItem, FutureCallbackAdapter.wrap(callback));
    }

    @Override
    public boolean isCached() {
        return mPortalItem != null;
    }

    @Override
    public Calendar getModified() {
        return mPortalItem == null ? null : mPortalItem.getModified();
    }

    @Override
    public Calendar getCreated() {
        return mPortalItem == null ? null : mPortalItem.getCreated();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OnlineMapPackage that = (OnlineMapPackage) o;

        String id = mPortalItem == null ? null : mPortalItem.getItemId();
        String thatId = that.mPortalItem == null ? null : that.mPortalItem.getItemId();
        // Two instances match only when both hold an item with the same non-null id; without an id
        // an instance equals only itself.
        return id != null && id.equals(thatId);
    }

    @Override
    public int hashCode() {
        String id = mPortalItem == null ? null : mPortalItem.getItemId();
        // Items without an id hash to 0, which stays consistent with equals since those only equal
        // themselves.
        return id != null ? id.hashCode() : 0;
    }
}
