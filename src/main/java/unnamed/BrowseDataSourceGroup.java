/*
 * Keeps a list of item collections and refreshes them together. refresh attaches one range
 * listener to each collection, and that listener forwards range changes to the caller. A pooled
 * background task then asks every collection to check its availability and waits until all have
 * answered. It then posts one list of per-collection results back to the thread that called
 * refresh. The listener map is shared by refresh and stop, so stop detaches the listeners that the
 * latest refresh installed. A null list turns start, stop, refresh and search into no-ops or empty
 * results.
 */
package unnamed;

import android.os.Handler;

import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Asynchronous DataSourceGroup refresher. This class' methods must be accessed
 * from the UI thread.
 */
public class BrowseDataSourceGroup
        implements BrowseDataSourceGroupContract, DataSourceListener {

    public static final String TAG = BrowseDataSourceGroup.class.getSimpleName();
    private List<ItemCollection> mBrowseDataSources;

    /**
     * Maps each collection to the range listener currently attached to it, so that listener can be
     * replaced on the next refresh and detached in stop.
     */
    private Map<ItemCollection, ItemRangeListener> mItemsLoadedListenerMap;

    /**
     * Set containing a collection of listeners
     */
    private Set<DataSourceListener> mDataSourceListeners;

    /**
     * Creates a group for the given data sources.
     *
     * @param dataSources data sources
     */
    public BrowseDataSourceGroup(List<ItemCollection> dataSources) {

        // Stored as given and not copied; null is accepted and checked before the list is walked.
        mBrowseDataSources = dataSources;

        mItemsLoadedListenerMap = new HashMap<>();

        mDataSourceListeners = new HashSet<>();
    }

    @Override
    public void start() {
        if(mBrowseDataSources != null) {
            for (ItemCollection ds : mBrowseDataSources) {
                ds.reset();
            }
        }
    }

    @Override
    public void stop() {
        if(mBrowseDataSources != null) {
            for (ItemCollection ds : mBrowseDataSources) {
                // Detaches the listener that refresh installed and forgets it; if refresh never
                // ran for this collection, the map yields null, and that null is passed to
                // removeListener as is.
                ds.removeListener(mItemsLoadedListenerMap.get(ds));
                mItemsLoadedListenerMap.remove(ds);
                ds.refresh();
            }
        }
    }

    @Override
    public List<ItemCollection> getDataSources() {
        return mBrowseDataSources;
    }

    @Override
    public void refresh(final DataProviderListener dataProviderListener, final DataSourceRangeListener dataSourceRangeListener) {

        // With no collections, the provider listener is called at once, on the calling thread,
        // with an empty result list and no background work.
        if (mBrowseDataSources == null) {

            // Inform our listener that we are done
            dataProviderListener.onDataLoaded(Collections.<DataProviderListener.LoadResult>emptyList());
        }
        else {

            for (final ItemCollection dataSource : mBrowseDataSources) {

                // Collections that also implement SelectionListener receive onItemAdded with this
                // group every time refresh runs.
                if (dataSource instanceof SelectionListener) {
                    ((SelectionListener) dataSource).onItemAdded(this);
                }

                // Notify the range listener as items get loaded
                ItemRangeListener itemsLoadedListener = mItemsLoadedListenerMap.get(dataSource);

                // An existing listener is detached and replaced, so ranges go to the range
                // listener passed to the latest refresh.
                if (itemsLoadedListener != null) {
                    dataSource.removeListener(itemsLoadedListener);
                }

                itemsLoadedListener = new ItemRangeListener() {
                    @Override
                    public void onRangeChanged(final int offset, final int count) {
                        // Tags each range change with its collection, so one range listener can
                        // serve the whole group.
                        dataSourceRangeListener.onItemRangeChanged(dataSource, offset, count);
                    }
                };

                dataSource.addListener(itemsLoadedListener);

                mItemsLoadedListenerMap.put(dataSource, itemsLoadedListener);
            }

            // Started only after every collection has its range listener in place.
            refreshAll(dataProviderListener);
        }
    }

    @Override
    public List<ItemCollection> search(String searchString) {

        // create new empty list
        List<ItemCollection> list = new ArrayList<>();

        if (mBrowseDataSources == null) {
            return list;
        }

        // Each collection answers withName for the query, and null answers are left out, so an
        // empty list means no match or no collections.
        for (ItemCollection dataSource : mBrowseDataSources) {
            ItemCollection itemCollection = dataSource.withName(searchString);
            if (itemCollection != null) {
                list.add(itemCollection);
            }
        }

        return list;
    }

    private void refreshAll(final DataProviderListener listener) {

        // Created here on the calling thread, which the class requires to be the UI thread, so
        // posts from the worker run back on that thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // Pre-filled with one entry per collection, in list order, each with a null error.
                // A failure replaces the entry at the same index, so the results keep the list's
                // order. Example: with three collections where the second fails, the errors read
                // null, the throwable, null.
                final List<DataProviderListener.LoadResult> refreshErrors =
                    new ArrayList<>(mBrowseDataSources.size());

                // Counts one per collection; with zero collections, await returns at once and an
                // empty list is posted.
                final CountDownLatch countDownLatch = new CountDownLatch(mBrowseDataSources.size());

                int index = 0;
                for (final ItemCollection dataSource  : mBrowseDataSources) {

                    refreshErrors.add(new DataProviderListener.LoadResult(dataSource, null));
                    final int indexCopy = index;

                    // Each callback counts down once, whether it succeeds or fails, so the latch
                    // reaches zero only after every collection has answered; a callback that never
                    // fires leaves the worker waiting.
                    dataSource.checkAvailability(new FutureCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            onResult(aBoolean);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            DataProviderListener.LoadResult result =
                                    new DataProviderListener.LoadResult(dataSource, throwable);

                            refreshErrors.set(indexCopy, result);

                            countDownLatch.countDown();
                        }

                        // A success keeps the placeholder entry with a null error, whatever the
                        // Boolean value.
                        private void onResult(Boolean aBoolean) {
                            countDownLatch.countDown();
                        }
                    });

                    ++index;
                }

                try {
                    // Blocks this pool thread, not the UI thread, until every availability check
                    // has reported.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    // On interruption, the stack trace is printed and the results gathered so far
                    // are still posted.
                    e.printStackTrace();
                }

                // Post to the UI thread the errors (or lack thereof)
                // encountered while refreshing the data providers.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            listener.onDataLoaded(refreshErrors);
                        }
                    });
                }
            }
        };

        // Start the background task.
        ThreadPools.getMultipleThreadExecutor().submit(runnable);
    }

    @Override
    public void addListener(DataSourceListener listener) {
        // Null listeners are ignored, and the set keeps each listener once.
        if (listener != null) {
            mDataSourceListeners.add(listener);
        }
    }

    @Override
    public void removeListener(DataSourceListener listener) {
        mDataSourceListeners.remove(listener);
    }

}
