/*
 * Drives the browse list: it asks the BrowseFetchManager for items and flattens the returned map
 * of data sources to items into heading and item view models. loadItems starts a fetch only when
 * none is running. It passes an ItemsLoadedCallback that calls updateItems when the result is
 * non-empty. refresh sets the refreshing flag and delegates to the user interaction listener.
 * updateItems rebuilds the list, fetches again if the list is empty, and clears both the
 * refreshing flag and the toolbar progress bar.
 */
package unnamed;

import android.databinding.Bindable;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowseViewModel2 extends BaseViewModel implements ViewEventListener, HasToolbarViewModel {
  static final String TAG = BrowseViewModel2.class.getSimpleName();

  @Override
  @Bindable
  public ToolbarViewModel getToolbarViewModel() {
    return mToolbarViewModel;
  }

  @Bindable
  public boolean isCheckingForMoreItems() {
    return mCheckingForMoreItems;
  }

  @Override
  public void reset() {
    // Resetting reloads through loadItems, so it does nothing while a fetch is in progress.
    loadItems();
  }

  @Override
  public void bind(final EndlessScrollListener endlessScrollListener) {
    mEndlessRecyclerViewScrollListener = endlessScrollListener;
  }

  public void loadItems() {
    if (!mDataSourceManager.isFetching()) {
      mDataSourceManager.fetchBrowseItems(ItemsLoadedCallback.create(this));
    }
  }

  public void updateItems() {
    // Java evaluates arguments left to right, so the first argument captures the old list before
    // the assignment in the second replaces it. setIfChanged therefore receives both the old and
    // the new value.
    setIfChanged(mItemViewModels, mItemViewModels = createItemViewModels(mDataSourceManager.getBrowseItems()), BindingKeys.itemViewModels);
    if (mItemViewModels == null || mItemViewModels.isEmpty()) {
      // An empty rebuild triggers another fetch, which loadItems skips if one is already running.
      loadItems();
    }

    // reset the progress indicators
    setRefreshing(false);
    ToolbarViewModel toolbarViewModel = getToolbarViewModel();
    if (toolbarViewModel instanceof MainToolbarViewModel) {
      ((MainToolbarViewModel) toolbarViewModel).setShowProgressBar(false);
    }
  }

  public void refresh() {
    setRefreshing(true);
    mUserInteractionListener.refresh();
  }

  @Bindable
  public boolean isRefreshing() {
    return mRefreshing;
  }

  @Bindable
  public List<BaseViewModel> getItemViewModels() {
    return mItemViewModels;
  }

  @Bindable
  public CharSequence getEmptyMapsTitle() {
    return mEmptyMapsTitle;
  }

  @Bindable
  public CharSequence getEmptyMapsDescription() {
    return mEmptyMapsDescription;
  }

  private void setRefreshing(final boolean refreshing) {
    // The old value is captured before the field is overwritten so setIfChanged can tell whether
    // it changed.
    Boolean oldValue = mRefreshing;
    mRefreshing = refreshing;
    setIfChanged(oldValue, refreshing, BindingKeys.refreshing);
  }

  /**
   * Map iteration order sets the section order. A source with an empty list adds nothing. A source
   * with items adds a heading first, but only if it has a name, then one view model per item. For
   * example, {A:[x,y], B:[]} with A named gives [heading A, x, y]. A null map gives an empty list.
   */
  private List<BaseViewModel> createItemViewModels(Map<BrowseDataSource, List<BrowseItem>> browseItemsMap) {
    final List<BaseViewModel> viewModels = new ArrayList<>();
    if (browseItemsMap != null) {
      for (final BrowseDataSource browseDataSource : browseItemsMap.keySet()) {
        if (!browseItemsMap.get(browseDataSource).isEmpty()) {
          if (browseDataSource.getName() != null) {
            viewModels.add(new BrowseHeadingViewModel(browseDataSource));
          }
          for (final BrowseItem browseItem : browseItemsMap.get(browseDataSource)) {
            viewModels.add(new BrowseItemViewModel(browseItem, browseDataSource, mUserInteractionListener));
          }
        }
      }
    }
    return viewModels;
  }

  protected BrowseViewModel2() {
    super(0);
  }

  private Handler mQueryTextThrottleHandler;
  private EndlessScrollListener mEndlessRecyclerViewScrollListener;
  private boolean mRefreshing;
  private CharSequence mEmptyMapsTitle;
  private CharSequence mEmptyMapsDescription;
  private List<BaseViewModel> mItemViewModels;
  private BrowseFetchManager mDataSourceManager;
  private BrowseUserInteractionListener mUserInteractionListener;
  private String mSearchQuery;
  private static final long QUERY_TEXT_THROTTLE_DELAY = 500;
  private Runnable mQueryTextThrottleRunnable;
  private boolean mCheckingForMoreItems;
  private boolean mShouldShowProgressBar;
  private ToolbarViewModel mToolbarViewModel;
}
