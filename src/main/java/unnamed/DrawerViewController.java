/*
 * Inflates a DrawerLayout and exposes its main frame and its drawer side. The drawer shows either
 * a custom content view or a NavigationView menu: setDrawerContent hides the menu, and
 * setNavigationMenu hides the custom frame. The setters dereference the view fields, so they only
 * work between createView and destroyView. closeDrawer and lockDrawer instead do nothing once the
 * layout is null.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.appframework.R;

/**
 * A view controller whose view contains a DrawerLayout with a NavigationView that displays a menu.
 */
public class DrawerViewController extends BaseController {
	public static final String TAG = DrawerViewController.class.getSimpleName();

	protected ViewGroup mDrawerContentViewsContainer;
	protected FrameLayout mMainContentFrame;
	protected FrameLayout mDrawerContentFrame;
	protected NavigationView mNavigationView;
    private View mNavigationViewHeader;
    private DrawerLayout mDrawerLayout;
	public ActionBarDrawerToggle mDrawerToggle;

	@Override
	public View createView(ViewGroup container, Bundle bundle) {

		// Inflated with attachToRoot false, so the caller is the one that adds the returned layout
		// to the container.
		mDrawerLayout = (DrawerLayout)getHost().getLayoutInflater().inflate(R.layout.eaf_drawer_view_controller, container, false);
		mMainContentFrame = (FrameLayout) mDrawerLayout.findViewById(R.id.eaf_drawer_view_controller_main_content_framelayout);
		mDrawerContentFrame = (FrameLayout) mDrawerLayout.findViewById(R.id.eaf_drawer_view_controller_drawer_content_framelayout);
		mNavigationView = (NavigationView) mDrawerLayout.findViewById(R.id.eaf_drawer_view_controller_drawer_content_navigationView);
		mDrawerContentViewsContainer = (ViewGroup) mDrawerLayout.findViewById(R.id.eaf_drawer_view_controller_drawer_content_views_container);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		return mDrawerLayout;
	}

	@Override
	public void destroyView() {
		mDrawerLayout = null;
		mDrawerToggle = null;
		mMainContentFrame = null;
		mDrawerContentFrame = null;
		mNavigationView = null;
        mNavigationViewHeader = null;
		mDrawerContentViewsContainer = null;
	}

	public void setMainContent(View mainContentView) {
		// Clearing first keeps at most one view in the frame, so a second call replaces the first.
		mMainContentFrame.removeAllViews();
		mMainContentFrame.addView(mainContentView);
	}

	public void setDrawerContent(View drawerContentView) {
		mDrawerContentFrame.removeAllViews();
		mDrawerContentFrame.addView(drawerContentView);
		mDrawerContentFrame.setVisibility(View.VISIBLE);
		mNavigationView.setVisibility(View.GONE);
	}

    public void setNavigationMenu(@MenuRes int menuResId, View headerView, NavigationView.OnNavigationItemSelectedListener listener) {
		mNavigationView.getMenu().clear();
        // The previous header is removed before the new one is stored, so repeated calls don't
        // stack headers. A null header leaves none.
        mNavigationView.removeHeaderView(mNavigationViewHeader);
        mNavigationViewHeader = headerView;
        if (mNavigationViewHeader != null) {
            mNavigationView.addHeaderView(headerView);
        }
		// A null tint list shows the menu icons in their own colors instead of a uniform tint.
		mNavigationView.setItemIconTintList(null);
		mNavigationView.inflateMenu(menuResId);
		mNavigationView.setNavigationItemSelectedListener(listener);
		mDrawerContentFrame.setVisibility(View.GONE);
	}

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            // Closes whichever drawer holds the content views container.
            mDrawerLayout.closeDrawer(mDrawerContentViewsContainer);
        }
	}

	public void lockDrawer() {
		if (mDrawerLayout != null) {
			// Keeps the drawer closed and stops swipes from opening it. Nothing in this class
			// unlocks it again.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	protected DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}
}
