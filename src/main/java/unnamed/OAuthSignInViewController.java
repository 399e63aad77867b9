/*
 * Runs the OAuth sign-in screen for one portal URL and client ID. createView inflates the layout,
 * finds the OAuthCredentialView and registers this controller as its presenter, along with a
 * page-load listener that switches between loading, error and web panels. When the credential view
 * delivers a Credential, signIn shows a progress dialog on the UI thread and passes the credential
 * and portal URL to AccountManager2. Success is forwarded to the SignInCallback. A failure reloads
 * the credential page and shows an error dialog instead. The fields that every callback uses are
 * set in createView, so it must run before any of them.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.esri.appframework.R;
import com.esri.appframework.exceptions.InvalidPortalUserException;
import com.esri.appframework.viewcontrollers.signin.OAuthCredentialView;
import com.esri.appframework.views.SimpleNetworkErrorView;
import com.esri.arcgisruntime.security.Credential;

import java.util.concurrent.atomic.AtomicBoolean;

public class OAuthSignInViewController extends BaseController implements CredentialCallback {

    private static final String TAG = OAuthSignInViewController.class.getSimpleName();

    private String mPortalURL;
    private String mClientID;
    /**
     * Becomes true at the first page-load start, so only that start brings up the loading panel;
     * retry sets it back to false.
     */
    private AtomicBoolean mStartedLoadingInitialPage;
    private OAuthCredentialView mOAuthCredentialView;
    private View mLoadingView;
    private SimpleNetworkErrorView mErrorView;

    /**
     * May be null; every use below checks it first.
     */
    private SignInCallback mListener;
    /**
     * Not called here; it is passed unchanged to the credential view in setUpCredentialView.
     */
    private Runnable mCanceledListener;

    public OAuthSignInViewController(@NonNull String portalURL, @NonNull String clientID,
        SignInCallback listener, Runnable canceledListener) {
        mListener = listener;
        mPortalURL = portalURL;
        mClientID = clientID;
        mCanceledListener = canceledListener;
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.eaf_sign_in));
        }

        // Inflated with attachToRoot false, so the host attaches the returned view itself.
        View view = getHost().getLayoutInflater().inflate(getLayoutResId(), container, false);
        mLoadingView = view.findViewById(R.id.eaf_loading_view_viewGroup);
        mErrorView = (SimpleNetworkErrorView) view.findViewById(R.id.eaf_oauth_connectionFailureView);

        // A missing id gives null and a view of another class gives ClassCastException; both
        // become IllegalStateException naming the id, so a subclass whose layout and
        // credential-view id disagree fails here at once.
        try {
            mOAuthCredentialView = (OAuthCredentialView) view.findViewById(getCredentialViewId());
            if (mOAuthCredentialView == null) {
                throw new IllegalStateException("No " + OAuthCredentialView.class.getSimpleName() + " found for resourceId " + getCredentialViewId());
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException("View found at " + getCredentialViewId() + " is not type " + OAuthCredentialView.class
                .getSimpleName(), e);
        }

        // Must come after the lookups above, because the load-listener callbacks it installs use
        // mLoadingView, mErrorView and mOAuthCredentialView.
        setUpCredentialView();

        return view;
    }

    @Override
    public void onCredentialReceived(Credential userCredentials) {
        Activity activity = getHost().getActivity();
        // With no usable activity the listener gets an error with a null account instead of a
        // sign-in attempt, because signIn needs the activity to post work and show a dialog.
        if (activity == null || activity.isFinishing()) {
            if (mListener != null) {
                mListener.onSignInError(null, new Throwable("Activity is null or finishing"));
            }
        } else {
            signIn(userCredentials);
        }
    }

    @Override
    public void onError(Throwable t) {

        // Every error is logged, but only InvalidPortalUserException reaches the listener; any
        // other error ends here.
        Log.d(TAG, "onError from OAuthView callback: " + t.getLocalizedMessage(), t);

        if (t instanceof InvalidPortalUserException && mListener != null) {
            mListener.onSignInError(null, t);
        }
    }

    /**
     * Subclass hook; a replacement layout must still contain the loading view and error view ids
     * looked up in createView.
     */
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.eaf_sign_in_ouath_view_controller;
    }

    /**
     * Subclass hook; the view at this id must be an OAuthCredentialView, or createView throws.
     */
    @IdRes
    protected int getCredentialViewId() {
        return R.id.eaf_sign_in_oAuthCredentialView;
    }

    private void signIn(final Credential userCredentials) {
        Activity activity = getHost().getActivity();
        // Repeats the check from onCredentialReceived, but here it returns without notifying the
        // listener.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Posted to the UI thread so the progress dialog is created and shown there, whichever
        // thread delivered the credential.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.eaf_signing_in));
                progressDialog.show();
                // Both outcomes dismiss the dialog first. Only success reaches mListener; an error
                // goes to showSignInError, so the listener never hears of failures from
                // AccountManager2.
                AccountManager2.getInstance().signIn(getContext(), mPortalURL, userCredentials, new SignInCallback() {
                    @Override
                    public void onSignedIn(PortalAccount portalAccount) {
                        progressDialog.dismiss();
                        if (mListener != null) {
                            mListener.onSignedIn(portalAccount);
                        }
                    }

                    @Override
                    public void onSignInError(PortalAccount portalAccount, @NonNull Throwable error) {
                        progressDialog.dismiss();
                        showSignInError(error);
                    }
                });
            }
        });
    }

    protected void showSignInError(Throwable error) {
        // Reloads the credential page so the user can try again behind the dialog; the dialog text
        // comes from the overridable getErrorMessage.
        mOAuthCredentialView.reload();
        SignInController.showErrorDialog(getHost().getActivity(), getErrorMessage(error), null);
    }

    private void setUpCredentialView() {
        mStartedLoadingInitialPage = new AtomicBoolean(false);
        mOAuthCredentialView.setCanceledListener(mCanceledListener);
        mOAuthCredentialView
            .setPresenter(this, new OAuthWebClient.OAuthLoadListener() {
                @Override
                public void onLoadStarted(WebView view, String url, Bitmap favicon) {
                    // compareAndSet succeeds only while the flag is false. The first start flips
                    // it and shows loading; a later start, such as a redirect, finds it true and
                    // leaves the panels alone.
                    if (mStartedLoadingInitialPage.compareAndSet(false, true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });
                    }
                }

                @Override
                public void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                mErrorView.showNoInternetError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        retry();
                                    }
                                });
                            } else {
                                mErrorView.showTimeoutError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        retry();
                                    }
                                });
                            }
                            showError();
                        }
                    });
                }

                @Override
                public void onLoadFinished(final WebView view, String url) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The credential view is revealed only when the WebView reports
                            // progress 100; at a lower value the current panel stays up.
                            if (view.getProgress() == 100) {
                                showWebView();
                            }
                        }
                    });
                }
            }, getHost(), mPortalURL, mClientID);
    }

    /**
     * Default is the throwable's own message; subclasses can override it to change the error
     * dialog text.
     */
    protected String getErrorMessage(Throwable error) {
        return error.getMessage();
    }

    private void retry() {
        // Shows loading immediately, then clears the flag so the next onLoadStarted is treated as
        // a first start again, then reloads the page.
        showLoading();
        mStartedLoadingInitialPage.set(false);
        mOAuthCredentialView.reload();
    }

    /**
     * Each of the three show methods makes one panel visible and sets the other two to GONE, so
     * exactly one is visible after any of them.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mOAuthCredentialView.setVisibility(View.GONE);
    }

    private void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mOAuthCredentialView.setVisibility(View.GONE);
    }

    private void showWebView() {
        mOAuthCredentialView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

}
