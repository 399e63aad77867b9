/*
 * Hosts two child view controllers in the drawer layout, one in the main frame and one in the
 * drawer frame. Host, save and destroy calls are forwarded to each child, and so are configuration
 * calls. Each child's saved state is nested in this controller's bundle under its own key and
 * handed back to it in createView. The main child can be swapped while the view exists: the old
 * child's view is destroyed and the new one is created in the frame.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a view controller's view into the main content of a DrawerLayout and wraps another view controller's view
 * into the drawer content.
 */
public class MainAndDrawerViewController extends DrawerViewController {
	public static final String TAG = MainAndDrawerViewController.class.getSimpleName();

	protected static final String STATE_KEY_MAIN_CONTENT_BUNDLE = "main_content_bundle";
	private static final String STATE_KEY_DRAWER_CONTENT_BUNDLE = "drawer_content_bundle";

	private ViewController mMainContentViewController;
	private ViewController mDrawerContentViewController;

	@Override
	public View createView(ViewGroup container, Bundle state) {
		View view = super.createView(container, state);
		if (mMainContentViewController != null) {
			// The child inflates against the outer container, but setMainContent then places its
			// view in the main frame.
			setMainContent(mMainContentViewController.createView(container, getMainContentBundle(state)));
		}

		if (mDrawerContentViewController != null) {
			// Setting drawer content hides the NavigationView, so a drawer child and a navigation
			// menu never show together.
			setDrawerContent(mDrawerContentViewController.createView(container, getDrawerContentBundle(state)));
		}

		return view;
	}

	@Override
	public void destroyView() {
		if (mMainContentViewController != null) {
			mMainContentViewController.destroyView();
		}
		if (mDrawerContentViewController != null) {
			mDrawerContentViewController.destroyView();
		}
		// The children are destroyed before super clears the frame fields.
		super.destroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		if (mMainContentViewController != null) {
			mMainContentViewController.onConfigurationChanged(newConfiguration);
		}
		if (mDrawerContentViewController != null) {
			mDrawerContentViewController.onConfigurationChanged(newConfiguration);
		}
	}

	@Override
	public Bundle saveState() {
		Bundle outState = super.saveState();
		// Store the state of the main and drawer content view controllers under their own keys
		if (mMainContentViewController != null) {
			outState.putBundle(STATE_KEY_MAIN_CONTENT_BUNDLE, mMainContentViewController.saveState());
		}
		if (mDrawerContentViewController != null) {
			outState.putBundle(STATE_KEY_DRAWER_CONTENT_BUNDLE, mDrawerContentViewController.saveState());
		}
		return outState;
	}

	@Override
	public void setHost(DependencyContainer host) {
		super.setHost(host);
		if (mMainContentViewController != null) {
			mMainContentViewController.setHost(host);
		}
		if (mDrawerContentViewController != null) {
			mDrawerContentViewController.setHost(host);
		}
	}

	public ViewController getMainContentViewController() {
		return mMainContentViewController;
	}

	public void setMainContentViewController(ViewController viewController) {
		// A non-null frame means the view exists. Only then did the old child have a view to
		// destroy.
		if (mMainContentFrame != null && mMainContentViewController != null) {
			mMainContentViewController.destroyView();
		}
		mMainContentViewController = viewController;
		attachChild(mMainContentViewController);
		// Without a view, the new child is created later by createView. Here it starts with no
		// saved state.
		if (mMainContentFrame != null && viewController != null) {
			setMainContent(viewController.createView(mMainContentFrame, null));
		}
	}

	private void attachChild(ViewController viewController) {
		if (viewController != null) {
			viewController.setHost(getHost());
		}
	}

	private Bundle getMainContentBundle(Bundle bundle) {
		// A missing key yields null, so the child starts fresh.
		return bundle == null ? null : bundle.getBundle(STATE_KEY_MAIN_CONTENT_BUNDLE);
	}

	private Bundle getDrawerContentBundle(Bundle bundle) {
		return bundle == null ? null : bundle.getBundle(STATE_KEY_DRAWER_CONTENT_BUNDLE);
	}


}
