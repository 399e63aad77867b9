/*
 * Serves Android's account framework with one working operation, adding an account. addAccount
 * answers with a bundle that holds an intent for the activity named by getAuthenticatorActivity,
 * and that intent carries the framework's response object so the activity can report the outcome.
 * editProperties, confirmCredentials, getAuthToken, getAuthTokenLabel and updateCredentials return
 * null, and hasFeatures answers false whatever features are asked for.
 */
package unnamed;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.esri.appframework.account.AccountAuthenticationActivity;

public class AccountAuthenticator extends AbstractAccountAuthenticator {
  /**
   * Kept from construction so that addAccount can build its intent against it.
   */
  private final Context mContext;

  public AccountAuthenticator(Context context) {
    super(context);
    mContext = context;
  }

  @Override
  public Bundle addAccount(
      AccountAuthenticatorResponse response,
      String accountType,
      String authTokenType,
      String[] requiredFeatures,
      Bundle options) {
    // Launch the authentication activity
    final Intent intent = new Intent(mContext, getAuthenticatorActivity());
    // The response travels with the intent, so the launched activity, not this method, completes
    // the request.
    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
    final Bundle bundle = new Bundle();
    // Returning the intent under KEY_INTENT, rather than an account result, tells the account
    // manager to start that activity.
    bundle.putParcelable(AccountManager.KEY_INTENT, intent);
    return bundle;
  }

  /**
   * Public and not final, so a subclass can point addAccount at a different activity.
   */
  @NonNull
  public Class<? extends Activity> getAuthenticatorActivity() {
    return AccountAuthenticationActivity.class;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
    return null;
  }

  @Override
  public Bundle confirmCredentials(
      AccountAuthenticatorResponse response, Account account, Bundle options) {
    return null;
  }

  @Override
  public Bundle getAuthToken(
      AccountAuthenticatorResponse response,
      Account account,
      String authTokenType,
      Bundle options) {
    return null;
  }

  @Override
  public String getAuthTokenLabel(String authTokenType) {
    return null;
  }

  @Override
  public Bundle updateCredentials(
      AccountAuthenticatorResponse response,
      Account account,
      String authTokenType,
      Bundle options) {
    return null;
  }

  @Override
  public Bundle hasFeatures(
      AccountAuthenticatorResponse response, Account account, String[] features) {
    final Bundle result = new Bundle();
    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
    return result;
  }
}
