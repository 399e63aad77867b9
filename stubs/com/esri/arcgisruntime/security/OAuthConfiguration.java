// Stand-in for the mapping runtime's OAuthConfiguration, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Says that a portal signs in with OAuth: its secured requests then raise OAuth challenges.
 */
public class OAuthConfiguration {

  final String mPortalUrl;
  final String mClientId;
  final String mRedirectUri;

  public OAuthConfiguration(String portalUrl, String clientId, String redirectUri) throws MalformedURLException {
    new URL(portalUrl);
    mPortalUrl = portalUrl;
    mClientId = clientId;
    mRedirectUri = redirectUri;
  }
}
