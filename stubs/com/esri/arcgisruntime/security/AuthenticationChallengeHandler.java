// Stand-in for the mapping runtime's AuthenticationChallengeHandler, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

/**
 * Answers the challenges a secured portal or service raises. It is called on a background thread.
 */
public interface AuthenticationChallengeHandler {

  AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge);
}
