/*
 * Presents one map either as its online portal item or as its offline package, chosen by the mode
 * field. Most MapItem queries go through getActiveItem, so changing the mode changes every
 * forwarded answer together. Download info is only exposed in offline mode and the portal item
 * only in online mode. Thumbnail loading uses the offline package only while that package is idle.
 */
package unnamed;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Calendar;

public class DelegatingMapItem implements DownloadInfoProvider, MapItem {
    private OnlineMapPackage mOnlineMapPackage;
    private OfflineMapPackage mOfflineMapPackage;
    private Mode mState;

    public MapItem getActiveItem() {
        // Any mode other than OFFLINE, including a null mode, selects the online package.
        return mState == Mode.OFFLINE ? mOfflineMapPackage : mOnlineMapPackage;
    }

    public Mode getMode() {
        return mState;
    }

    @Override
    public DownloadInfo getViewModel() {
        return (mState == Mode.OFFLINE && mOfflineMapPackage != null) ? mOfflineMapPackage.getViewModel() : null;
    }

    @Override
    public MapItem.State getState() {
        return getActiveItem().getState();
    }

    @Override
    public Source getSource() {
        return getActiveItem().getSource();
    }

    @Override
    public Capability getCapability() {
        return getActiveItem().getCapability();
    }

    @Override
    public MapType getType() {
        return getActiveItem().getType();
    }

    @Override
    public String getId() {
        return getActiveItem().getId();
    }

    @Override
    public String getOwner() {
        return getActiveItem().getOwner();
    }

    @Override
    public String getSnippet() {
        return getActiveItem().getSnippet();
    }

    @Override
    public String getDescription() {
        return getActiveItem().getDescription();
    }

    @Override
    public Calendar getModified() {
        return getActiveItem().getModified();
    }

    @Override
    public Calendar getCreated() {
        return getActiveItem().getCreated();
    }

    @Override
    public long getSize() {
        return getActiveItem().getSize();
    }

    @Override
    public String getUrl() {
        return getActiveItem().getUrl();
    }

    @Override
    public void load(FutureCallback<Bitmap> callback) {
        // getState here reads the offline package, so an offline item that is downloading, syncing
        // or has an update pending still loads its thumbnail from the online package.
        if (getMode() == Mode.OFFLINE && getState() == State.IDLE) {
            mOfflineMapPackage.load(callback);
        } else {
            mOnlineMapPackage.load(callback);
        }
    }

    @Override
    public boolean isCached() {
        return getActiveItem().isCached();
    }

    public PortalItem getPortalItem() {
        // Returns null in offline mode and when no mode is set.
        return mState == Mode.ONLINE ? mOnlineMapPackage.getPortalItem() : null;
    }

    public enum Mode {
        ONLINE,
        OFFLINE
    }
}
