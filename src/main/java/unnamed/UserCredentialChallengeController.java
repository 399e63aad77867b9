/*
 * Collects a username and password and answers the challenge with a UserCredential. createView
 * inflates the credential layout. bindViews labels the form with the remote resource's URI when
 * one exists, enables the submit button only while both fields hold text, and on submit sends
 * CONTINUE_WITH_CREDENTIAL with the entered values. This controller never sends a cancel response.
 * The host must be set before createView or getTitle is called, and bindViews also reads resources
 * through getContext.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.UserCredential;

public class UserCredentialChallengeController extends BaseChallengeViewController {

  private AuthenticationChallenge mAuthenticationChallenge;
  private ChallengeViewController.ChallengeResponseListener mUserInteractionListener;

  public UserCredentialChallengeController(
      @NonNull AuthenticationChallenge authenticationChallenge,
      @NonNull ChallengeViewController.ChallengeResponseListener userInteractionListener) {

    mAuthenticationChallenge = authenticationChallenge;
    mUserInteractionListener = userInteractionListener;
  }

  @Override
  public View createView(ViewGroup parent, Bundle savedInstanceState) {
    final View view = getHost().getLayoutInflater().inflate(
        R.layout.eaf_auth_challenge_user_credential_challenge_view, parent, false);
    bindViews(view);
    return view;
  }

  @Override
  public String getTitle() {
    return getHost().getActivity().getString(R.string.eaf_authenticate);
  }

  private void bindViews(View view) {
    final TextView descriptionView = (TextView) view.findViewById(R.id.eaf_auth_description);
    final EditText usernameView = (EditText) view.findViewById(R.id.eaf_auth_username);
    final EditText passwordView = (EditText) view.findViewById(R.id.eaf_auth_password);
    final Button submitButton = (Button) view.findViewById(R.id.eaf_auth_submit);
    // With no remote resource, the description keeps the text set in the layout.
    if (mAuthenticationChallenge.getRemoteResource() != null) {
      descriptionView.setText(
          getContext().getResources().getString(
              R.string.eaf_sign_into, mAuthenticationChallenge.getRemoteResource().getUri()
          )
      );
    }

    // Both fields share one watcher, and it rereads both fields each time, so an edit to either
    // field updates the button.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // For example, a username of "a" with an empty password keeps the button disabled, and
        // typing one password character enables it. The check runs only after an edit, so the
        // button keeps its layout state until the first change.
        submitButton.setEnabled(usernameView.getText().length() > 0 &&
            passwordView.getText().length() > 0);
      }
    };
    usernameView.addTextChangedListener(textWatcher);
    passwordView.addTextChangedListener(textWatcher);

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The text is taken exactly as typed, with no trimming, so spaces around a name or
        // password are part of the credential.
        final UserCredential userCredential =
            new UserCredential(usernameView.getText().toString(),
                passwordView.getText().toString());

        // Every click sends a new response, each carrying the field values at the moment of that
        // click.
        mUserInteractionListener.onResponse(new AuthenticationChallengeResponse(
            AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL,
            userCredential
        ));

      }
    });
  }
}
