/*
 * Runs the portal sign-in flow inside the system account-authenticator screen. onCreate builds a
 * dependency container in which this activity is the activity provider and a
 * ChallengeDialogHandler is the ChallengePresenter. It hands that container to a
 * NavigationController, starts a SignInController that presents through the navigation controller,
 * and shows the navigation view in the container layout. The sign-in callback saves the account
 * and finishes with OK, or finishes with CANCELED on error. Either way the launching intent's
 * extras are returned as the authenticator result.
 */
package com.esri.appframework.account;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.appframework.R;

import unnamed.ActivityHolder;
import unnamed.AccountManager2;
import unnamed.ChallengeDialogHandler;
import unnamed.ChallengePresenter;
import unnamed.DependencyContainer;
import unnamed.NavigationController;
import unnamed.PortalAccount;
import unnamed.SignInCallback;
import unnamed.SignInController;

public class AccountAuthenticationActivity extends AccountAuthenticatorActivity implements ActivityHolder {

    private static final String VIEW_CONTROLLER_STATE = "viewControllerState";
    private static final String TAG = AccountAuthenticationActivity.class.getSimpleName();

    private DependencyContainer mDependencyContainer;
    private NavigationController mNavigationViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eaf_account_authenticator_activity);

        ChallengeDialogHandler challengeDialogHandler = new ChallengeDialogHandler();
        DependencyContainer.ContainerBuilder builder = new DependencyContainer.ContainerBuilder();
        builder.setActivityProvider(this);
        builder.addDependency(ChallengePresenter.class, challengeDialogHandler);
        mDependencyContainer = builder.build();
        // The handler receives the container only after build(), because the handler is itself one
        // of the dependencies the container was built from.
        challengeDialogHandler.setDependencyContainer(mDependencyContainer);
        mNavigationViewController = new NavigationController();
        mNavigationViewController.setHost(mDependencyContainer);
        // Runs on every onCreate, including recreation, before the navigation view is created from
        // any saved state.
        startAuthentication();
        Bundle controllerState = savedInstanceState == null ? null : savedInstanceState.getBundle(VIEW_CONTROLLER_STATE);
        showNavigationView(controllerState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back when the activity is recreated.
        outState.putBundle(VIEW_CONTROLLER_STATE, mNavigationViewController.saveState());
    }

    @Override
    public void onBackPressed() {
        // When the navigation controller returns true it has consumed the back press; only
        // otherwise does the activity's own back behaviour run.
        if (!mNavigationViewController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mNavigationViewController.onConfigurationChanged(newConfig);
    }

    /**
     * Ignores its argument, so getActivity always returns this activity and nothing can replace
     * it.
     */
    @Override
    public void setActivity(Activity activity) {
        // this Activity cannot be changed
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void showNavigationView(Bundle controllerState) {
        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        // Clears earlier views so repeated calls never stack two navigation views.
        container.removeAllViews();
        View view = mNavigationViewController.createView(container, controllerState);
        container.addView(view);
    }

    private void startAuthentication() {
        // The same default OAuth URL resource is passed for both URL parameters, and the client id
        // also comes from resources.
        SignInController signInController = new SignInController(
                mNavigationViewController,
                getActivity(),
                getString(R.string.eaf_framework_client_id),
                getString(R.string.eaf_default_oauth_url),
                getString(R.string.eaf_default_oauth_url),
                new SignInCallback() {
                    @Override public void onSignedIn(PortalAccount portalAccount) {
                        // The account is saved before finishing, so it is stored by the time the
                        // result reaches the caller.
                        AccountManager2.getInstance().saveAccount(portalAccount);
                        finishAuthentication(true);
                    }

                    @Override
                    public void onSignInError(PortalAccount portalAccount, @NonNull Throwable error) {
                        finishAuthentication(false);
                    }
                });
        signInController.presentSignInDefault(true);
    }

    private void finishAuthentication(boolean success) {
        // Both outcomes return the launching intent's extras; success and failure differ only in
        // the result code.
        Bundle result = getIntent().getExtras();
        setAccountAuthenticatorResult(result);
        setResult(success ? RESULT_OK : RESULT_CANCELED , getIntent());
        finish();
    }

}
