package unnamed;

import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalQueryParameters;
import com.esri.arcgisruntime.portal.PortalQueryResultSet;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * A list of items with automatic loading of pages.
 */
public class PagedItemList {

    /**
     * Special value to indicate that the constructor should use the {@link
     * PortalQueryResultSet#getTotalResults()}.
     */
    public static final int LIMITLESS = -1;

    /**
     * List of items.
     */
    private ArrayList<PortalItem> mItems;

    /**
     * See {@link PortalQueryParameters} or null if there is no query associated with this list.
     */
    protected PortalQueryParameters mQueryParams;

    /**
     * List of pages currently being loaded.
     */
    private ArrayList<Integer> mPagesBeingLoaded;

    /**
     * Callback invoked when a range of items is loaded.
     */
    private ItemRangeListener mCallback;

    /**
     * The maximum number of items, or a value less than 1 if not limited.
     */
    private int mMaxLength;


    /**
     * Creates a new PagedItemList with all the parameters obtained from the rs.
     *
     * @param rs       the result set to create the list from
     * @param callback callback used to notify about loaded items
     */
    public PagedItemList(PortalQueryResultSet<PortalItem> rs, ItemRangeListener callback) {
        this(rs, LIMITLESS, callback);
    }

    /**
     * Creates a new PagedItemList with parameters from the rs, but limits the maximum
     * number of items to capacity.
     *
     * @param rs       the result set to create the list from
     * @param capacity the maximum number of items
     * @param callback callback used to notify about loaded items
     */
    public PagedItemList(PortalQueryResultSet<PortalItem> rs, int capacity, ItemRangeListener callback) {
        this(rs.getResults(), rs.getQueryParameters(), rs.getTotalResults(), capacity, callback);
    }

    /**
     * Creates a new PagedItemList.
     *
     * @param items         initial list of items
     * @param queryParams   the query parameters associated with this list
     * @param totalCapacity the total capacity of this list
     * @param maxLength     the maximum number of items
     * @param callback      callback used to notify about loaded items
     */
    public PagedItemList(List<PortalItem> items, PortalQueryParameters queryParams,
                         int totalCapacity, int maxLength, ItemRangeListener callback) {
        mCallback = callback;
        mMaxLength = maxLength;

        int initialSize = items.size();
        if (maxLength > 0) {
            totalCapacity = Math.min(maxLength, totalCapacity);
        }
        mItems = new ArrayList<>(totalCapacity);
        if (initialSize <= totalCapacity) {
            mItems.addAll(items);
        } else {
            mItems.addAll(items.subList(0, totalCapacity));
        }
        if (initialSize < totalCapacity) {
            mQueryParams = queryParams;
            mPagesBeingLoaded = new ArrayList<>();
            int d = mItems.size();
            for (int i = d; i < totalCapacity; i++) {
                mItems.add(null);
            }
        }
    }

    /**
     * @return the list of currently loaded items
     */
    public List<PortalItem> getLoadedItems() {

      List<PortalItem> items = new ArrayList<>();
      for (PortalItem item : mItems) {
        if (item != null) {
          items.add(item);
        } else {
          break;
        }
      }
      return items;
    }

    /**
     * Sets the {@code ItemRangeListener} callback for this list.
     *
     * @param callback the callback to invoke
     */
    public void setCallback(ItemRangeListener callback) {
        mCallback = callback;
    }

    /**
     * @return the current size of this list
     */
    public int size() {
        return mItems.size();
    }

    /**
     * Gets an item at {@code index}.
     *
     * @param index index of the item to get from the list
     * @return the item
     */
    public PortalItem getItem(int index) {
        return mItems.get(index);
    }

    /**
     * Checks whether an item at a given index is loaded or will be loaded and if
     * not, starts to load a page of items containing that item.
     *
     * @param index the index of the item to check
     */
    public void ensureLoaded(int index) {
        PortalItem item = mItems.get(index);
        if (item == null) {
            final Integer pageIndex = getPageIndex(index);
            if (!isPageLoading(pageIndex)) {
                loadPage(pageIndex);
            }
        }
    }

    private Integer getPageIndex(int index) {
        return mQueryParams == null ? -1 : (int) (index / (double) mQueryParams.getLimit());
    }

    private boolean isPageLoading(Integer pageIndex) {
        return mPagesBeingLoaded == null ? false : mPagesBeingLoaded.contains(pageIndex);
    }

    /**
     * Creates a new {@code PortalQueryParameters} for a page with the specified index.
     *
     * @param pageIndex the index of the page to load
     * @return query parameters
     */
    protected PortalQueryParameters createPageParams(Integer pageIndex) {
        PortalQueryParameters newParams = new PortalQueryParameters(mQueryParams.getQuery());
        newParams.setLimit(mQueryParams.getLimit());
        newParams.setStartIndex(pageIndex * mQueryParams.getLimit() + 1);
        newParams.setSortField(mQueryParams.getSortField());
        newParams.setSortOrder(mQueryParams.getSortOrder());
        return newParams;
    }

    /**
     * Starts to load the page with the specified index.
     *
     * @param pageIndex the index of the page to load
     */
    protected void loadPage(final Integer pageIndex) {
        mPagesBeingLoaded.add(pageIndex);
        final Future<PortalQueryResultSet<PortalItem>> future =
                AccountManager2.getInstance().getActiveAccount().getPortal().findItemsAsync(
                        createPageParams(pageIndex));
        FutureCallback<PortalQueryResultSet<PortalItem>> r = new FutureCallback<PortalQueryResultSet<PortalItem>>() {
            @Override
            public void onSuccess(PortalQueryResultSet<PortalItem> result) {
                onPageLoaded(pageIndex, result, null);
            }

            @Override
            public void onFailure(Throwable t) {
                onPageLoaded(pageIndex, null, t);
            }
        };
        FutureUtils.addCallback(future, r);
    }

    /**
     * Called when a page has finished loading and merges the items into this list. Also invokes
     * optional {@code ItemRangeListener} callback if one is set.
     *
     * @param pageIndex the index of the page that has finished loading
     * @param rs        the resulting result set
     * @param throwable an exception or null if successful
     */
    protected synchronized void onPageLoaded(Integer pageIndex, PortalQueryResultSet<PortalItem> rs,
                                             Throwable throwable) {
        mPagesBeingLoaded.remove(pageIndex);
        if (rs != null && rs.getResults() != null && throwable == null) {
            int startIndex = pageIndex * mQueryParams.getLimit();
            int r = 0;
            int i = startIndex;
            for (; r < rs.getResults().size() && i < mItems.size(); r++, i++) {
                PortalItem item = rs.getResults().get(r);
                mItems.set(i, item);
            }
            for (; r < rs.getResults().size() && (mMaxLength <= 0 || mItems.size() < mMaxLength); r++) {
                mItems.add(rs.getResults().get(r));
            }
            if (mCallback != null) {
                mCallback.onRangeChanged(startIndex, startIndex + r);
            }
        }
    }
}
