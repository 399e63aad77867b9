/*
 * Callback interface for SSL errors and OAuth sign-in results.
 */
package unnamed;

import android.webkit.SslErrorHandler;

public interface OAuthErrorListener {

  void onSslError(SslErrorHandler sslErrorHandler, Throwable error);

  void onOAuthResult(OAuthResultEvent resultDetails);

}
