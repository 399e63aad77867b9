package unnamed;

/**
 * A data source that follows another one while attached, and tells its listeners.
 */
public interface AttachableDataSource {

    void attach();

    void detach();

    void addDataSourceListener(DataSourceListener listener);

    void removeDataSourceListener(DataSourceListener listener);
}
