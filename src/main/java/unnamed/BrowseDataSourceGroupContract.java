package unnamed;

import java.util.List;

/**
 * Contract for refreshing groups of data sources.
 */
public interface BrowseDataSourceGroupContract {

    /**
     * Starts the group.
     */
    void start();

    /**
     * Stops the group.
     */
    void stop();

    /**
     * Refreshes all data sources of the group.
     *  @param dataProviderListener Interested in knowing when the data has finished refreshing
     * @param dataSourceRangeListener Interested in knowing when the data source range of items changes
     */
    void refresh(DataProviderListener dataProviderListener, DataSourceRangeListener dataSourceRangeListener);

    /**
     * Returns the current list of browse menu sources.
     * @return dataSources
     */
    List<ItemCollection> getDataSources();

    /**
     * Search the current list of browse data sources and return any matches in a list
     * @param query the String to match
     * @return ItemCollection
     */
    List<ItemCollection> search(String query);

    /**
     * Adds a listener.
     *
     * @param listener to add
     */
    void addListener(DataSourceListener listener);

    /**
     * Removes a listener.
     * @param listener to remove.
     */
    void removeListener(DataSourceListener listener);

}
