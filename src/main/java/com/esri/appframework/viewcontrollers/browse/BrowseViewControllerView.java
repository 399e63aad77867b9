package com.esri.appframework.viewcontrollers.browse;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SearchView;

import com.esri.appframework.R;
import com.esri.appframework.views.SimpleNetworkErrorView;

import unnamed.AnalyticsTracker;
import unnamed.BrowseRecyclerAdapter;
import unnamed.DefaultSearchViewConfigurer;
import unnamed.DeviceUtils;
import unnamed.NetworkUtils;
import unnamed.SearchViewConfigurer;

/**
 * A browse layout made of a pull-to-refresh {@link RecyclerView}, a 'No Content' container,
 * a network error view and a filter layout with a SearchView and a voice search icon.
 * The filter SearchView can be configured by supplying an implementation of
 * SearchViewConfigurer via {@link #setSearchViewStyler(SearchViewConfigurer)}.
 */


@SuppressWarnings("unused, WeakerAccess")
public class BrowseViewControllerView extends FrameLayout {

    /**
     * Marks that no 'No Content' layout has been set.
     */
    public static final int INVALID_LAYOUT_ID = -1;
    /**
     * The refresh indicator's start offset, in raw pixels. The end offset is passed through
     * DeviceUtils.dpToPx.
     */
    public static final int PROGRESS_START_POSITION = 0;
    /**
     * The progress indicator end position.
     */
    public static final int PROGRESS_END_POSITION = 100;
    private static final String TAG = BrowseViewControllerView.class.getSimpleName();


    /**
     * Stays INVALID_LAYOUT_ID until setNoContentLayoutId is called. bindViews inflates the layout
     * only if one was set.
     */
    private int mNoContentLayoutId = INVALID_LAYOUT_ID;
    private boolean mHideSearchViewIfNoContent;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mNoContentContainer;
    private SimpleNetworkErrorView mTimeoutView;
    protected SearchView mFilterSearchView;
    private RecyclerView mRecyclerView;
    private View mVoiceIconView;
    protected View mFilterLayout;

    private SearchViewConfigurer mSearchViewStyler = new DefaultSearchViewConfigurer();
    private InteractionListener mInteractionListener;
    private InitListener mInitListener;

    // Visibility requested before the filter layout was inflated; applied once it is inflated.
    private Integer mFilterLayoutVisibility;

    public BrowseViewControllerView(Context context) {
        super(context);
    }

