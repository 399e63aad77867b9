package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.security.AuthenticationChallenge;

/**
 * Each call builds a new controller. owningUrl and clientId are used only for OAuth challenges.
 */
public class ChallengeViewControllerFactory {

    /**
     * Creates a {@link ChallengeViewController} specific to the {@link AuthenticationChallenge}
     *
     * @param challenge     The challenge given by the server.
     * @param owningUrl     The URL of the system owning the resource.
     * @param clientId      Optional parameter specifying the clientId to be used with OAuth
     * @param resultListener When finished, result is passed to this listener
     * @return {@link BaseChallengeViewController}
     */
    public ChallengeViewController createChallengeController(@NonNull AuthenticationChallenge challenge,
                                                             @NonNull String owningUrl, @NonNull String clientId,
                                                             @NonNull ChallengeViewController.ChallengeResponseListener resultListener) {
        // Every supported type must map to a BaseChallengeViewController subclass.
        BaseChallengeViewController challengeViewController;

        // Create the appropriate ChallengeViewController based on the AuthenticationChallenge.Type passed into this
        // method. In the case of unsupported types, throw an IllegalArgumentException.
        switch (challenge.getType()) {
            case USER_CREDENTIAL_CHALLENGE:
                challengeViewController = new UserCredentialChallengeController(challenge, resultListener);
                break;

            // ChallengeHandler cancels OAuth challenges itself, so it never hands this case to a
            // presenter.
            case OAUTH_CREDENTIAL_CHALLENGE:
                challengeViewController = new OAuthChallengeController(owningUrl, clientId, resultListener);
                break;

            case SELF_SIGNED_CHALLENGE:
                challengeViewController = new SelfSignedChallengeController(challenge, resultListener);
                break;

            case CERTIFICATE_CHALLENGE:
                challengeViewController = new CertificateChallengeViewController(challenge, resultListener);
                break;

            default:
                throw new IllegalArgumentException("AuthenticationChallenge is an unsupported type: " + challenge.getType());
        }

        return challengeViewController;
    }
}
