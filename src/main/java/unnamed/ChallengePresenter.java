package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.security.AuthenticationChallenge;

/**
 * Interface used to present a user interface appropriate for the specific {@link AuthenticationChallenge}.
 */
public interface ChallengePresenter {

    /**
     * Present the user interface specific to the {@link AuthenticationChallenge}.
     *
     * @param challenge     The challenge given by the server.
     * @param remoteOwner   The URL of the system owning the resource.
     * @param clientId      Optional parameter specifying the clientId to be used with OAuth
     * @param resultListener The listener that is called once the user agent has prompted the user
     *                      to respond to the challenge.
     */
    void presentChallenge(@NonNull AuthenticationChallenge challenge,
                          String remoteOwner, String clientId,
                          @NonNull ChallengeViewController.ChallengeResponseListener resultListener);
}
