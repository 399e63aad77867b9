// Stand-in for the mapping runtime's AuthenticationChallengeResponse, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

/**
 * A handler's answer: cancel, or go on with a credential, a self-signed response or a client
 * certificate.
 */
public class AuthenticationChallengeResponse {

  public enum Action {
    CANCEL, CONTINUE_WITH_CREDENTIAL, CONTINUE_WITH_SELF_SIGNED_RESPONSE, CONTINUE_AFTER_APPLYING_CLIENT_CERT
  }

  final Action mAction;
  final Object mParameter;

  public AuthenticationChallengeResponse(Action action, Object parameter) {
    mAction = action;
    mParameter = parameter;
  }
}
