/*
 * Shows a filterable, refreshable list of browse items, grouped by data source, in a RecyclerView.
 * Data comes from BrowseDataSourceGroupContract providers: an original one built from the
 * constructor's list, and a current one that is the original, a provider over search results for
 * the filter text, or a replacement made by reloadData. Load results arrive in onDataLoaded, which
 * flattens inset items, optional headers and one renderer per row into the adapter list. It also
 * fills mBrowseRecyclerItemMap so that renderers can be mapped back to adapter positions.
 * destroyView releases the providers, after which callbacks that check the current provider do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.browse.BrowseViewControllerView;
import com.esri.appframework.views.ToolbarContainerView;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BrowseController extends BaseViewController
    implements Toolbar.OnMenuItemClickListener, BrowseViewControllerView.InteractionListener,
    ViewController.VisibilityListener, BrowseRecyclerAdapter.BrowseItemLoader, DataSourceRangeListener,
    DataProviderListener, DataSourceListener {

    /**
     * The tag used to identify the class when logging.
     */
    public static final String TAG = BrowseController.class.getSimpleName();

    /**
     * The same -1 that List.indexOf returns for a missing element, so indexOf results are compared
     * against it.
     */
    public static final int INVALID_INDEX = -1;

    protected BrowseViewControllerView mBrowseViewControllerView;

    protected String mTitle;
    /**
     * Extra rows placed ahead of all data source rows; they are kept here so that every rebuild in
     * setDataSources adds them again.
     */
    private List<RecyclerItem> mInsetItems = new ArrayList<>();
    protected BrowseItemListener mBrowseItemClickListener;
    /**
     * Never null: the constructor replaces a null list with an empty one.
     */
    protected List<ItemCollection> mOriginalDataSources;
    protected BrowseDataSourceGroupContract mOriginalDataProvider;
    /**
     * Either the original provider, a provider over search results for the filter text, or a
     * replacement made by reloadData; null once released.
     */
    protected BrowseDataSourceGroupContract mCurrentDataProvider;

    /**
     * Kept even when there is no view or data yet, so it can be marked again after each load.
     */
    protected BrowseItem mCurrentBrowseItem;

    /**
     * For each data source, its renderers in the same order as their rows in the adapter; null
     * until the first setDataSources, which replaces the whole map.
     */
    protected Map<ItemCollection, List<BrowseItemRenderer>> mBrowseRecyclerItemMap;

    /**
     * Zero means no layout was set, and the view's own no-content layout is then left alone.
     */
    @LayoutRes
    private int mNoContentLayoutId;
    protected String mCurrentFilter;
    private static final String STATE_KEY_FILTER_SEARCH_VIEW_VALUE = "filterSearchViewValue";

    protected CoordinatorLayout mCoordinatorLayout;
    /**
     * True from reloadData until onDataLoaded; read by the delayed spinner task, which may run
     * after loading has already finished.
     */
    private AtomicBoolean mShowProgressIndicator = new AtomicBoolean(false);

    /**
     * 6 seconds expressed in milliseconds, which is 6000.
     */
    private static final int SNACKBAR_TIMEOUT_DURATION = (int) TimeUnit.SECONDS.toMillis(6);

    public BrowseController(String title, List<ItemCollection> dataSource,
        BrowseItemListener browseItemClickListener) {
        mTitle = title;
        mOriginalDataSources = dataSource != null ? dataSource : new ArrayList<ItemCollection>();
        mBrowseItemClickListener = browseItemClickListener;
    }

    @Override
    protected View createContent(ViewGroup parent, Bundle savedInstanceState) {

        // The previous adapter's items are carried into the new view, so a recreated view shows
        // the last list until fresh data arrives.
        BrowseRecyclerAdapter oldAdapter = null;
        if (mBrowseViewControllerView != null) {
            oldAdapter = mBrowseViewControllerView.getAdapter();
        }
        mBrowseViewControllerView = (BrowseViewControllerView) getHost().getLayoutInflater().inflate(
            getLayoutId(), parent, false);
        mBrowseViewControllerView.setInteractionListener(this);
        mCoordinatorLayout =
            (CoordinatorLayout) mBrowseViewControllerView.findViewById(R.id.coordinatorLayout);
        List<RecyclerItem> retainedItems = oldAdapter == null ? new ArrayList<RecyclerItem>(0) :
            oldAdapter.getItems();

        updateRecyclerView(retainedItems);

        // if a speech recognition activity cannot be found, don't show the voice icon
        Intent speechRecognitionIntent = IntentUtils.createSpeechRecognitionIntent();
        // Checked once per view here; onVoiceIconClicked checks again before launching.
        boolean canResolveSpeechRecogActivity = IntentUtils.canResolveIntent(getHost().getActivity(),
            speechRecognitionIntent);
        if (!canResolveSpeechRecogActivity) {
            mBrowseViewControllerView.setFilterVoiceIconVisibility(View.GONE);
        }

        if (mNoContentLayoutId != 0) {
            mBrowseViewControllerView.setNoContentLayoutId(mNoContentLayoutId);
        }

        // Puts a saved filter text back into the filter field.
        restoreState(savedInstanceState);

        updateEmptyState();

        return mBrowseViewControllerView;
    }

    @Override
    public View createView(ViewGroup parent, Bundle savedInstanceState) {
        // loadDataSources dereferences mBrowseViewControllerView right away, so the view must be
        // set by this point.
        View view = super.createView(parent, savedInstanceState);

        setupToolbar();

        loadDataSources();

        // One-shot: the footer can only be attached once the filter layout exists, and the
        // listener removes itself after the first call.
        mBrowseViewControllerView.setInitListener(new BrowseViewControllerView.InitListener() {
            @Override
            public void onFilterLayoutReady(View filterLayout) {
                showFilterFooter();
                mBrowseViewControllerView.setInitListener(null);
            }
        });

        // Registration lets ActivityResultEvent posts reach onActivityResultEventReceived;
        // destroyView unregisters.
        EventBus.getInstance().register(this);
        return view;
    }

    @Override
    public void destroyView() {
        // View references are cleared first; the null checks in onDataLoaded, the delayed spinner
        // task and saveState rely on this.
        mBrowseViewControllerView = null;
        mCoordinatorLayout = null;

        super.destroyView();
        EventBus.getInstance().unregister(this);

        // Stops both providers and nulls them, so load callbacks that arrive later are dropped by
        // their null checks.
        releaseDataProviders();

        mCurrentFilter = null;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // Without a view the bundle is returned empty, and restoreState then sets no filter.
        if (mBrowseViewControllerView != null) {
            bundle.putString(STATE_KEY_FILTER_SEARCH_VIEW_VALUE, mBrowseViewControllerView.getFilter());
        }
        return bundle;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void notifyItemChanged(BrowseItemRenderer browseItem) {
        // Finds the renderer's index within its data source's list and hands it to that source's
        // setSelectedIndex; the loop ends at the first match or at the first source with no
        // renderer list.
        for (ItemCollection dataSource : mCurrentDataProvider.getDataSources()) {

            List<BrowseItemRenderer> renderedItems = mBrowseRecyclerItemMap.get(dataSource);

            if (renderedItems == null) {
                break;
            }

            int renderedItemIndex = renderedItems.indexOf(browseItem);
            if (renderedItemIndex != INVALID_INDEX) {
                dataSource.setSelectedIndex(renderedItemIndex);
                break;
            }
        }
    }

    @Override
    public void onVisibilityChanged(ViewController viewController, int visibility) {
        // When visible, the menu is rebuilt and the filter footer attached; otherwise the refresh
        // item and the footer are taken off the toolbar while this controller is hidden.
        if (visibility == View.VISIBLE) {
            setupToolbar();
            showFilterFooter();
        } else {
            removeRefreshItem();
            hideFilterFooter();
        }
    }

    @Override
    public void onVisibilityChanging(ViewController viewController, int visibility) {
        // no-op
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the refresh item counts as handled; every other id returns false.
        boolean isHandled = false;
        if (item.getItemId() == R.id.eaf_browse_view_controller_menu_refresh_item) {
            onRefreshRequested();
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void onVoiceIconClicked() {
        Activity activity = getHost().getActivity();
        Intent intent = IntentUtils.createSpeechRecognitionIntent();
        if (IntentUtils.canResolveIntent(activity, intent)) {
            // The result comes back as an ActivityResultEvent on the event bus and is handled in
            // onActivityResultEventReceived.
            activity.startActivityForResult(intent, getActivityRequestCode());
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onFilterChanged(String filter) {
        // The original provider is only unregistered here and never stopped, because an empty
        // filter switches back to it.
        if (mCurrentDataProvider != mOriginalDataProvider) {
            mCurrentDataProvider.stop();
        }
        mCurrentDataProvider.removeListener(this);
        mCurrentDataProvider = null;

        if (StringUtils.isEmpty(filter)) {
            // no filter, so reset to original data provider
            mCurrentDataProvider = mOriginalDataProvider;

            // No reload is needed: each of the original provider's data sources is fed back as a
            // LoadResult with no throwable, which rebuilds the list at once.
            onDataLoaded(FluentIterable.from(mCurrentDataProvider.getDataSources())
                .transform(new Function<ItemCollection, LoadResult>() {
                    @Override
                    public LoadResult apply(ItemCollection input) {
                        return new LoadResult(input, null);
                    }
                })
                .copyInto(new ArrayList<LoadResult>()));
        } else {
            // create a new data source group from the original one using the new filter
            mCurrentDataProvider = createDataProvider(mOriginalDataProvider.search(filter));

            reloadData();
        }
        // Registered on whichever provider is current now; the previous one was unregistered
        // above.
        mCurrentDataProvider.addListener(this);
        mCurrentFilter = filter;
    }

    @Override
    public void onDataLoaded(List<LoadResult> loadResults) {
        // A null provider means the controller was released, so late results are ignored.
        if (mCurrentDataProvider != null) {
            mShowProgressIndicator.set(false);
            if (mBrowseViewControllerView != null) {
                mBrowseViewControllerView.setRefreshing(false);
            }
            FluentIterable<LoadResult> resultFluentIterable = FluentIterable.from(loadResults);

            // Empty here means every result has an error and a data source whose isEmpty() is
            // false; an empty result list also passes allMatch and shows the error view.
            boolean isEmpty = resultFluentIterable.allMatch(new Predicate<LoadResult>() {
                @Override
                public boolean apply(LoadResult input) {
                    return input.hasError() && !input.getDataSource().isEmpty();
                }
            });
            boolean isError = resultFluentIterable.anyMatch(new Predicate<LoadResult>() {
                @Override
                public boolean apply(LoadResult input) {
                    return input.hasError();
                }
            });
            if (isEmpty) {
                if (mBrowseViewControllerView != null) {
                    // The retry click switches back to content before reloading.
                    mBrowseViewControllerView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBrowseViewControllerView.showContent();
                            reloadData();
                        }
                    });
                }
            } else {
                // A partial failure still shows the results, with a snackbar about the error.
                if (isError) {
                    Snackbar.make(mBrowseViewControllerView, R.string.eaf_failed_to_refresh_browse,
                        SNACKBAR_TIMEOUT_DURATION).show();
                }

                List<ItemCollection> dataSources = resultFluentIterable.transform(
                    new Function<LoadResult, ItemCollection>() {
                        @Override
                        public ItemCollection apply(LoadResult input) {
                            return input.getDataSource();
                        }
                    })
                .copyInto(new ArrayList<ItemCollection>());

                // Rebuilds the rows, then updates the empty state, then applies mCurrentBrowseItem
                // again.
                setDataSources(dataSources);
                updateEmptyState();
                setCurrentBrowseItem(mCurrentBrowseItem);
            }
        }
    }

    @Override
    public void onItemRangeChanged(ItemCollection itemCollection, int fromIndex, int toIndex) {
        // Ranges from a data source that the current provider does not hold, such as one from a
        // replaced provider, are ignored.
        final List<ItemCollection> dataSources = mCurrentDataProvider != null ?
            mCurrentDataProvider.getDataSources() : null;
        if (dataSources != null && dataSources.contains(itemCollection)) {
            updateItems(itemCollection, fromIndex, toIndex);
        }
    }

    public void reloadData() {
        // Requires a current provider, since it is read without a null check.
        BrowseDataSourceGroupContract previousProvider = mCurrentDataProvider;
        // A search or reload provider is stopped and unregistered; the original is left running
        // because clearing the filter returns to it.
        if (previousProvider != mOriginalDataProvider) {
            previousProvider.stop();
            previousProvider.removeListener(this);
        }
        mCurrentDataProvider = createDataProvider(previousProvider.getDataSources());
        mShowProgressIndicator.set(true);
        // This controller is passed for both of refresh's listener arguments.
        mCurrentDataProvider.refresh(this, this);

        if (mBrowseViewControllerView != null) {
            // The spinner appears only if loading is still running 500 ms later, so quick loads
            // show no spinner.
            mBrowseViewControllerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mShowProgressIndicator.get() && mBrowseViewControllerView != null) {
                        mBrowseViewControllerView.setRefreshing(true);
                    }
                }
            }, 500);
        }
    }

    @Subscribe
    public void onActivityResultEventReceived(@NonNull ActivityResultEvent event) {
        // Matches request code 0, the value getActivityRequestCode returns by default; results
        // that are not OK are ignored.
        if (event.getRequestCode() == 0 && event.isResultOk()) {
            handleVoiceResults(event.getData());
        }
    }


    public void setCurrentBrowseItem(BrowseItem item) {
        // The item is stored before the checks, so a call made before a view or data exists takes
        // effect on a later load.
        mCurrentBrowseItem = item;
        if (mBrowseViewControllerView == null
            || mCurrentDataProvider == null || mCurrentDataProvider.getDataSources() == null
            || mBrowseRecyclerItemMap == null) {
            return;
        }

        // With no item to mark, the only work left is clearing the old current renderer.
        boolean lookingForAnyItem = mCurrentBrowseItem == null;
        boolean wasChanged = false;

        for (ItemCollection dataSource : mCurrentDataProvider.getDataSources()) {
            List<BrowseItemRenderer> renderedBrowseItems = mBrowseRecyclerItemMap.get(dataSource);
            if (renderedBrowseItems == null) {
                continue;
            }

            // wasChanged turns true once the old current renderer is cleared, or when the matching
            // one is already current; lookingForAnyItem turns true when the match is found. The
            // loop returns once both hold: with item null, for example, the first renderer found
            // current is cleared and the method returns.
            for (BrowseItemRenderer item1 : renderedBrowseItems) {
                Thumbnail browseItem = item1.getBrowseItem();
                // The adapter position of this renderer, used to refresh just that row.
                int index = getItemPosition(mCurrentDataProvider.getDataSources(), dataSource, item1);
                if (browseItem != null && mCurrentBrowseItem != null && browseItem.equals(mCurrentBrowseItem)) {
                    if (!item1.isCurrent()) {
                        item1.setCurrent(true);
                        getAdapter().notifyItemChanged(index);
                    } else {
                        wasChanged = true;
                    }
                    lookingForAnyItem = true;
                } else if (item1.isCurrent()) {
                    item1.setCurrent(false);
                    getAdapter().notifyItemChanged(index);
                    wasChanged = true;
                }
                // stop once the current item is marked and the previous one is handled
                if (lookingForAnyItem && wasChanged) {
                    return;
                }
            }
        }
    }

    public void setNoContentLayoutId(@LayoutRes int noContentLayoutId) {
        mNoContentLayoutId = noContentLayoutId;
        if (mBrowseViewControllerView != null) {
            mBrowseViewControllerView.setNoContentLayoutId(mNoContentLayoutId);
        }
    }

    public void addInsetItem(RecyclerItem item) {
        mInsetItems.add(item);
        // Inset items are the first rows, so the index in mInsetItems is also the adapter
        // position; with two insets already present, for example, the new one goes to position 2.
        int position = mInsetItems.size() - 1;
        BrowseRecyclerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.addItem(item, position);
        }
    }

    public void removeInsetItem(RecyclerItem item) {
        // Removing an inset shifts every data source offset down by one, which getDataSourceOffset
        // picks up from mInsetItems.size().
        mInsetItems.remove(item);
        BrowseRecyclerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.removeItem(item);
        }
    }

    /**
     * Asks the renderer's source to load the renderer's position; a paged source loads the page
     * that holds it.
     */
    @Override
    public void loadItem(BrowseItemRenderer browseItemRenderer) {
        // Before the first setDataSources there is no map, so nothing is loaded.
        if (mBrowseRecyclerItemMap == null) {
            return;
        }
        // HashMap iteration order is unspecified, so the data sources are searched in no fixed
        // order.
        for (Map.Entry<ItemCollection, List<BrowseItemRenderer>> entry : mBrowseRecyclerItemMap.entrySet()) {
            int index = entry.getValue().indexOf(browseItemRenderer);
            if (index != ItemCollection.INVALID_INDEX) {
                entry.getKey().setSelectedIndex(index);
                return;
            }
        }
    }

    /**
     * Inflated in createContent; the root must be a BrowseViewControllerView, and it must contain
     * a CoordinatorLayout with id coordinatorLayout.
     */
    protected int getLayoutId() {
        return R.layout.eaf_browse_view_controller;
    }

    @NonNull
    protected BrowseRecyclerAdapter createAdapter(@NonNull List<RecyclerItem> items) {
        return new BrowseRecyclerAdapter(items, this);
    }

    @NonNull
    protected BrowseDataSourceGroupContract createDataProvider(List<ItemCollection> dataSource) {
        return new BrowseDataSourceGroup(dataSource);
    }

    protected BrowseRecyclerAdapter getAdapter() {
        return mBrowseViewControllerView == null ? null : mBrowseViewControllerView.getAdapter();
    }

    protected RecyclerView.LayoutManager createLayoutManager(@NonNull List<ItemCollection> dataSources,
                                                             @NonNull List<RecyclerItem> recyclerItems) {
        RecyclerView.LayoutManager layoutManager;

        // Set a grid layout to use for parts of the recycler view and linear for others.
        if (dataSources == null || dataSources.size() == 0) {
            layoutManager = new LinearLayoutManager(getContext());
        } else {
            // scale the grid layout spans based on whether the data is collection of maps or items
            boolean isCollectionOfItems = dataSources.get(0).isLoaded();
            int deviceOrientation = getActivity().getResources().getConfiguration().orientation;

            // use a linear layout for maps on a phone in portrait orientation
            if (isCollectionOfItems || DeviceUtils.isTablet(getContext())
                || deviceOrientation != Configuration.ORIENTATION_PORTRAIT) {
                final int spanCount;
                if (isCollectionOfItems) {
                    // The span count comes from integer resources, so it can vary by
                    // configuration.
                    spanCount = getContext().getResources().getInteger(R.integer.eaf_browse_aggregate_span_size);
                } else {
                    spanCount = getContext().getResources().getInteger(R.integer.eaf_browse_items_span_size);
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getHost().getActivity(), spanCount);
                gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup(recyclerItems, spanCount));
                layoutManager = gridLayoutManager;
            } else {
                layoutManager = new LinearLayoutManager(getContext());
            }
        }
        return layoutManager;
    }

    protected GridLayoutManager.SpanSizeLookup createSpanSizeLookup(List<RecyclerItem> recyclerItems, int spanCount) {
        return new GridSpanSizeLookup(recyclerItems, spanCount);
    }

    @NonNull
    protected BrowseItemRenderer createItem(@NonNull ItemCollection dataSource, int index) {
        BrowseItemRenderer item;
        // isLoaded() picks the renderer type; the item at index must then be a
        // BrowseThumbnailSource or a NamedItem respectively, or the cast fails.
        if (dataSource.isLoaded()) {
            item = new DataSourceRenderer(dataSource, (BrowseThumbnailSource) dataSource.getItem(index),
                mBrowseItemClickListener);
        } else {
            item = new MapRenderer(dataSource, (NamedItem) dataSource.getItem(index), mBrowseItemClickListener);
        }
        // Selectable only when isItemEnabled allows it, which the default implementation never
        // does.
        item.setSelectable(isItemEnabled(item));
        return item;
    }

    protected boolean isItemEnabled(BrowseItemRenderer item) {
        return false;
    }

    protected void loadDataSources() {
        // The spinner is shown at once here, unlike the delayed spinner in reloadData.
        mBrowseViewControllerView.setRefreshing(true);

        // Providers of an earlier view are stopped before new ones are built.
        releaseDataProviders();

        mOriginalDataProvider = createDataProvider(mOriginalDataSources);
        mCurrentDataProvider = mOriginalDataProvider;
        mCurrentDataProvider.start();

        // After the first load the current filter text is applied through onFilterChanged: an
        // empty filter shows the original results, and a non-empty one starts a search.
        mCurrentDataProvider.refresh(new DataProviderListener() {
            @Override
            public void onDataLoaded(List<LoadResult> loadResults) {
                // Skipped if the providers were released before loading finished.
                if (mCurrentDataProvider != null) {
                    String filter = mBrowseViewControllerView.getFilter();
                    onFilterChanged(filter);
                }
            }
        }, this);
    }

    /**
     * Adapter position is the renderer's index within its data source plus that source's offset;
     * -1 when the source has no renderers or the renderer is not among them.
     */
    protected int getItemPosition(@NonNull List<ItemCollection> dataSources,
                                  @NonNull ItemCollection dataSource,
                                  @NonNull RecyclerItem recyclerItem) {
        // checkState rejects a data source that is not in the list.
        Preconditions.checkState(dataSources.contains(dataSource),
            "Datasource argument must belong to list of datasources");

        final List<BrowseItemRenderer> recyclerItems = mBrowseRecyclerItemMap.get(dataSource);
        if (recyclerItems == null || recyclerItems.size() == 0) {
            return INVALID_INDEX;
        }

        int positionInDataSource = recyclerItems.indexOf(recyclerItem);
        if (positionInDataSource == INVALID_INDEX) {
            return INVALID_INDEX;
        }

        return positionInDataSource + getDataSourceOffset(dataSources, dataSource);
    }

    /**
     * Counts the insets, then, for each earlier data source, its header if shown and its
     * getSelectedIndex() rows, plus the target's own header. For example, with two insets, A with
     * a header and 5 rows, and B with a header, B's offset is 2 + 1 + 5 + 1 = 9, so B's first row
     * is at position 9.
     */
    protected int getDataSourceOffset(@NonNull List<ItemCollection> dataSources,
                                      @NonNull ItemCollection dataSource) {
        Preconditions.checkState(dataSources.contains(dataSource),
            "Datasource argument must belong to list of datasources");

        int offset = 0;

        if (mInsetItems != null) {
            offset += mInsetItems.size();
        }

        for (ItemCollection collection : dataSources) {
            if (shouldShowHeader(collection)) {
                offset++;
            }
            // The target's header was counted just above, so its first row comes after it.
            if (collection == dataSource) {
                break;
            }
            offset += collection.getSelectedIndex();
        }

        return offset;
    }

    /**
     * Runs on the UI thread; a null or empty list leaves the current rows as they are.
     */
    protected void setDataSources(final List<ItemCollection> dataSources) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (dataSources == null || dataSources.isEmpty()) {
                    return;
                }

                // A capacity hint only: headers are not counted, and the list grows past it if
                // needed.
                int numItems = mInsetItems.size();
                if (dataSources != null) {
                    for (ItemCollection collection : dataSources) {
                        numItems += collection.getSelectedIndex();
                    }
                }

                List<RecyclerItem> groups = new ArrayList<>(numItems);

                for (RecyclerItem item : mInsetItems) {
                    groups.add(item);
                }

                // A fresh map replaces the old one, so renderers from a previous load no longer
                // map to positions.
                mBrowseRecyclerItemMap = new HashMap<>(dataSources.size());
                for (ItemCollection collection : dataSources) {
                    if (shouldShowHeader(collection)) {
                        groups.add(new TextHeaderItem(collection.getName(),
                            R.layout.eaf_browse_header_adapter_item_view));
                    }

                    // getSelectedIndex() gives the number of rows made for this data source, the
                    // same count that getDataSourceOffset adds.
                    List<BrowseItemRenderer> items = new ArrayList<>(collection.getSelectedIndex());
                    for (int i = 0; i < collection.getSelectedIndex(); i++) {
                        BrowseItemRenderer item = createItem(collection, i);
                        items.add(item);
                        Thumbnail browseItem = item.getBrowseItem();
                        // Matched by reference here, while setCurrentBrowseItem compares with
                        // equals.
                        if (mCurrentBrowseItem != null && browseItem == mCurrentBrowseItem) {
                            item.setCurrent(true);
                        }
                    }
                    mBrowseRecyclerItemMap.put(collection, items);
                    groups.addAll(items);
                }

                updateRecyclerView(groups);
            }
        });
    }

    /**
     * Rows from fromIndex up to toIndex, exclusive, are either refreshed in place or added; new
     * ones are inserted into the adapter at offset + i.
     */
    protected void updateItems(final ItemCollection dataSource, final int fromIndex, final int toIndex) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mCurrentDataProvider != null) {
                    List<BrowseItemRenderer> browseItemRendererList = mBrowseRecyclerItemMap.get(dataSource);
                    if (browseItemRendererList == null) {
                        browseItemRendererList = new ArrayList<>();
                    }

                    // The offset of this source's first row, taken from the current provider's
                    // data sources; getDataSourceOffset requires the source to be among them.
                    int offset = getDataSourceOffset(mCurrentDataProvider.getDataSources(), dataSource);

                    for (int i = fromIndex; i < toIndex; i++) {
                        BrowseItemRenderer item =
                            browseItemRendererList.size() > i ? browseItemRendererList.get(i) : null;
                        if (item == null) {
                            item = createItem(dataSource, i);
                            browseItemRendererList.add(i, item);
                            item.setBrowseItem(dataSource.getItem(i));
                            getAdapter().addItem(item, offset + i);
                        } else {
                            item.setBrowseItem(dataSource.getItem(i));
                            getAdapter().notifyItemChanged(offset + i);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows content as soon as one data source's isEmpty() is true, and no-content only when none
     * is; without a current provider nothing changes.
     */
    protected void updateEmptyState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentDataProvider != null) {
                    for (ItemCollection dataSource : mCurrentDataProvider.getDataSources()) {
                        if (dataSource.isEmpty()) {
                            mBrowseViewControllerView.showContent();
                            return;
                        }
                    }
                    mBrowseViewControllerView.showNoContent();
                }
            }
        });
    }

    /**
     * Reads back the filter saved by saveState; a missing key leaves the filter unchanged.
     */
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String filterValue = savedInstanceState.getString(STATE_KEY_FILTER_SEARCH_VIEW_VALUE, null);
            if (filterValue != null) {
                mBrowseViewControllerView.setFilter(filterValue.toString());
            }
        }
    }

    protected void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                // Clearing first keeps repeated calls, made each time the controller becomes
                // visible, from stacking duplicate menu items.
                menu.clear();
            }
            toolbar.inflateMenu(R.menu.eaf_browse_view_controller_menu);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    protected ToolbarContainerView getToolbarContainer() {
        // The footer methods skip their work when this returns null.
        return getHost().getDependency(ToolbarContainerView.class);
    }

    protected boolean shouldShowHeader(ItemCollection dataSource) {
        // A header row needs a non-empty name and isEmpty() true; setDataSources and
        // getDataSourceOffset both use this check, so their counts agree.
        return isDataSourceVisible(dataSource) && dataSource.isEmpty();
    }

    protected int getActivityRequestCode() {
        // The request code used when launching speech recognition.
        return 0;
    }

    protected void handleVoiceResults(Intent data) {
        // The first match becomes the filter text; no matches leave the filter unchanged.
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (matches != null && matches.size() != 0) {
            mBrowseViewControllerView.setFilter(matches.get(0));
        }
    }

    protected void removeRefreshItem() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                menu.removeItem(R.id.eaf_browse_view_controller_menu_refresh_item);
            }
        }
    }

    protected void showFilterFooter() {
        ToolbarContainerView tcv = getToolbarContainer();
        if (tcv != null && mBrowseViewControllerView != null) {
            tcv.setFooterView(mBrowseViewControllerView.getFilterLayout());
        }
    }

    protected void hideFilterFooter() {
        ToolbarContainerView tcv = getToolbarContainer();
        if(tcv != null) {
            tcv.setFooterView(null);
        }
    }

    protected void onRefreshRequested() {
        reloadData();
    }

    /**
     * Also called by loadDataSources before it builds new providers.
     */
    protected void releaseDataProviders() {
        if (mOriginalDataProvider != null) {
            mOriginalDataProvider.stop();
            mOriginalDataProvider.removeListener(this);
        }
        if (mCurrentDataProvider != null) {
            mCurrentDataProvider.stop();
            mCurrentDataProvider.removeListener(this);
        }
        mOriginalDataProvider = null;
        mCurrentDataProvider = null;
    }

    private void updateRecyclerView(final List<RecyclerItem> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before any provider exists, the constructor's data sources choose the layout.
                final List<ItemCollection> dataSources = mCurrentDataProvider != null
                    ? mCurrentDataProvider.getDataSources()
                    : mOriginalDataSources;

                // The layout manager is rebuilt on every update, because the choice between grid
                // and list and the span count depend on the current data.
                RecyclerView.LayoutManager layoutManager = createLayoutManager(dataSources, items);
                mBrowseViewControllerView.setLayoutManager(layoutManager);
                // An existing adapter is swapped for a new one built from the items; otherwise the
                // first adapter is set.
                if (getAdapter() != null) {
                    mBrowseViewControllerView.swapAdapter(createAdapter(items));
                } else {
                    mBrowseViewControllerView.setAdapter(createAdapter(items));
                }
            }
        });
    }

    private boolean isDataSourceVisible(@NonNull ItemCollection dataSource) {
        // A data source counts as visible when its name is non-empty.
        return StringUtils.isNotEmpty(dataSource.getName());
    }
}
