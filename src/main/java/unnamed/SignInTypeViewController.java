/*
 * Shows a screen that offers the AGOL and PORTAL sign-in types and reports the user's pick to a
 * SignInTypeListener. createContent sets the host toolbar title and inflates the layout from
 * getLayoutId, whose root must be a SignInTypeView. It then passes this controller and the two
 * allow flags to that view. The view calls back onSignInToArcGisOnline or onSignInToPortal, which
 * map to the matching SignInType.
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
import com.esri.appframework.viewcontrollers.signin.SignInTypeView;

/**
 * UI component for selection of a SignIn authentication type.
 */
public class SignInTypeViewController extends BaseViewController implements SignInTypeView.Listener {

    private static final String TAG = SignInTypeViewController.class.getSimpleName();

    public enum SignInType {
        AGOL,
        PORTAL
    }

    /**
     * Define a contract for displaying {@link SignInType}
     */
    public interface SignInTypeListener {

        /**
         * Invoked when a user selects to sign in with a {@link SignInType}
         *
         * @param signInType The selected sign in type.
         */
        void onSignInTypeSelected(SignInType signInType);
    }

    private Boolean mAllowSignInToAGOL;
    private Boolean mAllowSignInToPortal;

    private SignInTypeListener mListener;

    public SignInTypeViewController(SignInTypeListener listener) {
        // Both sign-in options are enabled by default.
        this(true, true, listener);
    }

    public SignInTypeViewController(boolean allowSignInToAGOL, boolean allowSignInToPortal, SignInTypeListener listener) {
        mAllowSignInToAGOL = allowSignInToAGOL;
        mAllowSignInToPortal = allowSignInToPortal;
        mListener = listener;
    }

    @Override
    protected View createContent(ViewGroup parent, Bundle savedInstanceState) {

        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.eaf_sign_in_options));
        }

        SignInTypeView theView = createSignInTypeView(parent);
        theView.setPresenter(this, mAllowSignInToAGOL, mAllowSignInToPortal);
        return theView;
    }

    @Override
    public void onSignInToArcGisOnline() {
        // Without a listener, the selection is dropped.
        if (mListener != null) {
            mListener.onSignInTypeSelected(SignInType.AGOL);
        }
    }

    @Override
    public void onSignInToPortal() {
        if (mListener != null) {
            mListener.onSignInTypeSelected(SignInType.PORTAL);
        }
    }

    /**
     * Subclasses may supply another layout, but its root must still be a SignInTypeView or
     * createSignInTypeView throws.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.eaf_sign_in_view_controller;
    }

    @NonNull
    private SignInTypeView createSignInTypeView(@NonNull ViewGroup parent) {
        SignInTypeView theView;
        try {
            theView = (SignInTypeView) getHost().getLayoutInflater().inflate(getLayoutId(), parent, false);
            // Inflation errors are rethrown with a controller name. The not-found message uses the
            // runtime class name, while the cast message uses TAG, which stays
            // SignInTypeViewController even in subclasses.
            Preconditions.checkState(theView != null, getClass().getSimpleName() + ": Root layout must not be null");
        } catch (Resources.NotFoundException e) {
            throw new Resources.NotFoundException(getClass().getSimpleName() + ": Invalid root layout id provided. Root layout must not be null");
        } catch (ClassCastException e) {
            throw new ClassCastException(TAG + ": Root view of specified layout was not a " + SignInTypeView.class.getSimpleName());
        }

        // Any soft keyboard still open is hidden as the options view is created.
        DeviceUtils.hideKeyboard(getActivity());

        return theView;
    }
}
