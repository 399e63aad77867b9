/*
 * Asks the user whether to trust a host and answers the challenge with a SelfSignedResponse.
 * createView inflates a layout with a title, a hostname, a message, a remember check box, and
 * trust and block buttons. bindViews then fills these from the challenge: a
 * MismatchedHostnameException switches to the mismatched-host title and message, and the remote
 * resource's URI is shown when one exists. Each button sends a CONTINUE_WITH_SELF_SIGNED_RESPONSE
 * that carries the trust choice and the check box state at the moment of the click. The host must
 * be set before createView or getTitle is called.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.arcgisruntime.io.MismatchedHostnameException;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.SelfSignedResponse;

public class SelfSignedChallengeController extends BaseChallengeViewController {

  private AuthenticationChallenge mAuthenticationChallenge;
  private ChallengeViewController.ChallengeResponseListener mUserInteractionListener;

  public SelfSignedChallengeController(@NonNull AuthenticationChallenge authenticationChallenge,
      @NonNull ChallengeViewController.ChallengeResponseListener userInteractionListener) {

    mAuthenticationChallenge = authenticationChallenge;
    mUserInteractionListener = userInteractionListener;
  }

  @Override
  public View createView(ViewGroup parent, Bundle bundle) {
    final View view =
        getHost().getLayoutInflater().inflate(R.layout.eaf_self_signed_challenge_view, parent, false);
    bindViews(view);
    return view;
  }

  @Override
  public String getTitle() {
    return getHost().getActivity().getString(R.string.eaf_host);
  }

  private void bindViews(final View view) {
    final TextView titleView = (TextView) view.findViewById(R.id.eaf_auth_title);
    final TextView urlView = (TextView) view.findViewById(R.id.eaf_auth_hostname);
    final TextView messageView = (TextView) view.findViewById(R.id.eaf_auth_message);
    final CheckedTextView rememberCheckboxView =
        (CheckedTextView) view.findViewById(R.id.eaf_auth_remember);
    final Button trustButton = (Button) view.findViewById(R.id.eaf_auth_trust);
    final Button blockButton = (Button) view.findViewById(R.id.eaf_auth_block);

    // For any other exception, the title and message keep the text set in the layout.
    if (mAuthenticationChallenge.getException() instanceof MismatchedHostnameException) {
      titleView.setText(R.string.eaf_self_signed_challenge_mismatched_host_title);
      messageView.setText(R.string.eaf_self_signed_challenge_mismatched_host_message);
    }

    // With no remote resource, the hostname view keeps its layout text.
    if (mAuthenticationChallenge.getRemoteResource() != null) {
      urlView.setText(mAuthenticationChallenge.getRemoteResource().getUri());
    }

    // A CheckedTextView does not toggle itself when clicked, so this listener flips its checked
    // state.
    rememberCheckboxView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        rememberCheckboxView.toggle();
      }
    });

    trustButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sendResponse(true, rememberCheckboxView.isChecked());
      }
    });

    // Blocking still uses CONTINUE_WITH_SELF_SIGNED_RESPONSE rather than CANCEL. It sends trust as
    // false, and the remember flag goes with it just as it does when trusting.
    blockButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sendResponse(false, rememberCheckboxView.isChecked());
      }
    });
  }

  /**
   * Each click builds a new SelfSignedResponse. For example, clicking block with the box checked
   * sends trust false and remember true.
   */
  private void sendResponse(boolean trust, boolean remember) {
    SelfSignedResponse selfSignedResponse = new SelfSignedResponse(trust, remember);
    mUserInteractionListener.onResponse(new AuthenticationChallengeResponse(
        AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE,
        selfSignedResponse
    ));
  }
}
