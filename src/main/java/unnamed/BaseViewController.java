package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.appframework.R;

/**
 * A base {@link ViewController} that recreates its content on configuration changes.
 * Implementers of this class must override {@link #createContent(ViewGroup, Bundle)} to create the
 * content to be rendered inside the {@link FrameLayout} container. The {@link FrameLayout}
 * container can be customized by overriding {@link #createContainer(ViewGroup)}
 */
public abstract class BaseViewController extends BaseController {

    private static final String TAG = BaseViewController.class.getSimpleName();

    /**
     * Framelayout container holding all the content for this View Controller
     */
    protected FrameLayout mFrameLayout;

    @Override
    public View createView(ViewGroup container, Bundle bundle) {
        // The container is assigned before createContent, so subclasses receive it as the parent.
        // It is also the root returned to the caller.
        mFrameLayout = createContainer(container);
        // create child views to add to framelayout container
        View content = createContent(mFrameLayout, bundle);
        // createContent must return a view with no parent; addView throws IllegalStateException
        // otherwise.
        mFrameLayout.addView(content);
        return mFrameLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // State is captured before the old content is removed and is then handed to the new
        // content. BaseController.saveState returns an empty Bundle unless overridden.
        Bundle bundle = saveState();

        // This is null if createView has not run yet; the change is then only logged.
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
            View content = createContent(mFrameLayout, bundle);
            mFrameLayout.addView(content);
        } else {
            Log.w(TAG, "onConfigurationChange(), mFrameLayout is null");
        }
    }

    /**
     * Returns the container view where any created view should be added to.
     * <p>
     * By default this method creates a {@link FrameLayout} using the basic layout:
     * <pre>
     * {@code @R.layout.eaf_view_controller_base}
     * </pre>
     * Implementors of this BaseViewController can override this method to inflate their own layout
     */
    protected FrameLayout createContainer(ViewGroup parent) {
        // Passing attachToRoot false means the parent only supplies layout params. This needs a
        // host whose activity is present and not destroyed, or getLayoutInflater returns null.
        return (FrameLayout) getHost().getLayoutInflater()
                .inflate(R.layout.eaf_view_controller_base, parent, false);
    }

    /**
     * Implementors of {@link BaseViewController} override this to create the content view that will
     * be added as a child of the container.
     * This method will be called in every
     * {@link BaseViewController#onConfigurationChanged(Configuration)}
     * <p>
     * NOTE: It is up to the implementors to retain any view state data
     *
     * @param container View to render the newly created views
     * @param bundle    bundle containing all state information
     * @return content view to be added to container view
     */
    protected abstract View createContent(ViewGroup container, Bundle bundle);
}
