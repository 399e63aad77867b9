/*
 * Presents the results of a portal item search as a positional list. checkAvailability runs the
 * query, wraps the result set in a PagedItemList and registers itself for that list's range
 * changes, which it forwards to its own listeners. getItem builds items lazily with the subclass's
 * createItem and caches them by position; setSelectedIndex asks the paged list to load a position.
 * checkAvailability must complete before getItem, because it creates both the cache and the result
 * set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalQueryParameters;
import com.esri.arcgisruntime.portal.PortalQueryResultSet;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PortalBrowseList<T extends Thumbnail> implements ItemRangeListener,
    ItemCollection<T> {

    private static final String TAG = PortalBrowseList.class.getSimpleName();

    /**
     * Fragments of portal search syntax that are joined into field:value query clauses.
     */
    protected static final String SEPARATOR_COLON = ":";
    protected static final String CONDITIONAL_AND = " AND ";
    protected static final String CONDITIONAL_OR = " OR ";
    protected static final String CONDITIONAL_NOT = " -";

    protected static final String FIELD_NAME_TITLE = "title";
    protected static final String FIELD_NAME_OWNER = "owner";
    protected static final String FIELD_NAME_GROUP = "group";
    protected static final String FIELD_ACCOUNT_ID = "accountid";

    protected static final String WEB_MAPPING_APPLICATION_TYPE = "type" + SEPARATOR_COLON +
        "\"Web Mapping Application\"";
    protected static final String WEB_MAP_TYPE = "type" + SEPARATOR_COLON + "\"Web Map\"";
    protected static final String BASEMAP_TAG = "tags" + SEPARATOR_COLON + "basemap";
    /**
     * Matches web maps while the leading minus excludes web mapping applications.
     */
    protected static final String WEB_MAP_QUERY = "(" + WEB_MAP_TYPE + CONDITIONAL_AND +
        CONDITIONAL_NOT + WEB_MAPPING_APPLICATION_TYPE + ")";
    protected static final String MOBILE_MAP_PACKAGE_TYPE = "type" + SEPARATOR_COLON + "\"" +
        "Mobile Map Package" + "\"";
    protected static final String MOBILE_MAP_PACKAGE_TYPE_KEYWORD = "typekeywords" +
        SEPARATOR_COLON + "\"" + "Mobile Map Package" + "\"";
    /**
     * Matches items whose type or whose type keywords name a mobile map package.
     */
    protected static final String MOBILE_MAP_PACKAGE_QUERY = "(" + MOBILE_MAP_PACKAGE_TYPE +
        CONDITIONAL_OR + MOBILE_MAP_PACKAGE_TYPE_KEYWORD + ")";

    /**
     * Page size requested by every query built from createQueryParameters.
     */
    protected static final int DEFAULT_QUERY_LIMIT = 20;

    protected final Set<ItemRangeListener> mListeners = new CopyOnWriteArraySet<>();
    protected PagedItemList mResultSet;
    /**
     * As a bimap it rejects the same item at two positions: put throws IllegalArgumentException if
     * an equal item is already stored under another index.
     */
    protected BiMap<Integer, T> mBrowseItemMap;  // position <-> T
    protected String mTitle;
    protected Portal mPortal;
    private Bitmap mThumbnail;
    /**
     * Pending search, or null once results or failure arrived; used to detect cancellation.
     */
    protected ListenableFuture mRefreshFuture;

    public PortalBrowseList(String title, @NonNull Portal portal) {
        mTitle = title;
        mPortal = portal;
    }

    @Override
    public int getSelectedIndex() {
        // Returns the size of the current result set, not a position; 0 before any search has
        // finished.
        if (mResultSet != null) {
            return mResultSet.size();
        } else {
            return 0;
        }
    }

    @Override
    public T getItem(int selectedIndex) {
        // A cached item is returned if present; otherwise the portal item at that position is
        // converted and cached. A position the paged list cannot supply yet yields null and caches
        // nothing, so a later call tries again.
        T browseItem = mBrowseItemMap.get(selectedIndex);

        if (browseItem == null) {
            PortalItem portalItem = getResultSet().getItem(selectedIndex);
            if (portalItem == null) {
                browseItem = null;
            } else {
                browseItem = createItem(portalItem);
                mBrowseItemMap.put(selectedIndex, browseItem);
            }
        }
        return browseItem;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        // Stores no selection; it only asks the paged list to load the page holding this position.
        getResultSet().ensureLoaded(selectedIndex);
    }

    @Override
    public void onRangeChanged(int startIndex, int count) {
        for (ItemRangeListener listener : mListeners) {
            listener.onRangeChanged(startIndex, count);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void checkAvailability(final FutureCallback<Boolean> completedCallback) {
        // Each call drops the item cache and starts a new search; the old result set stays in
        // place until the new one arrives.
        mBrowseItemMap = HashBiMap.create();
        final ListenableFuture<PortalQueryResultSet<PortalItem>> queryResults =
            mPortal.findItemsAsync(createQueryParameters());

        FutureCallback<PortalQueryResultSet<PortalItem>> handleResultSet = new FutureCallback<PortalQueryResultSet<PortalItem>>() {
            @Override
            public void onSuccess(PortalQueryResultSet<PortalItem> result) {
                handleResultSet(result);
            }

            @Override
            public void onFailure(Throwable e) {
                mRefreshFuture = null;
                if (completedCallback != null) {
                    completedCallback.onFailure(e);
                }
            }

            protected void handleResultSet(PortalQueryResultSet<PortalItem> results) {
                // Results of a cancelled search are discarded, and the caller's callback is not
                // called at all.
                if (isRefreshCancelled()) {
                    mRefreshFuture = null;
                    return;
                }
                mRefreshFuture = null;
                PagedItemList resultSet = createResultSet(results);
                setResultSet(resultSet);
                if (completedCallback != null) {
                    completedCallback.onSuccess(true);
                }
            }
        };

        FutureUtils.addCallback(queryResults, handleResultSet);
        mRefreshFuture = queryResults;
    }

    protected boolean isRefreshCancelled() {
        return mRefreshFuture != null && mRefreshFuture.isCancelled();
    }

    protected PagedItemList getResultSet() {
        return mResultSet;
    }

    protected PagedItemList createResultSet(PortalQueryResultSet<PortalItem> results) {
        return new PagedItemList(results, null);
    }

    protected void setResultSet(PagedItemList resultSet) {
        // Detaches the old list first so its range events stop reaching this list's listeners.
        if (mResultSet != null) {
            mResultSet.setCallback(null);
        }
        mResultSet = resultSet;
        mResultSet.setCallback(this); //register for range changes
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void loadThumbnail(FutureCallback<Bitmap> bitmapFutureCallback) {
        // Composes the thumbnail from items already loaded in the current result set; throws
        // NullPointerException before the first successful search.
        ThumbnailComposer.composeThumbnail(mResultSet.getLoadedItems(),
            FutureCallbackAdapter.wrap(bitmapFutureCallback));
    }

    @Override
    public void addListener(ItemRangeListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(ItemRangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public ItemCollection withName(String name) {
        // Returns a FilteredSource over this list for the given name, with this list's title.
        return new FilteredSource(this, name, mTitle);
    }

    @Override
    public String getName() {
        return this.mTitle;
    }

    @Override
    public boolean isEmpty() {
        return this.mResultSet != null && this.mResultSet.size() > 0;
    }

    protected PortalQueryParameters createQueryParameters() {
        // Base parameters carry only the page size; an override can add a query string built from
        // the constants above.
        PortalQueryParameters queryParams = new PortalQueryParameters();
        queryParams.setLimit(DEFAULT_QUERY_LIMIT);
        return queryParams;
    }

    protected abstract T createItem(@NonNull PortalItem item);
}
