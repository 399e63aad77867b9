package unnamed;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.esri.appframework.R;
import com.esri.appframework.views.ViewAccessoryFab;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.squareup.otto.Subscribe;

/**
 * A view controller showing the details of a single element through its ElementPresenter.
 */
public class ElementDetailViewController extends BaseController implements Ranged, ViewModelOwner {
    private static final String TAG = ElementDetailViewController.class.getSimpleName();

    private ElementPresenter mPresenter;
    private GeoElement mElement;
    private ViewGroup mRootView;
    private ViewGroup mHeaderViewGroup;
    private ViewGroup mContentViewGroup;
    private ViewAccessoryFab mFloatingActionButton;
    private boolean mShowFab = true;
    @LayoutRes
    private int mLayoutResId = 0;
    private String mTitle;
    private boolean mShowBanners;
    private int mDefaultScrollViewId = R.id.eaf_element_detail_content_container;
    private ScrollViewProvider mScrollViewProvider;
    private BottomBanner mBanner;

    /**
     * The default provider points at the content container id. bindView may replace it with the
     * presenter's own provider.
     */
    public ElementDetailViewController() {
        mLayoutResId = R.layout.eaf_element_detail_view_controller;
        mScrollViewProvider = createScrollViewProvider();
    }

    /**
     * {@inheritDoc}
     *
     * @param parent {@inheritDoc}
     * @param state  {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public View createView(ViewGroup parent, Bundle state) {
        // Subclasses can swap the layout through getLayoutResId. Any such layout must contain the
        // header, content and FAB ids looked up below.
        mRootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        mHeaderViewGroup = (ViewGroup) mRootView.findViewById(R.id.eaf_element_detail_header_container);
        mContentViewGroup = (ViewGroup) mRootView.findViewById(R.id.eaf_element_detail_content_container);
        mFloatingActionButton = (ViewAccessoryFab) mRootView.findViewById(R.id.eaf_element_detail_floatingActionButton);

        int fabColorId = getFabColorResId();
        // A getFabColorResId of -1 leaves the FAB untinted.
        if (fabColorId != -1) {
            mFloatingActionButton.setColorFilter(ContextCompat.getColor(parent.getContext(), fabColorId), PorterDuff.Mode.SRC_ATOP);
        }

        // Needs the view groups found above. An element bound before createView is shown at this
        // point.
        bindView();

        setupToolbar();

        // Paired with unregister in destroyView. While registered, attribute changes to the shown
        // element trigger a rebind.
        EventBus.getInstance().register(this);
        return mRootView;
    }

    @Override
    public void destroyView() {
        // Unregisters before the fields are cleared, so a later event cannot rebind into null view
        // groups.
        EventBus.getInstance().unregister(this);
        super.destroyView();
        mFloatingActionButton = null;
        mContentViewGroup = null;
        mHeaderViewGroup = null;
        mRootView = null;
    }

    /**
     * Sets whether or not the FloatingActionButton should be shown.
     *
     * @param show to show or not to show
     */
    public void setShowFab(boolean show) {
        mShowFab = show;
    }

    /**
     * Set whether bottom banners should be shown
     *
     * @param showBanners if true banners will be shown
     */
    public void setShowBanners(boolean showBanners){
        this.mShowBanners = showBanners;
    }

    /**
     * Return {@code true} if bottom banners should be shown.
     */
    public boolean shouldShowBanners() {
        return mShowBanners;
    }

    public void bindElement(@NonNull ElementPresenter presenter, @NonNull GeoElement element) {
        mPresenter = presenter;
        mElement = element;
        // Before createView this only stores the values, and createView binds them.
        if (mRootView != null) {
            // we have started to create our UI, change stuff now
            bindView();
        }
    }

    /**
     * Gets the GeoElement currently being represented in the details view.
     *
     * @return GeoElement currently being represented.
     */
    public GeoElement getElement() {
        return mElement;
    }

    /**
     * Set the title of this view.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Get the title of this view.
     *
     * @return title of this view
     */
    @Override
    public String getTitle() {
        return mTitle;
    }

