/*
 * Builds the startup screen. It hides the host toolbar, inflates a StartView, places the app title
 * layout inside the view's title frame, and hands the pager layout ids and this controller to the
 * view. The anonymous option is hidden when anonymous access is not allowed. The view's onSignIn
 * and onAnonymousSignIn callbacks are forwarded to StartViewListener's onSignIn and
 * onAnonymousAccess, and are dropped when no listener is set.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.signin.StartView;

import java.util.List;

/**
 * UI component will display startup UI.
 */
public class StartViewController extends BaseViewController implements StartView.StartListener {

    public interface StartViewListener {
        void onSignIn();

        void onAnonymousAccess();
    }

    private static final String TAG = StartViewController.class.getSimpleName();

    // Layout resource id for content below the logo.
    private @LayoutRes
    int mAppTitleLayoutId;

    /**
     * Handed unchanged to the StartView through setPresenter.
     */
    private List<Integer> mPagerLayoutIds;

    // Whether or not the end user can proceed without signing-in.
    boolean mAllowAnonymousAccess;

    // StartViewController pass callbacks to its listener
    protected StartViewListener mListener;

    public StartViewController(@LayoutRes int appTitleLayoutId, List<Integer> pagerLayoutIds, boolean allowAnonymousAccess, StartViewListener listener) {
        mAppTitleLayoutId = appTitleLayoutId;
        mPagerLayoutIds = pagerLayoutIds;
        mAllowAnonymousAccess = allowAnonymousAccess;
        mListener = listener;
    }

    @Override
    protected View createContent(ViewGroup parent, Bundle savedInstanceState) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }

        StartView theView = createStartView(parent);
        ViewGroup conditionalFrameLayout = (ViewGroup) theView.findViewById(R.id.eaf_start_view_controller_app_title_frameLayout);
        // attachToRoot true adds the title content straight into the frame, so the layout from
        // getLayoutId must contain this frame id.
        getHost().getLayoutInflater().inflate(mAppTitleLayoutId, conditionalFrameLayout, true);
        theView.setPresenter(mPagerLayoutIds, this);
        // The anonymous option is only ever hidden here; when it is allowed, its visibility is
        // left as the layout defines it.
        if (!mAllowAnonymousAccess) {
            theView.setAnonymousSignInVisible(false);
        }

        return theView;
    }

    @Override
    public void onSignIn() {
        if (mListener != null) {
            mListener.onSignIn();
        }
    }

    @Override
    public void onAnonymousSignIn() {
        if (mListener != null) {
            mListener.onAnonymousAccess();
        }
    }

    /**
     * Overridable, but the layout's root must be a StartView and the layout must contain the title
     * frame.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.eaf_start_view_controller;
    }

    @NonNull
    private StartView createStartView(@NonNull ViewGroup parent) {
        StartView theView;
        try {
            // A missing layout or a root of the wrong type is rethrown with TAG in the message.
            theView = (StartView) getHost().getLayoutInflater().inflate(getLayoutId(), parent, false);
            Preconditions.checkState(theView != null, TAG + ": Root view must not be null");

        } catch (Resources.NotFoundException e) {
            throw new Resources.NotFoundException(TAG + ": Invalid layout id provided. Ensure that a valid layout id was specified.");
        } catch (ClassCastException e) {
            throw new ClassCastException(TAG + ": Root view of specified layout was not a " + StartView.class.getSimpleName());
        }
        return theView;
    }
}