    public BrowseViewControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowseViewControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BrowseViewControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only after inflation finishes. The layout must contain
        // every id that bindViews looks up.
        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new filter layout is inflated on every attach, replacing the previous references. It
        // is not added to this view; the InitListener receives its root. Before the first attach
        // the filter fields are null.
        inflateFilterLayout();
    }

    /**
     * Sets the BrowseViewController interaction listener
     *
     * @param listener the interaction listener
     */
    public void setInteractionListener(InteractionListener listener) {
        mInteractionListener = listener;
    }

    /**
     * Sets the BrowseViewController init listener
     *
     * @param listener the init listener
     */

    public void setInitListener(InitListener listener) {
        mInitListener = listener;
    }


    /**
     * Sets the refresh progress indicator for refreshing the content.
     *
     * @param isRefreshing whether show the refresh progress indicator
     */
    public synchronized void setRefreshing(boolean isRefreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * Gets the content of the filter
     *
     * @return an {@link String} whose value is the content of the filter
     */
    public String getFilter() {
        // Returns an empty string before the filter layout has been inflated.
        return (mFilterSearchView == null ? "" : mFilterSearchView.getQuery().toString());
    }


    /**
     * Sets the content of the filter
     *
     * @param filter the content set to search view
     */
    public void setFilter(@Nullable String filter) {
        if (mFilterSearchView != null) {
            if (filter == null) {
                // A null filter clears the query. Passing false sets the text without submitting
                // it.
                mFilterSearchView.setQuery("", false);
            } else {
                mFilterSearchView.setQuery(filter, false);
            }
        }
    }

    /**
     * @param searchViewStyler Sets the implementation of SearchViewConfigurer used to configure
     *                         the filter SearchView.
     */
    public void setSearchViewStyler(SearchViewConfigurer searchViewStyler) {
        // Takes effect only for filter layouts inflated after this call, since configure runs
        // during inflateFilterLayout.
        mSearchViewStyler = searchViewStyler;
    }

    /**
     * Show the real content.
     */
    public void showContent() {
        setContentVisibility(VISIBLE);
        setNoContentVisibility(INVISIBLE);
        setErrorVisibility(GONE);
        setFilterSearchViewVisibility(VISIBLE);
    }

    /**
     * Show empty content value
     */
    public void showNoContent() {
        setContentVisibility(INVISIBLE);
        setNoContentVisibility(VISIBLE);
        setErrorVisibility(GONE);
        // With hiding enabled this reads the query, which is empty before the filter layout is inflated.
        // The SearchView stays visible while it holds text, so the user can still edit a filter
        // that matched nothing.
        if (mHideSearchViewIfNoContent && getFilter().length() == 0) {
            setFilterSearchViewVisibility(INVISIBLE);
        } else {
            setFilterSearchViewVisibility(VISIBLE);
        }
    }

    /**
     * Show error
     */
    public void showError(OnClickListener listener) {
        // While connected, the failure is shown as a timeout; otherwise it is shown as no
        // internet. Requires bindViews to have run.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            mTimeoutView.showTimeoutError(listener);
        } else {
            mTimeoutView.showNoInternetError(listener);
        }
        setErrorVisibility(VISIBLE);
        setContentVisibility(INVISIBLE);
        setNoContentVisibility(INVISIBLE);
        if (mHideSearchViewIfNoContent && getFilter().length() == 0) {
            setFilterSearchViewVisibility(INVISIBLE);
        } else {
            setFilterSearchViewVisibility(VISIBLE);
        }
    }

    /**
     * Sets the visibility of the content indicator.
     *
     * @param visibility the visibility.
     */
    public void setContentVisibility(int visibility) {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(visibility);
        }
    }


    /**
     * Sets the visibility of the no content indicator.
     *
     * @param visibility the visibility.
     */
    public void setNoContentVisibility(int visibility) {
        if (mNoContentContainer != null) {
            mNoContentContainer.setVisibility(visibility);
        }
    }

    /**
     * Sets the visibility of the entire filter layout including the SearchView and voice search icon.
     *
     * @param visibility the visibility.
     */
    public void setFilterVisibility(int visibility) {
        if (mFilterLayout != null) {
            mFilterLayout.setVisibility(visibility);
        } else {
            // Stored until inflateFilterLayout applies it to the newly inflated layout.
            mFilterLayoutVisibility = visibility;
        }
    }

    /**
     * Sets the visibility of the filter {@link android.widget.SearchView}.
     *
     * @param visibility the visibility.
     */
    public void setFilterSearchViewVisibility(int visibility) {
        if (mFilterSearchView != null) {
            mFilterSearchView.setVisibility(visibility);
        }
    }

    /**
     * Sets the visibility of the filter voice icon.
     *
     * @param visibility the visibility.
     */
    public void setFilterVoiceIconVisibility(int visibility) {
        if (mVoiceIconView != null) {
            mVoiceIconView.setVisibility(visibility);
        }
    }


    /**
     * Sets the visibility of the error indicator
     *
     * @param visibility the visibility.
     */
    public void setErrorVisibility(int visibility) {
        if (mTimeoutView != null) {
            mTimeoutView.setVisibility(visibility);
        }
    }


    /**
     * Sets a 'No Content' layout resource file.
     *
     * @param layoutId the id of the layout resource
     */
    public void setNoContentLayoutId(@LayoutRes int layoutId) {
        mNoContentLayoutId = layoutId;
        if (mNoContentContainer != null) {
            // The id is always stored, so a container bound later gets it through bindViews. An
            // already bound container has its contents replaced.
            mNoContentContainer.removeAllViews();
            mNoContentContainer.addView(
                    LayoutInflater.from(getContext()).inflate(mNoContentLayoutId, mNoContentContainer, false));
        }
    }

    /**
     * Because the SearchView takes up additional space, this method could be used to hide the SearchView if no contents are available.
     *
     * @param hideSearchViewIfNoContent hideSearch view in the case there's no content.
     */
    public void setHideSearchViewIfNoContent(boolean hideSearchViewIfNoContent) {
        mHideSearchViewIfNoContent = hideSearchViewIfNoContent;
    }

    /**
     * Gets filter layout
     *
     * @return the filter layout
     */
    public View getFilterLayout() {
        return mFilterLayout;
    }

    /**
     * Gets the RecyclerView adapter
     *
     * @return the RecyclerView adapter, or {@code null} if there is no RecyclerView
     */
    public BrowseRecyclerAdapter getAdapter() {
        // The cast assumes the adapter came from setAdapter or swapAdapter.
        return mRecyclerView != null ? (BrowseRecyclerAdapter) mRecyclerView.getAdapter() : null;
    }

    /**
     * Sets the the RecyclerView adapter
     *
     * @param adapter new RecyclerView adapter
     */
    public void setAdapter(BrowseRecyclerAdapter adapter) {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }


    /**
     * Swaps the the RecyclerView adapter
     *
     * @param adapter new RecyclerView adapter
     */
    public void swapAdapter(BrowseRecyclerAdapter adapter) {
        if (mRecyclerView != null) {
            // Passing true recycles the existing item views instead of handing them to the new
            // adapter.
            mRecyclerView.swapAdapter(adapter, true);
        }
    }


    /**
     * Set the {@link RecyclerView.LayoutManager} for the {@link RecyclerView}
     *
     * @param linearLayoutManager the {@link RecyclerView.LayoutManager} to be used
     */
    public void setLayoutManager(RecyclerView.LayoutManager linearLayoutManager) {
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }


    /**
     * Binds all the view components
     */
    private void bindViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.eaf_browse_view_controller_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mInteractionListener != null) {
                    mInteractionListener.onRefresh();
                }
            }
        });
        mTimeoutView = (SimpleNetworkErrorView) findViewById(R.id.eaf_browse_view_controller_networkErrorView);
        // Set the refresh error view to timeout view by default.
        mTimeoutView.showTimeoutError(null);
        // The indicator travels from the top edge down to PROGRESS_END_POSITION after conversion.
        mSwipeRefreshLayout.setProgressViewOffset(false, PROGRESS_START_POSITION, DeviceUtils.dpToPx((double) PROGRESS_END_POSITION));
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.eaf_accent);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.eaf_white);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mNoContentContainer = (FrameLayout) findViewById(R.id.eaf_browse_view_controller_no_content_container);
        if (mNoContentLayoutId != INVALID_LAYOUT_ID) {
            mNoContentContainer.addView(LayoutInflater.from(getContext()).inflate(mNoContentLayoutId, mNoContentContainer, false));
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.eaf_browse_view_controller_recyclerview);
        // Tells RecyclerView that adapter changes do not change its own size. The layout must not
        // size it by its content.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Changed items are rebound in place, without the cross-fade change animation.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Inflate the filter layout, which contains the SearchView and the voice search icon.
     */
    private void inflateFilterLayout() {
        mFilterLayout = LayoutInflater.from(getContext()).inflate(R.layout.eaf_browse_search_view, this, false);
        mFilterSearchView = (SearchView) mFilterLayout.findViewById(R.id.eaf_browse_view_controller_filter_searchview);
        setupFilterSearchView();
        mVoiceIconView = mFilterLayout.findViewById(R.id.eaf_browse_view_controller_voice_imageView);
        setupVoiceIcon(mVoiceIconView);
        // Applies visibility requested through setFilterVisibility before this layout existed.
        if (mFilterLayoutVisibility != null) {
            mFilterLayout.setVisibility(mFilterLayoutVisibility);
        }
        // Only a listener set before attach receives this callback.
        if (mInitListener != null) {
            mInitListener.onFilterLayoutReady(mFilterLayout);
        }

    }

    /**
     * Sets up the voice search icon
     *
     * @param imageView ImageView for voice icon
     */
    private void setupVoiceIcon(View imageView) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInteractionListener != null) {
                    mInteractionListener.onVoiceIconClicked();
                }
            }
        });
    }

    /**
     * Sets up the SearchView
     */
    private void setupFilterSearchView() {
        // The configurer runs first, so the hint and listeners set below override anything it sets
        // for them.
        mSearchViewStyler.configure(mFilterSearchView);
        mFilterSearchView.setQueryHint(mFilterSearchView.getContext().getString(R.string.eaf_browse_filter_query_hint));
        mFilterSearchView.clearFocus();
        mFilterSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (mInteractionListener != null) {
                    // null means the filter was closed, and listeners must accept it. Returning
                    // false keeps the SearchView's default close behavior.
                    mInteractionListener.onFilterChanged(null);
                }
                return false;
            }
        });
        mFilterSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happens on every change, so submit only drops focus, which
                // also hides the keyboard through the focus listener.
                mFilterSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (mInteractionListener != null) {
                    // Called on every text change.
                    mInteractionListener.onFilterChanged(newText);
                }
                return true;
            }
        });

        mFilterSearchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    DeviceUtils.hideKeyboard(v);
                } else {
                    // Tracked each time the filter gains focus.
                    AnalyticsTracker.getInstance().trackToolUse("Filter in Browse");
                }
            }
        });
    }

    public interface InteractionListener {

        /**
         * The user pulled to refresh the RecyclerView via the SwipeRefreshLayout.
         */
        void onRefresh();

        /**
         * The filter query contents have been updated.
         *
         * @param newQuery The new query.
         */
        void onFilterChanged(String newQuery);

        /**
         * The voice icon holder was clicked indicating the device should go into voice search.
         */
        void onVoiceIconClicked();
    }

    public interface InitListener {

        /**
         * Called when the filter SearchView and its layout are attached to the window and ready to use.
         * If a configurer of the SearchView is needed this is the place to do it after receiving the callback.
         *
         * @param filterSearchLayoutRoot The root {@link View} of the layout containing the filter SearchView.
         */
        void onFilterLayoutReady(View filterSearchLayoutRoot);
    }

}
