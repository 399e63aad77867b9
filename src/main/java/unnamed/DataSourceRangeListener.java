package unnamed;

/**
 * Listener used to signal when a range of items has changed.
 */
public interface DataSourceRangeListener {

    /**
     * Triggered when a range of items has changed.
     * @param dataSource The item collection that has changed.
     * @param fromIndex The start of the range
     * @param toIndex The end of the range (exclusive)
     */
    void onItemRangeChanged(ItemCollection dataSource, int fromIndex, int toIndex);
}
