package unnamed;

import java.util.Calendar;

/**
 * Extends BrowseItem with a set of methods that represent details about a map (whether it's a
 * portal item or a mobile map package).
 */
public interface MapItem extends Thumbnail {

    public enum MapType {
        WEBMAP,
        MOBILE_MAP_PACKAGE,
        BASEMAP
    }

    public enum Source {
        UNKNOWN,
        CLOUD,
        DEVICE,
    }

    public enum State {
        IDLE,
        DOWNLOADING,
        UPDATE_AVAILABLE,
        SYNCING,
    }

    /**
     * OfflineMapPackage reports SYNC once it is initialized from a loaded package, and NONE before
     * that.
     */
    public enum Capability {
        NONE,
        DOWNLOAD,
        SYNC,
    }

    State getState();

    Source getSource();

    Capability getCapability();

    MapType getType();

    String getId();

    String getOwner();

    String getSnippet();

    String getDescription();

    Calendar getModified();

    Calendar getCreated();

    /**
     * OfflineMapPackage reports its file length in bytes, and OnlineMapPackage reports the portal
     * item size.
     */
    long getSize();
}
