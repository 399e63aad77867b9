package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Receives callbacks from a {@link SequentialDataSourceFetcher}, and forwards
 * results to the {@link BrowseFetchManager}'s associated callback.
 */
final class BrowseFetchCallback implements Callback2 {

    /**
     * The associated {@link BrowseFetchManager} instance.
     */
    private final BrowseFetchManager manager;

    /**
     * The associated callback.
     */
    private final Callback2 callback;

    /**
     * Constructor.
     *
     * @param   manager         The associated {@link BrowseFetchManager}
     *                          instance.
     * @param   callback        The associated callback.
     */
    private BrowseFetchCallback(BrowseFetchManager manager,
                                Callback2 callback) {

        this.manager  = manager;
        this.callback = callback;
    }

    /**
     * Creates a new {@link BrowseFetchCallback} instance.
     *
     * @param   manager         The associated {@link BrowseFetchManager}
     *                          instance.
     * @param   callback        The associated callback.
     *
     * @return  A new {@link BrowseFetchCallback} instance.
     */
    public static Callback2 create(BrowseFetchManager manager,
                                   Callback2 callback) {

        return new BrowseFetchCallback(manager, callback);
    }

    @Override
    public void onResult(Object o) {

        // A null result means nothing was fetched: no sources, every source excluded, or no loaded
        // source.
        final BrowseResult browseResult = (BrowseResult) o;

        if (browseResult != null) {
            final Map<BrowseDataSource, List<BrowseItem>> browseItemMap =
                    manager.createResultMap();

            // Only in single-page mode does the map carry the new page; in fetch-all mode it stays
            // empty.
            if (!manager.mFetchAll) {
                browseItemMap.put(browseResult.getBrowseDataSource(),
                    browseResult.getBrowseItems());
            }

            // The next page is requested before the result is delivered, so isFetching() is still
            // true while the callback runs.
            if (manager.mFetchAll && manager.canFetchMore()) {
                manager.fetchBrowseItems(callback);
            } else {
                manager.setFetching(false);
            }

            callback.onResult(browseItemMap);
        } else {
            // A null result ends fetching in either mode.
            manager.setFetching(false);
            callback.onResult(null);
        }
    }
}
