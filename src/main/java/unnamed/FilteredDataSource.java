package unnamed;

import android.support.annotation.NonNull;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * A case-insensitive filtered view of an underlying datasource.
 */
public class FilteredDataSource implements DataSource2, DataSourceListener, AttachableDataSource {
    private static final String TAG = FilteredDataSource.class.getSimpleName();

    /**
     * Copy-on-write set: listeners can be added or removed while the set is being iterated. A
     * listener added twice is held once, and null is never added.
     */
    protected final Set<DataSourceListener> mDataSourceListeners = new CopyOnWriteArraySet<>();
    private String mTitle;
    protected DataSource2 mDataSourceToFilter;
    protected String mFilter;
    /**
     * Null until the first refresh completes. getCount, hasItems and itemAt treat null as an empty
     * list.
     */
    protected List<NamedItem> mItemList;

    // User can cancel pending operations
    private AtomicBoolean mCancelRefresh;

    // Listeners and references to handle pending BrowseItem loads
    protected ItemRangeListener mItemsLoadedListener;
    /**
     * Source indices still waiting on loadItem during a refresh. The refresh completes when this
     * set is empty.
     */
    private Set<Integer> mUnloadedBrowseItemIndices = new HashSet<>();

    @NonNull
    private final Comparator<NamedItem> mSortingComparator = new Comparator<NamedItem>() {

        @Override
        public int compare(NamedItem lhs, NamedItem rhs) {
            // Compares names ignoring case, so "apple" sorts before "Banana".
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    };

    @NonNull
    private final Predicate<CharSequence> mFilterPredicate;

    /**
     * Construct with a pattern to filter with.
     *
     * @param pattern A simple string containing a pattern for which you want to filter.
     */
    public FilteredDataSource(DataSource2 datasourceToFilter, String pattern, String title) {
        mTitle = title;
        mDataSourceToFilter = datasourceToFilter;

        // Build a literal, case insensitive Pattern (from the filter string) and use guava's
        // (Predicate)Predicates::contains(Pattern) to build a look-up predicate.
        mFilter = pattern;
        // LITERAL makes regex characters in the filter match themselves, and contains finds the
        // text anywhere in a name. For example, the filter "a.b" matches "XA.BY" but not "axb". A
        // null pattern makes Pattern.compile throw.
        mFilterPredicate = Predicates.contains(Pattern.compile(mFilter, Pattern.LITERAL | Pattern.CASE_INSENSITIVE));
    }

    @Override
    public BrowseItem getItem(int i) {
        return itemAt(i);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public DataSource2 getChildDataSource(String name) {
        return null;
    }

    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public boolean hasItems() {
        return mItemList != null && !mItemList.isEmpty();
    }

    // Notifications
    @Override
    public void addItemRangeListener(ItemRangeListener listener) {
        // No-op
    }

    @Override
    public void removeItemRangeListener(ItemRangeListener listener) {
        // No-op
    }

    /**
     * Returns null before the first refresh has finished.
     */
    public NamedItem itemAt(int i) {
        return mItemList == null ? null : mItemList.get(i);
    }

    @Override
    public void loadItem(int i) {
        // No-op
    }

    // AttachableDataSource

    @Override
    public void attach() {
        if (mDataSourceToFilter instanceof AttachableDataSource) {
            ((AttachableDataSource) mDataSourceToFilter).addDataSourceListener(this);
        }
    }

    @Override
    public void detach() {
        // Drops any pending refresh listener as well as the source listener registered in attach.
        mDataSourceToFilter.removeItemRangeListener(mItemsLoadedListener);
        if (mDataSourceToFilter instanceof AttachableDataSource) {
            ((AttachableDataSource) mDataSourceToFilter).removeDataSourceListener(this);
        }
    }

    /**
     * Returns whether the datasource is currently loading data.
     */
    @Override
    public boolean isLoading() {
        // no-op
        return false;
    }

    // Thumbnail retrieval
    @Override
    public void fetchThumbnail(FutureCallback callback) {
        // Fails at once instead of loading anything. A null callback is ignored.
        if (callback != null) {
            callback.onFailure(new UnsupportedOperationException("Cannot fetch thumbnail for filtered datasource"));
        }
    }


    @Override
    public void refresh(final FutureCallback completedCallback) {
        // Flags the previous refresh as cancelled and unregisters its listener before a new one
        // replaces it.
        cancelPendingLoad();

        // The listener checks its own flag, not the field. Once a later refresh or
        // cancelPendingLoad sets that flag, events still delivered to this listener are ignored.
        final AtomicBoolean cancelRefresh = mCancelRefresh = new AtomicBoolean(false);
        mItemsLoadedListener = new ItemRangeListener() {
            @Override
            public void onRangeChanged(int startIndex, int endIndex) {
                if (!cancelRefresh.get()) {
                    // endIndex is inclusive: a range of 2 to 4 clears indices 2, 3 and 4.
                    for (int i = startIndex; i <= endIndex; i++) {
                        mUnloadedBrowseItemIndices.remove(i);
                    }

                    if (allItemsLoaded()) {
                        finishLoad(mDataSourceToFilter, this, completedCallback);
                    }
                }
            }
        };
        // Registered before any loadItem call, so load events for the requested items reach this
        // listener.
        mDataSourceToFilter.addItemRangeListener(mItemsLoadedListener);

        mUnloadedBrowseItemIndices.clear();
        // Store index values for all unloaded BrowseItems so they can be tracked for completion
        for (int i = 0; i < mDataSourceToFilter.getCount(); i++) {
            if (mDataSourceToFilter.getItem(i) == null) {
                mUnloadedBrowseItemIndices.add(i);
                mDataSourceToFilter.loadItem(i);
            }
        }

        // With no missing items, or an empty source, the list is built and the callback fires
        // before refresh returns. completedCallback must not be null.
        if (allItemsLoaded()) {
            finishLoad(mDataSourceToFilter, mItemsLoadedListener, completedCallback);
        }
    }

    // DataSourceListeners

    @Override
    public void removeDataSourceListener(DataSourceListener listener) {
        mDataSourceListeners.remove(listener);
    }

    @Override
    public void addDataSourceListener(DataSourceListener listener) {
        if (listener != null) {
            mDataSourceListeners.add(listener);
        }
    }

    /**
     * Every source item must be a loaded, non-null NamedItem, because each one is cast and its
     * name is read.
     */
    protected List<NamedItem> buildItemList(DataSource2 dataSourceToFilter) {
        // Create the list to be filtered
        Collection<NamedItem> candidateItems = new ArrayList<>(dataSourceToFilter.getCount());
        for (int i = 0; i < dataSourceToFilter.getCount(); i++) {
            candidateItems.add((NamedItem) dataSourceToFilter.getItem(i));
        }

        // Build a filter with a predicate (uses mFilterPredicate)
        Predicate<NamedItem> filter = new Predicate<NamedItem>() {
            @Override
            public boolean apply(NamedItem namedItem) {
                // Goes through getFilterPredicate, so a subclass can change the test.
                return getFilterPredicate().apply(namedItem.getName());
            }
        };

        // Apply filter with Guava's Collections2.filter(...)
        Collection<NamedItem> filteredItems =
                Collections2.filter(candidateItems, filter);

        // Create an array list copy so it can be sorted with Collections.sort
        ArrayList<NamedItem> items = new ArrayList<>(filteredItems);

        // Sort the filtered data
        Collections.sort(items, getSortingComparator());

        // Items whose names are equal ignoring case keep their source order, because
        // Collections.sort is stable.
        return items;
    }

    @NonNull
    protected Predicate<CharSequence> getFilterPredicate() {
        return mFilterPredicate;
    }

    @NonNull
    protected Comparator<NamedItem> getSortingComparator() {
        return mSortingComparator;
    }

    /**
     * Check if all items in the data source have been loaded
     *
     * @return True if all items have been loaded, false otherwise
     */
    private boolean allItemsLoaded() {
        return mUnloadedBrowseItemIndices.isEmpty();
    }

    private void finishLoad(DataSource2 datasourceToFilter,
                            ItemRangeListener itemLoadedListener,
                            FutureCallback<Boolean> completedCallback) {
        // Unregistered first so later load events cannot trigger this listener again.
        datasourceToFilter.removeItemRangeListener(itemLoadedListener);
        mItemList = buildItemList(datasourceToFilter);
        completedCallback.onSuccess(true);
    }

    public void cancelPendingLoad() {
        // Setting the flag silences the old listener even if the source still delivers events to
        // it.
        if (mCancelRefresh != null) {
            mCancelRefresh.set(true);
            mCancelRefresh = null;
        }

        if (mItemsLoadedListener != null) {
            mDataSourceToFilter.removeItemRangeListener(mItemsLoadedListener);
            mItemsLoadedListener = null;
        }
    }
}
