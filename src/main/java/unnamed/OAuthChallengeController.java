/*
 * Lets the user sign in through OAuth against the portal URL and client ID it was given, and turns
 * the outcome into a challenge response. createView builds an OAuthCredentialView from the host
 * activity and attaches a CredentialCallback to it. A received credential is answered with
 * CONTINUE_WITH_CREDENTIAL, and any error is answered with CANCEL and no credential. The host must
 * be set before createView or getTitle is called, because both read its activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.signin.OAuthCredentialView;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.Credential;

public class OAuthChallengeController extends BaseChallengeViewController {

  private final String mPortalUrl;
  private final String mClientId;
  /**
   * This listener receives one response for each credential or error callback from the view.
   */
  private ChallengeViewController.ChallengeResponseListener mUserInteractionListener;

  public OAuthChallengeController(@NonNull String portalUrl, @NonNull String clientId,
      @NonNull ChallengeViewController.ChallengeResponseListener userInteractionListener) {
    mPortalUrl = portalUrl;
    mClientId = clientId;
    mUserInteractionListener = userInteractionListener;
  }

  @Override
  public View createView(ViewGroup parent, Bundle savedInstanceState) {
    OAuthCredentialView view = new OAuthCredentialView(getHost().getActivity());
    bindPresenter(view);
    return view;
  }

  @Override
  public String getTitle() {
    return getHost().getActivity().getString(R.string.eaf_authenticate);
  }

  private void bindPresenter(OAuthCredentialView view) {
    view.setPresenter(new CredentialCallback() {
      @Override
      public void onCredentialReceived(Credential credential) {
        mUserInteractionListener.onResponse(
            new AuthenticationChallengeResponse(
                AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL,
                credential
            )
        );
      }

      // The error itself is dropped, so the challenge simply ends as cancelled.
      @Override
      public void onError(Throwable th) {
        mUserInteractionListener.onResponse(
            new AuthenticationChallengeResponse(
                AuthenticationChallengeResponse.Action.CANCEL,
                null
            )
        );
      }
    }, null, getHost(), mPortalUrl, mClientId);
  }
}
