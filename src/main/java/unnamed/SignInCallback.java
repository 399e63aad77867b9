package unnamed;

import android.support.annotation.NonNull;

/**
 * Receives the outcome of a sign-in: the signed-in account, or the error that stopped it.
 */
public interface SignInCallback {

    void onSignedIn(@NonNull PortalAccount account);

    /**
     * @param account the account that failed to sign in, or null when no account was created
     * @param error   the sign-in failure
     */
    void onSignInError(PortalAccount account, @NonNull Throwable error);
}
