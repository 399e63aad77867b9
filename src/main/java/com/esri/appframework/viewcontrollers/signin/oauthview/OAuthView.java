/*
 * Configures a JavaScript-enabled WebView to run a portal's OAuth sign-in. Both constructors
 * validate and store the portal URL, the client id, an optional redirect URI and an expiration,
 * then initWebView installs an OAuthWebClient and loads the authorization URL built from those
 * values. The error and load listeners can be set afterwards and are forwarded to the existing web
 * client. refreshAuthorization reloads the same authorization URL, and adding child views is
 * refused.
 */
package com.esri.appframework.viewcontrollers.signin.oauthview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.esri.arcgisruntime.security.OAuthTokenCredentialRequest;

import unnamed.OAuthErrorListener;
import unnamed.OAuthWebClient;
import unnamed.StringUtils;

/**
 * <p>View to present OAuth login to a portal. OAuthView is simply a WebView configured for an
 * Activity that loads the portal's OAuth authorization page.</p>
 */
public final class OAuthView extends WebView {

  /**
   * <p>Private constants and variables</p>
   */
  private static final String CLIENT_ID = "clientid";
  private static final String EMPTY_CLIENT_ID = "Client ID cannot be null or empty.";
  private static final String PORTAL_URL = "portalurl";
  private static final String EMPTY_PORTAL_URL = "Portal URL cannot be null or empty.";
  private static final String REDIRECT_URI = "redirect_uri";
  private static final String EXPIRATION = "expiration";
  /**
   * Fallback for the expiration attribute; the short constructor passes the same -1 as a literal.
   */
  private static final long DEFAULT_EXPIRATION = -1;
  private OAuthWebClient mWebViewClient;
  private final String mClientId, mPortalUrl;
  private final String mRedirectUri;
  private final long mExpiration;
  private final Activity mActivity;
  private OAuthErrorListener mListener = null;
  private OAuthWebClient.OAuthLoadListener mLoadListener = null;

  public OAuthView(Activity activity, String portalUrl, String clientId) {
    this(activity, portalUrl, clientId, null, -1);
  }

  public OAuthView(Activity activity, String portalUrl, String clientId, String redirectURI, long expiration) {
    super(activity);

    if (StringUtils.isEmpty(portalUrl)) {
      throw new IllegalArgumentException(EMPTY_PORTAL_URL);
    }
    mPortalUrl = portalUrl;

    if (StringUtils.isEmpty(clientId)) {
      throw new IllegalArgumentException(EMPTY_CLIENT_ID);
    }

    mClientId = clientId;
    mRedirectUri = redirectURI;
    mExpiration = expiration;

    mActivity = activity;

    initWebView();
  }

  /**
   * Reads settings from layout attributes matched by name ignoring case, so an attribute named
   * ClientID matches clientid. A null attribute set leaves every index at -1, so the client id
   * check throws.
   */
  public OAuthView(Context context, AttributeSet attrs) {
    super(context);

    int portalURLIndex = -1, clientIDIndex = -1, redirectURIIndex = -1, expirationIndex = -1;
    // loop over all the attributes and get the index of the
    // set attributes.
    if (attrs != null) {

      for (int i = 0; i < attrs.getAttributeCount(); i++) {

        String name = attrs.getAttributeName(i);

        if (CLIENT_ID.compareToIgnoreCase(name) == 0) {
          clientIDIndex = i;
        } else if (PORTAL_URL.compareToIgnoreCase(name) == 0) {
          portalURLIndex = i;
        } else if (REDIRECT_URI.compareToIgnoreCase(name) == 0) {
          redirectURIIndex = i;
        } else if (EXPIRATION.compareToIgnoreCase(name) == 0) {
          expirationIndex = i;
        }
      }
    }

    if (clientIDIndex == -1) {
      throw new IllegalArgumentException(EMPTY_CLIENT_ID);
    }
    mClientId = attrs.getAttributeValue(clientIDIndex);

    if (portalURLIndex == -1) {
      throw new IllegalArgumentException(EMPTY_PORTAL_URL);
    }
    mPortalUrl = attrs.getAttributeValue(portalURLIndex);

    // The redirect URI stays null when the attribute is absent, as with the short constructor.
    mRedirectUri = redirectURIIndex != -1 ? attrs.getAttributeValue(redirectURIIndex) : null;
    mExpiration = attrs.getAttributeIntValue(expirationIndex, (int) DEFAULT_EXPIRATION);

    // The context must be an Activity, otherwise this cast throws ClassCastException.
    mActivity = (Activity) context;

    initWebView();
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    // Every child is refused, so nothing can be layered over the sign-in page through this
    // overload.
    throw new UnsupportedOperationException("Additional views cannot be added to the OAuthView for security reasons.");
  }

  private void initWebView() {
    getSettings().setJavaScriptEnabled(true);
    getSettings().setBuiltInZoomControls(true);
    setFocusable(true);

    // The web client gets whatever mListener holds now, which is still null during construction; a
    // listener reaches the client only through setOAuthCompletedEventListener.
    mWebViewClient = new OAuthWebClient(this, mActivity, mPortalUrl, mClientId, mRedirectUri, mListener);
    setWebViewClient(mWebViewClient);

    loadAuthUrl(OAuthTokenCredentialRequest
        .getAuthorizationUrl(mPortalUrl, mClientId, mRedirectUri, mExpiration));
  }

  public void setOAuthCompletedEventListener(OAuthErrorListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Listener was null");
    }
    this.mListener = listener;
    if (mWebViewClient != null) {
      mWebViewClient.setListener(mListener);
    }
  }

  public void setLoadListener(OAuthWebClient.OAuthLoadListener loadListener) {
    mLoadListener = loadListener;
    if (mWebViewClient != null) {
      mWebViewClient.setLoadListener(mLoadListener);
    }
  }

  void loadAuthUrl(String url) {
    loadUrl(url);
  }

  /**
   * Refreshes the authorization
   */
  public void refreshAuthorization() {
    loadAuthUrl(OAuthTokenCredentialRequest
        .getAuthorizationUrl(mPortalUrl, mClientId, mRedirectUri, mExpiration));
  }
}
