package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTask;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates details of a local map package.
 */
public class OfflineMapPackage extends BrowseItem implements DownloadInfoProvider, MapItem, BrowseItemRestorer.RestorableItem {
    // key used to store/restore the offline map package filepath
    public static final String KEY_FILEPATH = "key_filepath";

    // key used to store/restore the last download date of the offline map package
    public static final String KEY_DOWNLOAD_DATE = "key_downloadDate";

    // key used to store/restore the last update date of the offline map package
    public static final String KEY_UPDATE_DATE = "key_updateDate";

    // constant value used to represent an unknown timestamp when storing date-time of offline map package
    private static final long VALUE_TIMESTAMP_UNKNOWN = -1L;

    // key use to store/restore the online portal item id of the offline map package
    public static final String KEY_PORTAL_ITEM_ID = "key_portalItemId";
    private static final String TAG = OfflineMapPackage.class.getSimpleName();
    /**
     * A package starts IDLE with no capability until initialize runs after the package has loaded.
     */
    private State mItemState = State.IDLE;
    private Capability mItemCapability = Capability.NONE;

    private String mFilepath;
    private String mFilename;
    private MobileMapPackage mMobileMapPackage;
    private String mId;
    private String mPortalItemId;
    private String mTitle;
    private Calendar mDownloadedDate;
    private Calendar mUpdatedDate;
    private long mSize;
    private ArcGISMap mMap;
    private Item mLocalItem;
    @SuppressWarnings("unused")
    private Envelope mExtent;
    @SuppressWarnings("unused")
    private LocatorTask mLocatorTask;
    @SuppressWarnings("unused")
    private RouteTask mRouteTask;
    private DownloadInfo mDownloadInfo;

    @Override
    public State getState() {
        return mItemState;
    }

    @Override
    public Source getSource() {
        return Source.DEVICE;
    }

    @Override
    public Capability getCapability() {
        return mItemCapability;
    }

