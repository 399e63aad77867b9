/*
 * Shows an OAuth sign-in screen for a portal. It sets the host toolbar's title when a toolbar
 * exists and returns an OAuthCredentialView, which receives the portal URL, the client id, the
 * host and the callback given to the constructor.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.signin.OAuthCredentialView;

public class OAuthViewController extends BaseController {
  private final String mPortalUrl;
  private final String mClientId;
  private CredentialCallback mListener;

  public OAuthViewController(String portalUrl, String oAuthClientId, CredentialCallback oAuthPromise) {
    mPortalUrl = portalUrl;
    mClientId = oAuthClientId;
    mListener = oAuthPromise;
  }

  @Override
  public View createView(ViewGroup container, Bundle savedInstanceState) {
    Toolbar toolbar = getToolbar();
    if (toolbar != null) {
      toolbar.setTitle(getString(R.string.eaf_sign_in));
    }

    OAuthCredentialView oAuthCredentialView = new OAuthCredentialView(getHost().getActivity());
    // The callback is passed straight to the view, because this controller never calls it itself.
    oAuthCredentialView.setPresenter(mListener, null, getHost(), mPortalUrl,
        mClientId);
    return oAuthCredentialView;
  }
}
