package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Helper class used by the {@link BrowseFetchManager} to fetch
 * {@link BrowseItem}s from a collection of {@link BrowseDataSource}s.
 */
public class SequentialDataSourceFetcher {

    /**
     * mBrowseDataSources         {@link List} of associated
     * {@link BrowseDataSource}s. {@link BrowseItem}s will be requested in the
     * order stored in this collection.
     */
    private CopyOnWriteArrayList<BrowseDataSource> mBrowseDataSources =
            new CopyOnWriteArrayList<>();

    /**
     * mBrowseDataSourcesFetched  {@link Set} of {@link BrowseDataSource}s
     * that have previously been fetched from.
     */
    private Set<BrowseDataSource> mBrowseDataSourcesFetched =
            new CopyOnWriteArraySet<>();

    /**
     * Fetches {@link BrowseItem}s.
     *
     * @param   callback        Receives instances of {@link BrowseResult}.
     */
    public void fetchItems(@NonNull Callback2<BrowseResult> callback) {

        // An empty source list is answered with null synchronously, before this method returns.
        if (mBrowseDataSources.isEmpty()) {
            callback.onResult(null);
        } else {
            // Each top-level fetch starts with a fresh exclusion list. At most every source ends
            // up in it, hence the capacity.
            fetchFromSources(callback, new ArrayList<BrowseDataSource>(
                    mBrowseDataSources.size()));
        }
    }

    /**
     * Fetches additional {@link BrowseItem}s.
     *
     * @param   callback                Receives instances of
     *                                  {@link BrowseResult}.
     * @param   dataSourcesToExclude    Excluded data sources (data sources
     *                                  whose fetch returned no new items).
     *                                  Fetching ends once all data sources
     *                                  in mBrowseDataSources are in the
     *                                  exclusion list.
     */
    private void fetchFromSources(@NonNull Callback2<BrowseResult> callback,
            @NonNull List<BrowseDataSource> dataSourcesToExclude) {

        // This is the recursion's stop condition. Every round either delivers a result or excludes
        // one more source.
        if (dataSourcesToExclude.containsAll(mBrowseDataSources)) {
            callback.onResult(null);
            return;
        }

        // Look for the first data source that should have a valid
        // browse items to return.

        boolean browseItemsFound = false;

        for (final BrowseDataSource browseDataSource : mBrowseDataSources) {
            // Every source up to and including the chosen one is recorded, even skipped ones.
            // Sources after the break are not.
            mBrowseDataSourcesFetched.add(browseDataSource);

            // Skip data sources that have no more items available or are
            // excluded, and focus on the next one in the list.

            if (browseDataSource.isLoaded() &&
                    !dataSourcesToExclude.contains(browseDataSource)) {
                // The listener compares item counts before and after. An unchanged count is
                // treated as no new items: the source is excluded and the remaining sources are
                // tried.
                List<BrowseItem> browseItemsBeforeFetch = browseDataSource.getItems();
                // On this path the result arrives from the listener, so fetchItems may return
                // before the callback fires.
                browseDataSource.addOnLoadedListener(new Runnable() {
                    @Override
                    public void run() {
                        if (browseItemsBeforeFetch.size() == browseDataSource.getItems().size()) {
                            dataSourcesToExclude.add(browseDataSource);
                            fetchFromSources(callback, dataSourcesToExclude);
                        } else {
                            List<BrowseItem> deltaItems =
                                new ArrayList<>(browseDataSource.getItems());

                            // The delta relies on equals(). For example, before [a, b] and after
                            // [a, b, c] gives [c].
                            deltaItems.removeAll(browseItemsBeforeFetch);

                            // The third argument is true once the source no longer reports
                            // isLoaded().
                            callback.onResult(new BrowseResult(browseDataSource,
                                deltaItems, !browseDataSource.isLoaded()));
                        }
                    }
                });

                browseItemsFound = true;
                break;
            }
        }

        // No loaded, non-excluded source was found, so the caller receives null.
        if (!browseItemsFound) {
            callback.onResult(null);
        }
    }
}
