package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;

/**
 * Wraps a view controller and displays its content view with a loading screen initially.
 * Calls {@link LoadableViewController#startLoading()} to start loading and switches views once
 * loading is finished, should call back once it's finished.
 * Only call back once loading is finished and only after a call to this
 * method.
 */
public class LoaderViewController extends BaseController {

	private static final String KEY_STATE_LOADING_VC = "key_state_loading_vc";
	private static final String KEY_STATE_LOADABLE_VC = "key_state_loadable_vc";

	private View mLoadingView;
	private View mLoadableView;

	private ViewController mLoadingViewController;
	private LoadableViewController mLoadableViewController;

	// Null once destroyView was called, used to ignore late calls
	private ViewGroup mRootView;

	/**
	 * Sets the view controller whose view is shown while loading.
	 */
	public void setLoadingViewController(@NonNull ViewController loadingViewController) {
		mLoadingViewController = loadingViewController;
		// Uses the host current at call time. A later setHost forwards the new host to this child.
		mLoadingViewController.setHost(getHost());
	}

	/**
	 * Sets the view controller whose view is shown once loading is finished.
	 */
	public void setLoadableViewController(@NonNull LoadableViewController viewController) {
		mLoadableViewController = viewController;
		mLoadableViewController.setHost(getHost());
	}

	/**
	 * Safe get, returns the loadable view controller
	 */
	@Nullable
	public LoadableViewController getLoadableViewController() {
		return mLoadableViewController;
	}

	@Override
	public View createView(ViewGroup container, Bundle savedInstanceState) {
		// Both child controllers must be set before this runs. The loading view must be added
		// first: isLoadingShowing checks child index 0.
		mRootView = (ViewGroup)LayoutInflater.from(container.getContext()).inflate(R.layout.eaf_loader_view_controller, container, false);
		mLoadingView = mLoadingViewController.createView(mRootView, getChildBundle(savedInstanceState, KEY_STATE_LOADING_VC));
		mRootView.addView(mLoadingView);
		mLoadableView = mLoadableViewController.createView(mRootView, getChildBundle(savedInstanceState, KEY_STATE_LOADABLE_VC));
		mLoadableView.setVisibility(View.GONE);
		mRootView.addView(mLoadableView);

		mLoadableViewController.setOnLoadedListener(new LoadableViewController.LoadedCallback() {
			@Override
			public void onLoaded() {
				// This check is to guarantee that none of the following code runs if destroyView has
                // been called before onLoaded is called
				if (mRootView != null) {
					// Posting runs swapViews on the view's thread, so onLoaded may come from a
					// background thread.
					mRootView.post(new Runnable() {
						@Override
						public void run() {
							swapViews();
						}
					});
				}
			}
		});
		// call this after we set callback, just so that we are sure we don't miss all of the callbacks
		getLoadableViewController().startLoading();
		return mRootView;
	}

	@Override
	public void destroyView() {
		if (mLoadingViewController != null) {
            mLoadingViewController.destroyView();
        }
		if (mLoadableViewController != null) {
            // Unhooked before destroying, so a load finishing later cannot post a swap.
            mLoadableViewController.setOnLoadedListener(null);
            mLoadableViewController.destroyView();
        }
		// A null root view is the signal that the onLoaded and animation callbacks check for late
		// calls.
		mRootView = null;
		mLoadingView = null;
		mLoadableView = null;
		super.destroyView();
	}

	@Override
	public Bundle saveState() {
		Bundle outState = super.saveState();
		if (mLoadingViewController != null) {
            outState.putBundle(KEY_STATE_LOADING_VC, mLoadingViewController.saveState());
        }
		if (mLoadableViewController != null) {
            outState.putBundle(KEY_STATE_LOADABLE_VC, mLoadableViewController.saveState());
        }
		return outState;
	}

	@Override
	public boolean onBackPressed() {
		// Back goes to the loading controller while its view is still child 0, and to the loadable
		// controller after the swap. Requires the view to exist.
		if (mLoadingViewController != null && isLoadingShowing()) {
			return mLoadingViewController.onBackPressed();
		} else if (mLoadableViewController != null) {
			return mLoadableViewController.onBackPressed();
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		if (mLoadingViewController != null) {
            mLoadingViewController.onConfigurationChanged(newConfiguration);
        }
		if (mLoadableViewController != null) {
            mLoadableViewController.onConfigurationChanged(newConfiguration);
        }
	}

	@Override
	public void setHost(DependencyContainer host) {
		super.setHost(host);
		if (mLoadingViewController != null) {
            mLoadingViewController.setHost(host);
        }
		if (mLoadableViewController != null) {
            mLoadableViewController.setHost(host);
        }
	}

	@UiThread
	private void swapViews() {
		// The fade-out of the loading view and the fade-in of the loaded view start together as a
		// cross-fade.
		final Animator anim1 = AnimatorInflater.loadAnimator(getContext(), R.animator.eaf_fade_out);
		anim1.setTarget(mLoadingView);
		anim1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// remove only if the root view is not null (destroyView wasn't called inbetween) and
				// loadable view is not null
				if (mRootView != null && mLoadableView != null) {
                    // After this removal the loadable view becomes child 0, so isLoadingShowing
                    // returns false.
                    mRootView.removeView(mLoadingView);
                }
				mLoadingViewController.destroyView();
			}
		});

		Animator anim2 = AnimatorInflater.loadAnimator(getContext(), R.animator.eaf_fade_in);
		anim2.setTarget(mLoadableView);
		anim2.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// if loadable view isn't null, (destroyView wasn't called inbetween) make it visible
				if (mLoadableView != null) {
                    mLoadableView.setVisibility(View.VISIBLE);
                }
			}
		});
		// start these animations
		anim1.start();
		anim2.start();
	}

	private Bundle getChildBundle(Bundle savedInstance, String key) {
		return savedInstance == null ? null : savedInstance.getBundle(key);
	}

	private boolean isLoadingShowing() {
		// Depends on createView adding the loading view first, and on swapViews removing it.
		return mRootView.getChildAt(0) == mLoadingView;
	}

}
