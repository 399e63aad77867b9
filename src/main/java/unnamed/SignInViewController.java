/*
 * Shows a username and password sign-in form for a portal and signs the user in through
 * AccountManager2. createView inflates a CredentialView from getLayoutResId and registers this
 * controller as its listener. When credentials are entered, a progress dialog is shown while
 * AccountManager2 signs in, and the result is relayed to the SignInCallback given to the
 * constructor. saveState reads the fields from that view, so createView must run first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.signin.CredentialView;

public class SignInViewController extends BaseController implements CredentialView.Listener {
  private static final String TAG = SignInViewController.class.getSimpleName();

  private static final String KEY_USERNAME = "key_username";
  private static final String KEY_PASSWORD = "key_password";

  private CredentialView mCredentialView;

  private String mPortalUrl;
  private ProgressDialog mProgressDialog;

  protected SignInCallback mSignInListener;

  public SignInViewController(@NonNull String portalUrl, SignInCallback signInListener) {
    // The portal URL is passed through UrlUtils.addHttpPrefix only here, so signIn always receives
    // that processed form.
    mPortalUrl = UrlUtils.addHttpPrefix(portalUrl);
    mSignInListener = signInListener;
  }

  @Override
  public View createView(ViewGroup container, Bundle savedInstanceState) {
    Toolbar toolbar = getToolbar();
    if (toolbar != null) {
      toolbar.setTitle(getString(R.string.eaf_sign_in));
    }

    mCredentialView = inflateCredentialView(container);
    mCredentialView.setListener(this);

    // On re-creation this restores the typed fields, and absent or null entries become empty
    // strings.
    if (savedInstanceState != null) {
      mCredentialView.setUsername(savedInstanceState.getString(KEY_USERNAME, ""));
      mCredentialView.setPassword(savedInstanceState.getString(KEY_PASSWORD, ""));
    }

    return mCredentialView;
  }

  @Override
  public Bundle saveState() {
    // Only the username and password are saved. mCredentialView must already exist, so this
    // depends on createView having run.
    Bundle outState = new Bundle(2);
    outState.putString(KEY_USERNAME, mCredentialView.getUsername());
    outState.putString(KEY_PASSWORD, mCredentialView.getPassword());
    return outState;
  }

  /**
   * Subclasses may return a different layout, but its root view must be a CredentialView or
   * inflateCredentialView throws.
   */
  @LayoutRes
  protected int getLayoutResId() {
    return R.layout.eaf_authenticator_view_controller;
  }

  @NonNull
  private CredentialView inflateCredentialView(@NonNull ViewGroup container) {
    // A bad layout id or a root of the wrong type is rethrown as the same exception type, with a
    // message naming the class.
    try {
      LayoutInflater layoutInflater = getHost().getLayoutInflater();
      CredentialView credentialView = (CredentialView) layoutInflater.inflate(getLayoutResId(), container, false);
      Preconditions.checkState(credentialView != null, getClass().getSimpleName() + ": Root layout must not be null");
      return credentialView;
    } catch (Resources.NotFoundException e) {
      throw new Resources.NotFoundException(getClass().getSimpleName()
          + ": Invalid root layout id provided. Root layout must not be null");
    } catch (ClassCastException e) {
      throw new ClassCastException(TAG + ": Root view of specified layout was not a "
          + CredentialView.class.getSimpleName());
    }
  }

  @Override
  public void onCredentialsEntered(String username, String password) {
    // An empty username, password or portal URL makes this do nothing: no dialog appears and the
    // listener is not called.
    if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password) && !StringUtils.isEmpty(mPortalUrl)) {
      signIn(mPortalUrl, username, password);
    }
  }

  private void signIn(String portalUrl, final String username, final String password) {
    // The dialog is shown before the request starts. Each result path below dismisses it before
    // notifying mSignInListener, which may be null.
    showProgressDialog();

    // Attempt to sign the user in.
    AccountManager2 mgr = AccountManager2.getInstance();
    mgr.signIn(getContext(), portalUrl, username, password, new SignInCallback() {
      @Override
      public void onSignedIn(PortalAccount portalAccount) {
        dismissProgressDialog();
        if (mSignInListener != null) {
          // Notify our listener that the user was signed in.
          mSignInListener.onSignedIn(portalAccount);
        }
      }

      @Override
      public void onSignInError(PortalAccount portalAccount, @NonNull Throwable error) {
        dismissProgressDialog();
        if (mSignInListener != null) {
          mSignInListener.onSignInError(portalAccount, error);
        }
      }
    });
  }

  private void showProgressDialog() {
    mProgressDialog = new ProgressDialog(getContext());
    mProgressDialog.setMessage(getString(R.string.eaf_signing_in));
    mProgressDialog.show();
  }

  private void dismissProgressDialog() {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    // Clearing the field makes a second dismissal harmless and lets showProgressDialog create a
    // fresh dialog next time.
    mProgressDialog = null;
  }
}
