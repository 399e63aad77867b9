package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.esri.appframework.R;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.common.base.Strings;

/**
 * The SignInController is responsible for coordinating the pieces necessary to perform a sign in.
 *
 * Use the presentSignIn() to display the initial view controller.
 *
 * Use setErrorHandler() to receive notifications of any sign in errors.
 */
public class SignInController {

    public static final String KEY_ACTIVE_CONTROLLERS = "active_controllers";

    public enum SignInMethod {
        OAUTH,
        PORTAL,
        OAUTH_AND_PORTAL
    }

    /**
     * Defines a contract for instantiating OAuthSignInViewControllers
     */
    public interface OAuthSignInViewControllerFactory {

        /**
         * Creates an OAuthSignInViewController to perform the authorization.
         *
         * @param portalUrl  The url of the portal to authorize with.
         * @param clientId   The clientId of the application's OAuth settings.
         * @param listener   SignInCallback passed to the controller.
         * @param runnable   Runnable passed to the controller that presents the sign in flow again.
         *
         * @return The controller to display in the flow.
         */
        OAuthSignInViewController create(@NonNull String portalUrl, @NonNull String clientId, SignInCallback listener, Runnable runnable);
    }


    /**
     * The ErrorHandler is invoked if any errors occur during AuthenticationChallenges or SignIn.
     */
    public interface ErrorHandler {

        /**
         * Invoked with the error that occurred.
         *
         * @param e The error that occurred as part of an AuthenticationChallenge or SignIn.
         */
        void onError(Throwable e);
    }

    /**
     * Shared by every instance and activity, so at most one sign-in error dialog is up at a time.
     * It is null whenever no such dialog is showing.
     */
    private static AlertDialog sErrorDialog;

    private Navigator mViewControllerNavigator;
    private Activity mActivity;
    private ViewController mCurrentViewControllerOnStart;

    // Optional ErrorHandler and Factory.
    private ErrorHandler mErrorHandler;
    private OAuthSignInViewControllerFactory mOAuthSignInViewControllerFactory;

    // Variables to track initial SignIn configuration.
    private SignInMethod mSignInMethod = SignInMethod.OAUTH_AND_PORTAL;
    private String mClientId;
    private String mPortalUrl;
    private String mOauthUrl;
    private SignInCallback mSignInListener;

    public SignInController(@NonNull Navigator viewControllerNavigator, @NonNull Activity activity, @NonNull String clientId,
                            @NonNull String oauthUrl, String portalUrl, SignInCallback signInListener) {
        mViewControllerNavigator = viewControllerNavigator;
        mActivity = activity;
        mClientId = clientId;
        mOauthUrl = oauthUrl;
        mPortalUrl = portalUrl;
        mSignInListener = signInListener;
    }

