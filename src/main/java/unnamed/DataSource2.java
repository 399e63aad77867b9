package unnamed;

import com.google.common.util.concurrent.FutureCallback;

/**
 * A counted source of browse items whose items load one by one.
 */
public interface DataSource2 {

    BrowseItem getItem(int index);

    String getTitle();

    DataSource2 getChildDataSource(String name);

    int getCount();

    boolean hasItems();

    void addItemRangeListener(ItemRangeListener listener);

    void removeItemRangeListener(ItemRangeListener listener);

    void loadItem(int index);

    boolean isLoading();

    void fetchThumbnail(FutureCallback callback);

    void refresh(FutureCallback completedCallback);
}
