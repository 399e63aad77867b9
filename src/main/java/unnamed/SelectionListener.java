/*
 * Notified with the DataSourceListener each time one is added or removed.
 */
package unnamed;

public interface SelectionListener {
    void onItemAdded(final DataSourceListener dataSourceListener);
    void onItemRemoved(final DataSourceListener dataSourceListener);
}
