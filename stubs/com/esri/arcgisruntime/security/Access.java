// Stand-in portal's sign-in checks, written from the app's calls (the runtime is not served); not runtime API.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.PortalFolder;

import java.net.URI;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * How a secured portal or service of the stand-in checks its caller: the given credential, else
 * the cached one for the host (for a service federated with the portal, any cached one), is
 * checked against the folder's users; when none fits, the challenge handler is asked (again after
 * each refused credential) until it cancels. The challenge is an OAuth one when an OAuth
 * configuration names the host and the portal supports OAuth, else a user-credential one.
 */
public final class Access {

  private static final Set<String> TRUSTED_HOSTS = new HashSet<>();

  private Access() {
  }

  /**
   * Returns the credential that signed in, or null for an anonymous caller where that is allowed.
   */
  public static Credential signIn(RemoteResource resource, String url, Credential given, boolean required,
      boolean federated) {
    Credential candidate = given != null ? given : AuthenticationManager.CredentialCache.get(url);
    if (candidate == null && federated) {
      candidate = AuthenticationManager.CredentialCache.any();
    }
    int failures = 0;
    while (true) {
      RuntimeException error;
      if (candidate != null) {
        if (candidate.verifiedUser() != null) {
          AuthenticationManager.CredentialCache.put(url, candidate);
          return candidate;
        }
        failures++;
        error = Errors.auth(Errors.NOT_AUTHORIZED);
      } else if (!required) {
        return null;
      } else {
        error = Errors.auth(Errors.TOKEN_REQUIRED);
      }
      AuthenticationChallenge.Type type = AuthenticationManager.hasOAuthConfiguration(url)
          && PortalFolder.bool(PortalFolder.portal(), "supportsOAuth", false)
          ? AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE
          : AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE;
      AuthenticationChallengeResponse response = ask(type, resource, url, federated, failures, error);
      if (response == null || response.mAction != AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
          || !(response.mParameter instanceof Credential)) {
        throw error;
      }
      candidate = (Credential) response.mParameter;
    }
  }

  /**
   * The folder user name a credential signs in as, or null.
   */
  public static String username(Credential credential) {
    return credential == null ? null : credential.verifiedUser();
  }

  /**
   * For a service the folder marks "selfSigned" or "certificate": raises that challenge unless the
   * host is trusted or a client key store is set, and fails unless the handler accepts.
   */
  public static void checkCertificate(RemoteResource resource, String url, String kind) {
    String host = host(url);
    if ("selfSigned".equals(kind)) {
      synchronized (TRUSTED_HOSTS) {
        if (TRUSTED_HOSTS.contains(host)) {
          return;
        }
      }
      RuntimeException error = Errors.error(Errors.CERTIFICATE, "The certificate of " + host + " is not trusted.", null);
      AuthenticationChallengeResponse response =
          ask(AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE, resource, url, false, 0, error);
      if (response == null || response.mAction != AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE
          || !(response.mParameter instanceof SelfSignedResponse) || !((SelfSignedResponse) response.mParameter).mTrust) {
        throw error;
      }
      if (((SelfSignedResponse) response.mParameter).mRemember) {
        synchronized (TRUSTED_HOSTS) {
          TRUSTED_HOSTS.add(host);
        }
      }
    } else if ("certificate".equals(kind) && AuthenticationManager.sKeyStore == null) {
      RuntimeException error = Errors.error(Errors.CERTIFICATE, host + " requires a client certificate.", null);
      AuthenticationChallengeResponse response =
          ask(AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE, resource, url, false, 0, error);
      if (response == null || response.mAction != AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT
          || AuthenticationManager.sKeyStore == null) {
        throw error;
      }
    }
  }

  /** One challenge at a time: the handler answers each before the next is asked. */
  private static synchronized AuthenticationChallengeResponse ask(AuthenticationChallenge.Type type, RemoteResource resource,
      String url, boolean federated, int failures, Exception error) {
    AuthenticationChallengeHandler handler = AuthenticationManager.getAuthenticationChallengeHandler();
    if (handler == null) {
      return null;
    }
    return handler.handleChallenge(new AuthenticationChallenge(type, resource, owningSystem(url), federated, failures, error));
  }

  static String host(String url) {
    try {
      String host = new URI(url.trim()).getHost();
      return host == null ? url.toLowerCase(Locale.ROOT) : host.toLowerCase(Locale.ROOT);
    } catch (Exception e) {
      return String.valueOf(url).toLowerCase(Locale.ROOT);
    }
  }

  private static String owningSystem(String url) {
    try {
      URI uri = new URI(url.trim());
      return uri.getScheme() + "://" + uri.getAuthority();
    } catch (Exception e) {
      return url;
    }
  }
}
