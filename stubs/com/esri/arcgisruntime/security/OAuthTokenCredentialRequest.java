// Stand-in for the mapping runtime's OAuthTokenCredentialRequest, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.Tasks;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Exchanges an authorization code for a token. The stand-in has no OAuth server: a code is valid
 * when a user of the folder's users.json carries it as "oauthCode".
 */
public class OAuthTokenCredentialRequest {

  private static final long DEFAULT_EXPIRATION_MINUTES = TimeUnit.DAYS.toMinutes(14);

  private final String mPortalUrl;
  private final String mClientId;
  private final String mCode;

  public OAuthTokenCredentialRequest(String portalUrl, RequestConfiguration requestConfiguration, String clientId,
      String redirectUri, String authorizationCode) {
    mPortalUrl = portalUrl;
    mClientId = clientId;
    mCode = authorizationCode;
  }

  public ListenableFuture<OAuthTokenCredential> executeAsync() {
    return Tasks.submit(new Callable<OAuthTokenCredential>() {
      @Override
      public OAuthTokenCredential call() {
        if (mPortalUrl == null || mClientId == null || mClientId.isEmpty()) {
          throw Errors.invalid("A portal URL and a client id are required.");
        }
        for (JsonElement user : PortalFolder.list("users.json")) {
          String code = PortalFolder.string(user.getAsJsonObject(), "oauthCode");
          if (code != null && code.equals(mCode)) {
            long expires = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(DEFAULT_EXPIRATION_MINUTES);
            return new OAuthTokenCredential(PortalFolder.string(user.getAsJsonObject(), "username"), expires);
          }
        }
        throw Errors.auth("Invalid authorization code");
      }
    });
  }

  /**
   * The portal's authorization page for the client; it redirects to redirectUri with a code.
   */
  public static String getAuthorizationUrl(String portalUrl, String clientId, String redirectUri, long expiration) {
    String base = portalUrl.endsWith("/") ? portalUrl.substring(0, portalUrl.length() - 1) : portalUrl;
    return base + "/sharing/rest/oauth2/authorize?client_id=" + encode(clientId) + "&response_type=code"
        + "&expiration=" + expiration + "&redirect_uri=" + encode(redirectUri);
  }

  private static String encode(String text) {
    try {
      return URLEncoder.encode(String.valueOf(text), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
