package unnamed;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The purpose of this panel listener is to show a banner for the currently selected element. To access
 * the currently selected item, BannerPanelListener needs an instance of {@link MapViewController}. The banner
 * is attached to the given {@code bannerContainer} and shown when the panel is expanded or anchored, and
 * detached when collapsed.
 */
public class BannerPanelListener extends SlidingPanelListener
{
    /**
     * Owned by this listener between loadBanner and a collapse; stays null while the selected
     * item's presenter is not a BannerFactory.
     */
    private ViewGroup mBannerContainer;
    private MapViewController mMapViewController;
    private float mAnchorPoint;
    private BottomBanner mBanner;

    /**
     * @param controller an instance of {@link MapViewController}
     * @param bannerContainer the container {@link ViewGroup} to attach the {@link BottomBanner} to 
     * @param anchorPoint the anchor point of the sliding panel. Needed to calculate offsets during panel 
     * state changes. 
     */
    public BannerPanelListener(@NonNull MapViewController controller, @NonNull ViewGroup bannerContainer,
            @FloatRange(from=0.0, to=1.0) float anchorPoint)
    {
        mMapViewController = controller;
        mBannerContainer = bannerContainer;
        mAnchorPoint = anchorPoint;
    }

    /**
     * Load the banner if it is not attached; show it once the panel is past half of the anchor point,
     * otherwise hide it
     */
    @Override
    protected void onSlide(View panelView, float slideOffset)
    {
        // A banner detached on deactivate or collapse is rebuilt here for whatever item is
        // selected at the time of the slide.
        if(mBanner == null || !mBanner.isAttached()) {
            loadBanner();
        }

        // The banner appears halfway to the anchor. For example, with an anchor of 0.6 it shows
        // above an offset of 0.3.
        if(slideOffset > mAnchorPoint/2 ) {
            showBanner();
        } else {
            hideBanner();
        }
    }
    
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
    {
        switch(newState) {

        case EXPANDED:
        case ANCHORED:
            showBanner();
            break;

        // Detaching and dropping the reference makes the next slide or activation load a new
        // banner, so a different selection gets its own banner.
        case COLLAPSED:
            if(mBanner != null) {
                mBanner.detach();
                mBanner = null;
            }
            break;
        }
    }

    @Override
    protected void onDeactivate()
    {
        super.onDeactivate();
        if(mBanner != null && mBanner.isAttached()) {
            // The reference is kept while detached; the isAttached check in onActivate and onSlide
            // triggers a reload.
            mBanner.detachThen(null);
        }
    }

    @Override
    protected void onActivate(SlidingUpPanelLayout.PanelState panelState)
    {
        super.onActivate(panelState);
        if(mBanner == null || !mBanner.isAttached()) {
            loadBanner();
        }

        switch(panelState) {
        case ANCHORED:
        case EXPANDED:
            showBanner();
            break;

        case COLLAPSED:
            hideBanner();
            break;
        }
    }

    private void showBanner()
    {
        if(mBanner != null && mBanner.isAttached()) {
            mBanner.show();
        }
    }

    private void hideBanner()
    {
        if(mBanner != null && mBanner.isAttached()) {
            mBanner.hide();
        }
    }

    /**
     * Leaves mBanner unchanged when nothing is selected or the presenter is not a BannerFactory.
     * createBanner may return null, which leaves no banner attached.
     */
    private void loadBanner()
    {
        SectionedContent.ContentItem item = mMapViewController.getSelectedItem();
        if(item != null) {
            ElementPresenter presenter = item.getPresenter();
            if(presenter instanceof BannerFactory) {
                BannerFactory bannerFactory = (BannerFactory)presenter;
                mBanner = bannerFactory.createBanner(item.getElement());
                if(mBanner != null) {
                    mBanner.attach(mBannerContainer);
                }
            }
        }
    }
}
