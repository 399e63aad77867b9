package unnamed;

import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;

/**
 * Filtering {@link AuthenticationChallengeHandler} implementation that cancels
 * {@link AuthenticationChallenge.Type#USER_CREDENTIAL_CHALLENGE} and {@link AuthenticationChallenge.Type#OAUTH_CREDENTIAL_CHALLENGE}
 * challenges and passes all other challenges to the wrapped handler.
 */
public class FilteringChallengeHandler implements AuthenticationChallengeHandler {

    private final AuthenticationChallengeHandler mWrappedHandler;

    /**
     * A null wrapped handler makes every challenge end in CANCEL.
     */
    public FilteringChallengeHandler(AuthenticationChallengeHandler wrappedHandler) {
        mWrappedHandler = wrappedHandler;
    }

    @Override
    public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge authenticationChallenge) {
        // User credential and OAuth challenges never reach the wrapped handler; they are always
        // cancelled here.
        return shouldDelegate(authenticationChallenge) ? mWrappedHandler.handleChallenge(authenticationChallenge) : createCancelResponse();
    }

    private boolean shouldDelegate(AuthenticationChallenge authenticationChallenge) {
        // Pass through all challenge types except user credential and OAuth challenges to the wrapped instance.
        return (mWrappedHandler != null) &&
                authenticationChallenge.getType() != AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE &&
                authenticationChallenge.getType() != AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE;
    }

    /**
     * A new CANCEL response with no credential on each call.
     */
    private AuthenticationChallengeResponse createCancelResponse() {
        return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
    }
}