    @Override
    public MapType getType() {
        return MapType.MOBILE_MAP_PACKAGE;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getOwner() {
        return null; // not available
    }

    @Override
    public String getSnippet() {
        // Returns null unless mLocalItem was set by initialize from a loaded package that has an
        // item.
        return mLocalItem == null ? null : mLocalItem.getSnippet();
    }

    @Override
    public String getDescription() {
        return mLocalItem == null ? null : mLocalItem.getDescription();
    }

    @Override
    public Calendar getModified() {
        return mUpdatedDate;
    }

    public Calendar getDownloadedDate() { return  mDownloadedDate; }

    @Override
    public Calendar getCreated() {
        return mLocalItem == null ? null : mLocalItem.getCreated();
    }

    @Override
    public long getSize() {
        return mSize;
    }

    @Override
    public String getUrl() {
        // The URL slot returns the title, which falls back to the file name or to an invalid-map
        // label.
        return mTitle;
    }

    @Override
    public void load(FutureCallback<Bitmap> callback) {
        loadThumbnail(callback);
    }

    @Override
    public boolean isCached() {
        // Always true because the package is a file on the device.
        return true;
    }

    @Override
    public DownloadInfo getViewModel() {
        return mDownloadInfo;
    }

    @Override
    public String getKey() {
        // this method returns a serialized string of an unique identifier for a OfflineMapPackage item
        // that can be used to later restore the item and all its properties.
        String key = null;
        // Returns null until a package is set, so an uninitialized item has no key. A missing date
        // is written as -1 so restoreItem can tell it apart from a real timestamp.
        if (mMobileMapPackage != null) {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_FILEPATH, mFilepath);
                json.put(KEY_PORTAL_ITEM_ID, getPortalItemId());
                Calendar updatedDate = getModified();
                json.put(KEY_UPDATE_DATE, updatedDate != null ? updatedDate.getTimeInMillis() : VALUE_TIMESTAMP_UNKNOWN);
                Calendar downloadDate = getDownloadedDate();
                json.put(KEY_DOWNLOAD_DATE, downloadDate != null ? downloadDate.getTimeInMillis() : VALUE_TIMESTAMP_UNKNOWN);
            } catch (JSONException e) {
                // A put failure is only logged, and the partly filled object is still returned as
                // the key.
                Log.d(TAG, "Failed to serialize OfflineMapPackage. " + e.getLocalizedMessage());
            }
            key = json.toString();
        }
        return key;
    }

    // creates future for recreating the OfflineMapPackage item from the serialized string and
    // provides a callback for the operation's status.
    @Override
    public Future<BrowseItem> restoreItem(@NonNull final String serializedValue,
                                          @NonNull final Context context,
                                          final BrowseItemRestorer.RestoreCallback recreatableListener) {
        // Created on the calling thread so results are posted back to it. The no-argument Handler
        // constructor requires that thread to have a Looper.
        final Handler handler = new Handler();
        final SettableFuture<BrowseItem> future = SettableFuture.create();
        // operation to recreate the OfflineMapPackage item occurs on a background thread
        ThreadPools.getMultipleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {

                // extract the filepath, item and date time properties from json object
                String filepath = null;
                String portalItemId = null;
                Calendar downloadedDate = null;
                Calendar updatedDate = null;
                try {
                    JSONObject json = new JSONObject(serializedValue);
                    // A missing filepath or portal item id becomes null.
                    filepath = json.optString(KEY_FILEPATH, null);
                    portalItemId = json.optString(KEY_PORTAL_ITEM_ID, null);
                    // getLong throws when a date key is absent. Because the download date is read
                    // first, a missing download date also leaves the update date null.
                    long timestamp = json.getLong(KEY_DOWNLOAD_DATE);
                    if (timestamp != VALUE_TIMESTAMP_UNKNOWN) {
                        downloadedDate = Calendar.getInstance();
                        downloadedDate.setTimeInMillis(timestamp);
                    }
                    timestamp = json.getLong(KEY_UPDATE_DATE);
                    if (timestamp != VALUE_TIMESTAMP_UNKNOWN) {
                        updatedDate = Calendar.getInstance();
                        updatedDate.setTimeInMillis(timestamp);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the package load below still runs with
                    // whatever was read.
                    Log.d(TAG, "Failed to recreate OfflineMapPackage. " + e.getLocalizedMessage());
                }

                // initialize the OfflineMapPackage from MobileMapPackage loaded using the extracted filepath
                final String finalFilepath = filepath;
                final String finalPortalItemId = portalItemId;
                final Calendar finalDownloadedDate = downloadedDate;
                final Calendar finalUpdatedDate = updatedDate;
                // The future and the listener complete only when this asynchronous package load
                // succeeds or fails.
                new LoadableFuture<>(new MobileMapPackage(filepath), new FutureCallback<MobileMapPackage>() {
                    @Override
                    public void onSuccess(MobileMapPackage result) {
                        onMapPackageLoaded(result);
                    }

                    public void onMapPackageLoaded(MobileMapPackage result) {
                        // Restoring fills in this same instance, so the restored item is this
                        // object rather than a new one.
                        initialize(context, result, new File(finalFilepath), finalPortalItemId, finalDownloadedDate, finalUpdatedDate);
                        // The future completes first. The listener runs later, on the handler's
                        // thread.
                        future.set(OfflineMapPackage.this);
                        // post a callback event in main thread to respond to operation status
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                recreatableListener.onRestored(OfflineMapPackage.this);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        future.setException(t);
                        // post a callback event in main thread to respond to operation status
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                recreatableListener.onError(t);
                            }
                        });
                    }
                }).load();
            }
        });
        return future;
    }

    public String getPortalItemId() {
        return mPortalItemId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfflineMapPackage that = (OfflineMapPackage) o;

        String portalItemId = mPortalItemId;
        String thatPortalItemId = that.mPortalItemId;
        if (StringUtils.isEmpty(portalItemId) && mMobileMapPackage != null) {
            Item item = mMobileMapPackage.getItem();
            if (item != null) {
                portalItemId = item.getItemId();
            }
        }
        if (StringUtils.isEmpty(thatPortalItemId) && that.mMobileMapPackage != null) {
            Item item = that.mMobileMapPackage.getItem();
            if (item != null) {
                thatPortalItemId = item.getItemId();
            }
        }
        return portalItemId != null && portalItemId.equals(thatPortalItemId);
    }

    @Override
    public int hashCode() {
        String portalItemId = mPortalItemId;
        if (StringUtils.isEmpty(portalItemId) && mMobileMapPackage != null) {
            Item item = mMobileMapPackage.getItem();
            if (item != null) {
                portalItemId = item.getItemId();
            }
        }
        return portalItemId != null ? portalItemId.hashCode() : 0;
    }

    // initializes properties from a loaded mobile map package item
    private void initialize(@NonNull Context context,
                            @NonNull MobileMapPackage mobileMapPackage,
                            @NonNull File packageFile,
                            String portalItemId,
                            Calendar downloadDate,
                            Calendar updateDate) {
        mMobileMapPackage = mobileMapPackage;
        mPortalItemId = portalItemId;
        mDownloadedDate = downloadDate;
        mUpdatedDate = updateDate;
        mFilepath = packageFile.getAbsolutePath();
        mFilename = packageFile.getName();
        // Length in bytes, which File.length returns as 0 when the file does not exist.
        mSize = packageFile.length();
        mItemState = State.IDLE;
        mItemCapability = Capability.SYNC;
        // Null unless the package finished loading.
        mMap = getMapFromPackage(mMobileMapPackage);
        mLocalItem = mMobileMapPackage.getItem();
        if (mLocalItem != null) {
            // mId comes from the supplied portal item id, not from the package item. It stays null
            // when the package has no item.
            mId = portalItemId;
            mTitle = mLocalItem.getTitle();
        }
        // Example: a version of "3.0" parses, so the title becomes the file name. An unparsable
        // version gets the localized invalid-map label.
        if (StringUtils.isEmpty(mTitle)) {
            // a package whose version does not parse as a number is treated as invalid
            try {
                Float.valueOf(mMobileMapPackage.getVersion());
                mTitle = mFilename;
            } catch (NumberFormatException e) {
                // Details are logged only once the package has moved past NOT_LOADED, when a load
                // status and error are available.
                if (mMobileMapPackage.getLoadStatus() != LoadStatus.NOT_LOADED) {
                    Log.d(TAG, "Mobile map package " + mFilename + " has invalid version" , e);
                    Log.d(TAG, "Mobile map package load status: " + mMobileMapPackage.getLoadStatus(), mMobileMapPackage.getLoadError());
                }
                mTitle = context.getString(R.string.eaf_invalid_map);
            }
        }
    }

    /**
     * Returns the last map of a loaded mobile map package, or null if the package has not been loaded.
     */
    private ArcGISMap getMapFromPackage(MobileMapPackage mobileMapPackage) {
        ArcGISMap map = null;
        // A loaded package with no maps also yields null, through the default passed to getLast.
        if (mobileMapPackage.getLoadStatus() != LoadStatus.LOADED) {
            Log.d(TAG, "createMap: mobile map package has not been loaded!");
        } else {
            // use the last map in the mobile map package
            map = Iterables.getLast(mobileMapPackage.getMaps(), null);
        }
        return map;
    }

    private void loadThumbnail(FutureCallback<Bitmap> callback) {
        // No package or no package item completes the callback with a null bitmap instead of a
        // failure.
        Item item = mMobileMapPackage == null ? null : mMobileMapPackage.getItem();
        if (item == null) {
            // no thumbnail available, no thumbnail item
            callback.onSuccess(null);
        } else {
            ThumbnailCache.getInstance().loadThumbnail(item, false, FutureCallbackAdapter.wrap(callback));
        }
    }
}