    /**
     * Shows a non-cancelable "sign in failed" dialog on the UI thread. It does nothing when the
     * activity is null or finishing. If an error dialog is already showing, the new message is
     * dropped rather than queued. A null clickListener leaves the OK button with no action beyond
     * dismissing.
     */
    public static void showErrorDialog(Activity context, String message, final Runnable clickListener) {

        if (context == null || context.isFinishing()) {
            return;
        }

        // The parameter is not final, so these final copies let the anonymous Runnable use it.
        final Activity capturedContext = context;
        final String capturedMessage = message;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check and the assignment below both run on the UI thread, so they cannot
                // interleave with another call.
                if (sErrorDialog != null && sErrorDialog.isShowing()) {
                    // don't do anything if we're already presenting an error.
                    return;
                }

                DialogInterface.OnClickListener o = null;
                if (clickListener != null) {
                    o = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clickListener.run();
                        }
                    };
                }

                // An empty message becomes null here, so the dialog then shows only its title.
                sErrorDialog = new AlertDialog.Builder(capturedContext)
                        .setTitle(R.string.eaf_sign_in_failed)
                        .setMessage(Strings.emptyToNull(capturedMessage))
                        .setCancelable(false)
                        .setPositiveButton(R.string.eaf_ok, o)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clearing the field lets the next error present a new dialog.
                                sErrorDialog = null;
                            }
                        })
                        .show();
            }
        });
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        mErrorHandler = errorHandler;
    }

    /**
     * When the flow is not pushed, the current controller is remembered so signInComplete can pop
     * back to it. When it is pushed, the remembered controller is cleared. With animate false,
     * both animator ids are set to 0, meaning no animator resource.
     */
    public void presentSignIn(boolean showAsPushed, boolean animate) {

        // Create the root ViewController to display based on configuration.
        ViewController rootViewController = createRootViewController();

        if (mViewControllerNavigator != null && !showAsPushed) {
            // Start over navigation
            // Hold on to the current view controller so that the stack can later be popped back to it.
            mCurrentViewControllerOnStart = mViewControllerNavigator.getCurrentController();
        } else {
            mCurrentViewControllerOnStart = null;
        }

        NavigationRequest.NavigationRequestBuilder requestBuilder = new NavigationRequest.NavigationRequestBuilder(rootViewController);
        if (!animate) {
            requestBuilder.setAnimatorResIds(0, 0);
        }

        if (showAsPushed) {
            // Sign in is shown as a pushed flow.
            pushFlow(requestBuilder.build());
        } else {
            // Sign in is shown as a new flow.
            replaceFlow(requestBuilder.build());
        }
    }

    public void presentSignInDefault(boolean showAsPushed) {
        presentSignIn(showAsPushed, true);
    }

    /**
     * Every detector outcome first runs startSignIn, which runs the given runnable and re-presents
     * sign in as a pushed, unanimated flow. Only then does it forward to
     * mPortalAuthenticationTypeListener, so any controller that listener pushes lands on top of
     * that flow. The portal URL joins the recent list after a load or a challenge, never after a
     * failure.
     */
    public void signInToPortal(DependencyContainer dependencyContainer, Runnable runnable) {

        // Create a Runnable to resume sign in
        Runnable startSignIn = SignInResumeRunnable.create(this, runnable);
        final PortalAuthenticationDetector authenticationDetector =
                new PortalAuthenticationDetector(dependencyContainer, mClientId, new PortalAuthenticationDetector.PortalAuthenticationListener() {
                    @Override
                    public void onPortalLoaded(Portal portal) {
                        startSignIn.run();
                        mPortalAuthenticationTypeListener.onPortalLoaded(portal);
                        savePortalUrl(dependencyContainer.getActivity());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        startSignIn.run();
                        mPortalAuthenticationTypeListener.onFailure(e);
                    }

                    @Override
                    public void onOAuthChallenge(AuthenticationChallenge authenticationChallenge, CredentialCallback callback) {
                        startSignIn.run();
                        mPortalAuthenticationTypeListener.onOAuthChallenge(authenticationChallenge.getRemoteResource().getUri(), callback);
                        savePortalUrl(dependencyContainer.getActivity());
                    }

                    @Override
                    public void onUserCredentialChallenge(AuthenticationChallenge authenticationChallenge, CredentialCallback callback) {
                        startSignIn.run();
                        mPortalAuthenticationTypeListener.onUserCredentialChallenge(callback);
                        savePortalUrl(dependencyContainer.getActivity());
                    }
                });

        authenticationDetector.authenticate(mPortalUrl);
    }

    /**
     * This method will add the URL for the specified portal to the recent portals list.
     */
    private void savePortalUrl(Context context) {
        // This stores mPortalUrl as configured, not the URI of the loaded portal.
        RecentItems recentItems = AppPreferences.getRecentPortals(context);
        recentItems.addRecentItem(mPortalUrl);
        AppPreferences.setRecentPortals(context, recentItems);
    }

    /**
     * Protected so subclasses can supply a different root. Every SignInMethod value maps to a
     * controller, but switching on a null mSignInMethod would throw NullPointerException.
     */
    protected ViewController createRootViewController() {

        ViewController controller = null;

        switch (mSignInMethod) {
            case OAUTH_AND_PORTAL:
                controller = createSignInTypeViewController(mSignInTypeListener);
                break;
            case OAUTH:
                controller = createOAuthViewController(mOauthUrl, mSignInListener);
                break;
            case PORTAL:
                controller = createPortalViewController(mPortalUrl, mPortalAuthenticationTypeListener);
                break;
        }

        return controller;
    }

    @NonNull
    protected SignInTypeViewController createSignInTypeViewController(SignInTypeViewController.SignInTypeListener listener) {
        return new SignInTypeViewController(listener);
    }

    @NonNull
    protected OAuthSignInViewController createOAuthViewController(String signInUrl, SignInCallback listener) {

        // If sign in began as a replaced flow, this pops back to the controller remembered then
        // and presents a new flow. Otherwise it presents sign in again as a pushed flow. Both
        // paths animate.
        Runnable signInComplete = new Runnable() {
            @Override
            public void run() {

                boolean showAsPushed = true;
                if (mCurrentViewControllerOnStart != null) {
                    popToViewController(mCurrentViewControllerOnStart);
                    showAsPushed = false;
                }

                presentSignInDefault(showAsPushed);
            }
        };

        // The factory is optional; without one, the default OAuthSignInViewController is built
        // with the same arguments.
        if (mOAuthSignInViewControllerFactory != null) {
            return mOAuthSignInViewControllerFactory.create(signInUrl, mClientId, listener, signInComplete);
        }

        return new OAuthSignInViewController(signInUrl, mClientId, listener, signInComplete);
    }

    @NonNull
    protected PortalUrlViewController createPortalViewController(String portalUrl, PortalUrlViewController.PortalUrlListener listener) {
        return new PortalUrlViewController(portalUrl, mClientId, listener);
    }

    @NonNull
    protected SignInViewController createCredentialViewController(String portalUrl, SignInCallback listener) {
        return new SignInViewController(portalUrl, listener);
    }

    private void pushViewController(ViewController controller) {
        if (mViewControllerNavigator != null) {
            mViewControllerNavigator.pushController(controller);
        }
    }

    private void pushFlow(NavigationRequest request) {
        if (mViewControllerNavigator != null) {
            mViewControllerNavigator.startWith(request);
        }
    }

    private void replaceFlow(NavigationRequest request) {
        if (mViewControllerNavigator != null) {
            mViewControllerNavigator.push(request);
        }
    }

    /**
     * Controllers are compared by reference. If popToController is not on the stack, every
     * controller is popped.
     */
    private void popToViewController(ViewController popToController) {
        if (mViewControllerNavigator != null) {
            // Pop views until popToController is on top or the stack is empty.
            while ((mViewControllerNavigator.getStackSize() > 0) &&
                    (mViewControllerNavigator.getCurrentController() != popToController)) {
                mViewControllerNavigator.popWithoutAnimation();
            }
        }
    }

    /**
     * Precondition: the portal already has a signed-in user.
     */
    private void signInWithPortalUser(@NonNull Portal portal, @NonNull final SignInCallback listener) {
        Preconditions.checkState(portal.getUser() != null, "PortalUser must not be null");
        AccountManager2 accountManager = AccountManager2.getInstance();

        accountManager.signIn(mActivity, portal, listener);
    }

    // Forwards successful sign ins to the sign in listener and reports failures to the error handler.
    private SignInCallback createErrorForwardingListener() {
        return new SignInCallback() {
            @Override
            public void onSignedIn(@NonNull PortalAccount account2) {
                mSignInListener.onSignedIn(account2);
            }

            @Override
            public void onSignInError(PortalAccount account2, @NonNull Throwable throwable) {
                if (mErrorHandler != null) {
                    mErrorHandler.onError(throwable);
                }

                // Runs after reporting, even when no error handler is set, and removes the top
                // controller.
                mViewControllerNavigator.pop();
            }
        };
    }

    /**
     * SignInTypeListener is the state machine linking signin selections to the rest of the signin workflow.
     */
    private final SignInTypeViewController.SignInTypeListener mSignInTypeListener = new SignInTypeViewController.SignInTypeListener() {

        @Override
        public void onSignInTypeSelected(SignInTypeViewController.SignInType type) {
            // Each selection pushes onto the current stack, so Back returns to the type chooser.
            if (type == SignInTypeViewController.SignInType.AGOL) {
                OAuthSignInViewController oAuthSignInViewController = createOAuthViewController(mOauthUrl, mSignInListener);
                pushViewController(oAuthSignInViewController);
            } else if (type == SignInTypeViewController.SignInType.PORTAL) {
                ViewController controller = createPortalViewController(mPortalUrl, mPortalAuthenticationTypeListener);
                pushViewController(controller);
            }
        }
    };

    /**
     * PortalAuthenticationTypeListener is the state machine linking portal selections to the rest of the signin workflow.
     */
    private final PortalUrlViewController.PortalUrlListener mPortalAuthenticationTypeListener = new PortalUrlViewController.PortalUrlListener() {

        @Override
        public void onPortalLoaded(Portal portal) {
            // A portal that already has a user signs in directly, with failures sent to
            // mErrorHandler. Otherwise OAuth is preferred when the portal supports it, and a
            // credential form is used when it does not. Those two paths report through
            // mSignInListener, not mErrorHandler.
            if (portal.getUser() != null) {
                signInWithPortalUser(portal, createErrorForwardingListener());
            } else {
                // portal did not have a user signed in, so we need to sign in
                if (portal.getPortalInfo().isSupportsOAuth()) {
                    OAuthSignInViewController oAuthSignInViewController = createOAuthViewController(portal.getUri(), mSignInListener);
                    pushViewController(oAuthSignInViewController);
                } else {
                    SignInViewController signInViewController = createCredentialViewController(portal.getUri(), mSignInListener);
                    pushViewController(signInViewController);
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Failures are only reported; nothing is pushed or popped.
            if (mErrorHandler != null) {
                mErrorHandler.onError(t);
            }
        }

        @Override
        public void onOAuthChallenge(String url, CredentialCallback listener) {
            OAuthViewController oAuthController = new OAuthViewController(url, mClientId, listener);
            pushViewController(oAuthController);
        }

        @Override
        public void onUserCredentialChallenge(final CredentialCallback listener) {
            // Built with an empty portal URL and no SignInCallback. The entered credential goes to
            // the challenge callback, and then this controller pops itself.
            ViewController viewController = new SignInViewController("", null) {

                @Override
                public void onCredentialsEntered(String username, String password) {
                    listener.onCredentialReceived(new UserCredential(username, password));
                    mViewControllerNavigator.pop();
                }
            };

            pushViewController(viewController);
        }
    };

}