    @Subscribe
    public void onGeoElementAttributesChanged(@NonNull GeoElementHolder geoElementHolder) {
        // respond to the change in the selected element attributes
        if (geoElementHolder.getElement() == mElement) {
            bindView();
        }
    }

    @Override
    public int getCapacity() {
        return Gravity.TOP | Gravity.END;
    }

    @Override
    public int getCount() {
        return R.id.eaf_element_detail_content_container;
    }

    @Override
    public ScrollViewProvider getViewModel() {
        return mScrollViewProvider;
    }

    /**
     * Return a layout resource ID to use for our UI.
     *
     * @return a layout resource ID
     */
    protected int getLayoutResId() {
        return mLayoutResId;
    }

    /**
     * Override this method to have the main fab get tinted the specified color.
     *
     * @return a color resource ID
     */
    @ColorRes
    protected int getFabColorResId() {
        return R.color.eaf_map_view_fab_color_filter;
    }

    /**
     * Replaces the views that represent the selected GeoElement's details with new ones created by
     * the element's ElementPresenter.
     */
    protected void bindView() {
        // Old views are always cleared, so with no presenter or element the details stay empty.
        mHeaderViewGroup.removeAllViews();
        mContentViewGroup.removeAllViews();
        View headerView;
        if (mPresenter != null && mElement != null) {
            LayoutInflater inflater = LayoutInflater.from(mRootView.getContext());
            // create and add the headerView for the GeoElement, if provided
            headerView = mPresenter.createHeaderView(inflater, mHeaderViewGroup, mElement);
            if (headerView != null) {
                mHeaderViewGroup.addView(headerView);
            }
            // let the presenter create the content view for the GeoElement, if provided
            View contentView = mPresenter.createContentView(inflater, mContentViewGroup, mElement);
            if (contentView != null) {
                mContentViewGroup.addView(contentView);
            }

            // contentView may be null here and is passed to the presenter as is.
            ScrollViewProvider provider = mPresenter.getScrollViewProvider(contentView);
            if (provider != null) {
                // The presenter provided their own scrollViewProvider for their custom view, use theirs
                mScrollViewProvider = provider;
            } else {
                // Fall back to the default scroll view provider.
                mScrollViewProvider = createScrollViewProvider();
            }
            bindFab();
            bindBanner();
        } else {
            Log.d(TAG, "bindView: no GeoElement to show details for.");
        }
    }

    /**
     * Create an ElementViewAccessory and set it on mFloatingActionButton.
     */
    protected void bindFab() {
        // When the FAB is hidden, any accessory already set on it is left unchanged.
        if (mShowFab) {
            ElementViewAccessory fabAccessory = ElementViewAccessory.create(mPresenter.getAccessory(mElement), mElement);
            mFloatingActionButton.setViewAccessory(fabAccessory);
        }
    }

    protected void bindBanner() {
        // Only presenters that implement BannerFactory supply banners. Otherwise the current
        // banner is removed.
        if (shouldShowBanners() && mPresenter instanceof BannerFactory) {
            setBanner((((BannerFactory) mPresenter).createBanner(getElement())));
        } else {
            setBanner((BottomBanner) null);
        }
    }

    private void setBanner(BottomBanner newBanner) {
        BottomBanner oldBanner = mBanner;
        mBanner = newBanner;

        // The new banner is shown only after the old one has detached. mBanner is read at that
        // moment, so the latest replacement wins.
        if (oldBanner != null) {
            oldBanner.detachThen(new Runnable() {
                @Override
                public void run() {
                    if (mBanner != null) {
                        showBanner();
                    }
                }
            });
        } else if (mBanner != null) {
            showBanner();
        }
    }

    private void showBanner() {
        if (!mBanner.isAttached()) {
            // An unattached banner waits for the next layout pass of the root. The listener
            // removes itself on the first call, so the banner attaches only once.
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mBanner.attach(mRootView);
                    mBanner.show();
                }
            });
        } else {
            mBanner.show();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        // if this view controller was configured to have a title, update the toolbar to show it
        if (toolbar != null && mTitle != null) {
            toolbar.setTitle(mTitle);
        }
    }

    private ScrollViewProvider createScrollViewProvider() {
        return new ScrollViewProvider(mDefaultScrollViewId);
    }
}
