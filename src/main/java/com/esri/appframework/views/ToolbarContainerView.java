package com.esri.appframework.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;

import unnamed.Elevatable;

/**
 * A container view that houses a Toolbar and a footer view.
 */
public class ToolbarContainerView extends AppBarLayout implements Elevatable {

    private ViewGroup mFooterContainer;
    private Toolbar mToolbar;
    private Elevatable mElevationOwner;

    public ToolbarContainerView(Context context) {
        super(context);
    }

    public ToolbarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must be present in the inflated children. Built without XML, both fields stay
        // null, and setFooterView then throws.
        mToolbar = (Toolbar)findViewById(R.id.eaf_toolbar);
        //the toolbar forwards its elevation calls to this container
        mToolbar.setElevationOwner(this);

        mFooterContainer = (ViewGroup)findViewById(R.id.eaf_toolbar_footer_container);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Adds a view to be displayed underneath the toolbar. Any other view previously added
     * will be removed, so that there is at most one at a time. Pass null to remove the footer
     * without setting another view.
     *
     * @param footerView The view to set. May be null.
     */
    public void setFooterView(View footerView) {
        // Clearing first keeps at most one footer, so getFooterView can read index 0.
        mFooterContainer.removeAllViews();
        if (footerView != null) {
            mFooterContainer.addView(footerView);
        }
    }

    /**
     * Get the currently set footer view.
     * @return the view currently under the toolbar, or null if there is none.
     */
    public View getFooterView() {
        return ((mFooterContainer.getChildCount() > 0) ? mFooterContainer.getChildAt(0) : null);
    }

    @Override
    public void setElevation(float elevation) {
        if (mElevationOwner == null) {
            super.setElevation(elevation);
        } else {
            mElevationOwner.setElevation(elevation);
        }
    }

    @Override
    public float getElevation() {
        return (mElevationOwner == null ? super.getElevation() : mElevationOwner.getElevation());
    }

    public void setElevationOwner(Elevatable elevationOwner) {
        mElevationOwner = elevationOwner;
    }
}
