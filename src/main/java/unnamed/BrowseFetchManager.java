package unnamed;

import android.support.annotation.NonNull;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps methods used to manipulate and execute queries on an associated
 * collection of {@link BrowseDataSource}s.
 */
public class BrowseFetchManager {

    /**
     * Dispatched when the fetching state changes.
     */
    private EventDispatcher<Boolean> mFetchingEvent;

    /**
     * mBrowseDataSources     references a list of {@link BrowseDataSource}s.
     */
    private CopyOnWriteArrayList<BrowseDataSource> mBrowseDataSources;

    /**
     * mDataSourceComparator  references a {@link Comparator} used to
     * order {@link BrowseDataSource}s.
     */
    private Comparator<BrowseDataSource> mDataSourceComparator;

    /**
     * mMultiDataSourceFetchHelper  references a
     * {@link SequentialDataSourceFetcher} used to fetch {@link BrowseItem}s
     * from the associated {@link BrowseDataSource}s.
     */
    private SequentialDataSourceFetcher mMultiDataSourceFetchHelper;

    /**
     * mFetchAll  references a {@code boolean} indicating whether all
     * associated {@link BrowseDataSource}s should be exhausted prior to
     * returning in response to a call to
     * {@link #fetchBrowseItems(Callback2)}.
     */
    boolean mFetchAll;

    /**
     * mFetching  references a {@code boolean} indicating whether a call to
     * {@link #fetchBrowseItems(Callback2)}
     * is in the process of executing.
     */
    private boolean mFetching;

    /**
     * Returns {@code true} if a call to
     * {@link #fetchBrowseItems(Callback2)}
     * is in the process of executing.
     *
     * @return  {@code true} if a call to
     *          {@link #fetchBrowseItems(Callback2)}
     *          is in the process of executing.
     */
    public boolean isFetching() {

        return mFetching;
    }

    /**
     * Fetches {@link BrowseItem}s for the associated
     * {@link BrowseDataSource}s. This may include one or more paging operations.
     *
     * @param   callback        Called once fetching has completed.
     */
    public void fetchBrowseItems(@NonNull Callback2<Map<BrowseDataSource,
            List<BrowseItem>>> callback) {

        // The flag is raised before the fetch starts because the fetcher can answer synchronously.
        // With an empty source list, the callback's setFetching(false) runs before fetchItems
        // returns; reversing the order would leave mFetching stuck at true.
        setFetching(true);
        mMultiDataSourceFetchHelper.fetchItems(
                BrowseFetchCallback.create(this, callback));
    }

    /**
     * Returns the current list of {@link BrowseItem}s.
     *
     * @return Current list of {@link BrowseItem}s.
     */
    public Map<BrowseDataSource, List<BrowseItem>> getBrowseItems() {

        return buildBrowseItemMap();
    }

    /**
     * Returns a Map containing the associated
     * {@link BrowseDataSource}s and respective {@link BrowseItem}s.
     *
     * @return  Map containing the associated {@link BrowseDataSource}s and
     *          respective {@link BrowseItem}s.
     */
    private Map<BrowseDataSource, List<BrowseItem>> buildBrowseItemMap() {

        // The TreeMap orders entries by mDataSourceComparator, not by list order. Sources that
        // compare as equal share one key, and the later put wins.
        Map<BrowseDataSource, List<BrowseItem>> browseItemMap =
                createResultMap();

        // A new map is built on every call; values are whatever each source's getItems() returns
        // at that moment.
        for (BrowseDataSource browseDataSource : mBrowseDataSources) {
            browseItemMap.put(browseDataSource, browseDataSource.getItems());
        }

        return browseItemMap;
    }

    /**
     * Creates a {@link Map} using the {@link Comparator} associated with
     * the {@link BrowseFetchManager}.
     *
     * @return  {@link Map} created using the {@link Comparator} associated
     *          with the {@link BrowseFetchManager}.
     */
    final Map<BrowseDataSource, List<BrowseItem>> createResultMap() {

        return Maps.newTreeMap(mDataSourceComparator);
    }

    /**
     * Returns {@code true} if at least one of the associated
     * {@link BrowseDataSource}s can fetch more {@link BrowseItem}s.
     *
     * @return  {@code true} if at least one of the associated
     *          {@link BrowseDataSource}s can fetch more {@link BrowseItem}s.
     */
    final boolean canFetchMore() {

        boolean result = false;

        // This uses the same isLoaded() test the fetcher uses to pick a source to page. It stops
        // at the first match and returns false for an empty list.
        for (BrowseDataSource dataSource : mBrowseDataSources) {
            if (dataSource.isLoaded()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Sets whether a call to
     * {@link #fetchBrowseItems(Callback2)}
     * is currently being executed. Dispatches a notification if
     * fetching state has changed.
     *
     * @param   fetching        {@code true} if a call to
     *                          {@link #fetchBrowseItems(Callback2)}
     *                          is currently being executed.
     */
    void setFetching(boolean fetching) {

        // The event fires only on a real change. Repeated setFetching(true) calls while fetch-all
        // pages through sources dispatch nothing.
        if (mFetching != fetching) {
            mFetching = fetching;
            mFetchingEvent.dispatch(this, fetching);
        }
    }

}
