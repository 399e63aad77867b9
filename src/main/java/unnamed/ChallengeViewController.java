package unnamed;

import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;

public interface ChallengeViewController extends ViewController {

    /**
     * BaseChallengeViewController implements this as a CANCEL response carrying no credential.
     */
    AuthenticationChallengeResponse getCancelResponse();

    /**
     * A ChallengeResponseListener is notified of response generated through end-user interaction with a challenge.
     */
    interface ChallengeResponseListener {

        /**
         * Invoked with the challenge result.
         *
         * @param response An AuthenticationChallengeResponse describing the actions taken by the end-user.
         */
        void onResponse(AuthenticationChallengeResponse response);
    }
}
