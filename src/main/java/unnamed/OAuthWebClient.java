package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.appframework.exceptions.InsufficientPortalUserLevelException;
import com.esri.appframework.exceptions.PublicPortalUserDeniedException;
import com.esri.appframework.exceptions.UnlicensedPortalUserException;
import com.esri.appframework.viewcontrollers.signin.oauthview.OAuthView;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.OAuthTokenCredentialRequest;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.common.util.concurrent.FutureCallback;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

/**
 * A {@link android.webkit.WebViewClient} used by {@link OAuthView} to make OAuth sign in happen.
 */
public class OAuthWebClient extends WebViewClient {

    /**
     * Tag used for this class's log output.
     */
    private static final String TAG = OAuthWebClient.class.getSimpleName();
    /**
     * Query parameter names and error values read from the OAuth redirect URI. The three error
     * values map to typed exceptions in reportAuthError.
     */
    private static final String URI_ERROR_PARAM = "error";
    private static final String URI_ERROR_DESCRIPTION_PARAM = "error_description";
    private static final String URI_CODE_PARAM = "code";
    private static final String URI_ERROR_INSUFFICIENT_USER_LEVEL = "insufficient_user_level";
    private static final String URI_ERROR_PUBLIC_ACCOUNT_DENIED = "public_account_access_denied";
    private static final String URI_ERROR_INVALID_REQUEST = "invalid_request";
    private static final String OAUTHVIEW_DEFAULT_ESRI_EMAIL = "support@vendor.example";
    /**
     * Credential dialogs allowed before the counter is next reset. The fourth HTTP auth challenge
     * reports "Unauthorized" instead of prompting.
     */
    private static final int MAX_OAUTH_TRIES = 3;

    private final String mPortalUrl;
    private final String mClientId;
    private final String mRedirectUri;
    private OAuthErrorListener mListener;
    private OAuthLoadListener mLoadListener;
    /**
     * Counts HTTP auth challenges since the last reset. resetOAuthDialogCounter replaces it rather
     * than zeroing it.
     */
    private AtomicInteger mOAuthDialogCounter;
    private Activity mActivity;
    private OAuthView mOAuthView;

    /**
     * Creates an OAuthWebClient.
     *
     * @param view        is the OAuthView to report results back to.
     * @param activity    is the Activity that the web view is a part of.
     * @param portalUrl   is the portal against which we are authenticating.
     * @param clientId    is the client ID to use to authenticate.
     * @param redirectUrl is the redirect URL to use to authenticate.
     * @param listener    is used to report results.
     */
    public OAuthWebClient(@NonNull final OAuthView view,
                          @NonNull final Activity activity,
                          @NonNull final String portalUrl,
                          @NonNull final String clientId,
                          final String redirectUrl,
                          final OAuthErrorListener listener) {
        // CookieManager is process-wide, so the cookie clearing below empties cookies for every
        // WebView in the app, not only this one. No earlier portal session carries into this
        // sign-in.
        mOAuthView = view;
        mActivity = activity;
        mPortalUrl = portalUrl;
        mClientId = clientId;
        mRedirectUri = redirectUrl;
        mListener = listener;

        // Remove all cookies before OAuthView is loaded.
        CookieManager.getInstance().removeAllCookie();

        // Reset the OAuthDialog counter when a new webview is created.
        resetOAuthDialogCounter();
    }

    /**
     * Updates the OAuthErrorListener.
     *
     * @param listener the new OAuthErrorListener.
     */
    public void setListener(final OAuthErrorListener listener) {
        mListener = listener;
    }

    /**
     * Sets the OAuthLoadListener.
     *
     * @param loadListener the new OAuthLoadListener.
     */
    public void setLoadListener(final OAuthLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // super runs first. The load listener is optional and can be replaced at any time through
        // setLoadListener.
        super.onPageStarted(view, url, favicon);
        if (mLoadListener != null) {
            mLoadListener.onLoadStarted(view, url, favicon);
        }
    }

    /**
     * Controls when the WebView follows to a URL.
     *
     * @param view is the web view.
     * @param url  is the URL to be loaded.
     * @return true if we should override the display.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Stays false when the URL has no scheme or handling throws, so the WebView then loads the
        // URL itself.
        boolean handled = false;

        // Reset the credential dialog counter on every page.
        resetOAuthDialogCounter();

        // Any exception from parsing, handling or sending email, such as a URISyntaxException from
        // a malformed mailto address, is reported to mListener instead of escaping the WebView
        // callback.
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            if (scheme == null) {
                if (mListener != null) {
                    final OAuthResultEvent event;
                    final Exception e = new IOException(
                            mActivity.getString(R.string.eaf_invalid_schema_format, uri.toString()));
                    event = new OAuthResultEvent(mOAuthView, e);
                    mListener.onOAuthResult(event);
                }
            } else if (scheme.startsWith("http")) {
                // Covers both http and https. Only a URL carrying an auth code is consumed here.
                // Other pages return false and keep loading, while error and missing-code results
                // are still reported.
                handled = handleHttpUrl(uri);
            } else {
                if (matchesRedirectUri(uri)) {
                    // The return value is ignored because every non-http scheme is consumed below.
                    handleHttpUrl(uri);
                } else if (scheme.startsWith("mailto")) {
                    sendEmail(uri);
                }
                // Unknown schemes are consumed too, so the WebView never tries to load them.
                handled = true;
            }
        } catch (Exception e) {
            if (mListener != null) {
                final OAuthResultEvent event = new OAuthResultEvent(mOAuthView, e);
                mListener.onOAuthResult(event);
            }
        }

        return handled;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                final String failingUrl) {
        // The failure is reported as the OAuth result first, then forwarded to the load listener.
        // Either listener may be absent.
        if (mListener != null) {
            final OAuthResultEvent event;
            final Exception e = new IOException(description, null);
            event = new OAuthResultEvent(mOAuthView, e);
            mListener.onOAuthResult(event);
        }

        if (mLoadListener != null) {
            mLoadListener.onLoadError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                   final SslError error) {
        // The SslErrorHandler is passed on, so mListener decides whether to proceed or cancel. The
        // SslError text becomes the cause message.
        if (mListener != null) {
            final SSLException ex = new SSLException(new Exception(error.toString(), null));
            mListener.onSslError(handler, ex);
        }
    }

    /**
     * Is this if we are being prompted for credentials. This is most likely to happen for challenge
     * cases. We'll try to show a credentials dialog so that the user can sign in.
     *
     * @param view     is the WebView.
     * @param handler  performs the authentication challenge.
     * @param host     the host requiring authentication.
     * @param realm    the realm for the credentials.
     */
    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
                                          final String host, final String realm) {

        // Cancel and prompt an error if more than 3 tries happen.
        if (mOAuthDialogCounter.incrementAndGet() > MAX_OAUTH_TRIES) {
            handler.cancel();
            final OAuthResultEvent event =
                    new OAuthResultEvent(mOAuthView, new IOException("Unauthorized"));
            mListener.onOAuthResult(event);
            return;
        }

        showCredentialDialog(new FutureCallback<UserCredential>() {
            @Override
            public void onSuccess(UserCredential credential) {
                // Proceeds with whatever was typed. The sign-in button stays disabled until both
                // fields are non-empty.
                handler.proceed(credential.getUsername(), credential.getPassword());
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // The challenge is cancelled before the failure is reported.
                handler.cancel();
                final OAuthResultEvent event =
                        new OAuthResultEvent(mOAuthView, new IOException(t.getMessage()));
                mListener.onOAuthResult(event);
            }
        });
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        Log.d("OAuthView", "Page loaded.");
        if (mLoadListener != null) {
            mLoadListener.onLoadFinished(view, url);
        }
    }

    /**
     * Determines if the redirect URI matches the one passed to this client.
     *
     * @param uri is the URL to compare.
     * @return true if the passed in URL's scheme matches the one we received as a parameter.
     */
    private boolean matchesRedirectUri(@NonNull final Uri uri) {
        return mRedirectUri != null && mRedirectUri.contains(uri.getScheme());
    }

    /**
     * Called in response to URIs starting with http: or https:. These would typically be
     * received in response to the challenge for creds, or in response to the authorization code
     * request if that was done using the WebView.
     *
     * @param uri is the URL to load.
     * @return true if we should override the display.
     */
    private boolean handleHttpUrl(@NonNull final Uri uri) {
        boolean handled = false;
        // Order matters: an error with a description wins over a code. A URI with neither is
        // reported as missing a code. Only the code branch returns true.
        if (hasAuthError(uri)) {
            reportAuthError(uri);
        } else if (hasAuthCode(uri)) {
            requestToken(uri);
            handled = true;
        } else {
            reportMissingCode(uri);
        }
        return handled;
    }

    /**
     * Exchanges the supplied auth code for an OAuthTokenCredential. The result is reported to
     * mListener.
     *
     * @param uri is the redirect URI containing the auth code.
     */
    private void requestToken(@NonNull final Uri uri) {
        // Asynchronous. The code is exchanged for a token, and the result reaches mListener later,
        // after shouldOverrideUrlLoading has already returned.
        FutureUtils.addCallback(
                new OAuthTokenCredentialRequest(
                        mPortalUrl,
                        null,
                        mClientId,
                        mRedirectUri,
                        getCodeParam(uri)
                ).executeAsync(),
                new FutureCallback<OAuthTokenCredential>() {
                    @Override
                    public void onSuccess(OAuthTokenCredential credential) {
                        if (mListener != null) {
                            final OAuthResultEvent event =
                                    new OAuthResultEvent(mOAuthView, credential);
                            mListener.onOAuthResult(event);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        if (mListener != null) {
                            final OAuthResultEvent event =
                                    new OAuthResultEvent(mOAuthView, new Exception(t.getMessage()));
                            mListener.onOAuthResult(event);
                        }
                    }
                });
    }

    /**
     * @param uri a URI containing an error parameter.
     * @return the error value from a URI like host.com#with?error=someText.
     */
    private String getErrorParam(@NonNull final Uri uri) {
        // Uri.getQueryParameter reads only the query part of the URI and returns null when the
        // parameter is absent.
        return uri.getQueryParameter(URI_ERROR_PARAM);
    }

    /**
     * @param uri a URI containing an error description parameter.
     * @return the error description value from a URI like host.com#with?error_description=someText.
     */
    private String getErrorDescriptionParam(@NonNull final Uri uri) {
        return uri.getQueryParameter(URI_ERROR_DESCRIPTION_PARAM);
    }

    /**
     * @param uri a URI containing a code parameter.
     * @return the code parameter from a URI like host.com#with?code=valueForCode.
     */
    private String getCodeParam(@NonNull final Uri uri) {
        return uri.getQueryParameter(URI_CODE_PARAM);
    }

    /**
     * @param uri is the URI with the parameter.
     * @return true if the URI contains an authorization code.
     */
    private boolean hasAuthCode(@NonNull final Uri uri) {
        return !StringUtils.isEmpty(getCodeParam(uri));
    }

    /**
     * @param uri an uri with an error and error description
     * @return true if the URI contains an error and error description.
     */
    private boolean hasAuthError(@NonNull final Uri uri) {
        // Both values must be non-empty. An error without a description is not treated as an error
        // and falls through to the code check.
        return !StringUtils.isEmpty(getErrorParam(uri)) &&
                !StringUtils.isEmpty(getErrorDescriptionParam(uri));
    }

    /**
     * Makes a best effort at extracting any error and error description parameters from a
     * URI and notify listeners that there has been an error.
     *
     * @param uri the URI to get the error and error description parameters from.
     */
    private void reportAuthError(@NonNull final Uri uri) {
        if (mListener != null) {
            final Exception e;
            final String error = getErrorParam(uri);
            // Known error values map to typed exceptions with localized messages. invalid_request
            // is reported as an unlicensed user. Any other value carries the server's description.
            if (URI_ERROR_INSUFFICIENT_USER_LEVEL.equals(error)) {
                e = new InsufficientPortalUserLevelException(
                        mActivity.getString(R.string.eaf_sign_in_invalid_user_insufficient_user_level));
            } else if (URI_ERROR_PUBLIC_ACCOUNT_DENIED.equals(error)) {
                e = new PublicPortalUserDeniedException(
                        mActivity.getString(R.string.eaf_public_account_not_supported));
            } else if (URI_ERROR_INVALID_REQUEST.equals(error)) {
                e = new UnlicensedPortalUserException(mActivity.getString(R.string.eaf_license_expired));
            } else {
                // Non-empty here, since hasAuthError checked it before this method was called.
                final String errorDescription = getErrorDescriptionParam(uri);
                e = new IOException(errorDescription, null);
            }
            final OAuthResultEvent event = new OAuthResultEvent(mOAuthView, e);
            mListener.onOAuthResult(event);
        }
    }

    /**
     * Notifies listeners that the authorization code is missing from the URI in error.
     *
     * @param uri the URI with an error code.
     */
    private void reportMissingCode(@NonNull final Uri uri) {
        if (mListener != null) {
            final OAuthResultEvent event;
            final Exception e = new IOException(
                    mActivity.getString(R.string.eaf_authorization_code_not_found_format, uri.toString()));
            event = new OAuthResultEvent(mOAuthView, e);
            mListener.onOAuthResult(event);
        }
    }

    /**
     * Shows a credential prompt so that the user can log in.
     *
     * @param callback that is notified of success or failure.
     */
    private void showCredentialDialog(final FutureCallback<UserCredential> callback) {
        final AlertDialog.Builder authDialogBuilder = new AlertDialog.Builder(mActivity);
        final LayoutInflater inflater = mActivity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.cred_dialog, null);
        final EditText usernameText = layout.findViewById(R.id.eaf_auth_username);
        final EditText passwordText = layout.findViewById(R.id.eaf_auth_password);
        // The counter was already incremented for this challenge. A value above 1 means an earlier
        // prompt since the last reset did not get through, so the error message is shown.
        if (mOAuthDialogCounter.get() > 1) {
            final TextView errorMsgTextView = layout.findViewById(R.id.auth_error_message);
            errorMsgTextView.setText(R.string.eaf_error_signing_in);
            errorMsgTextView.setVisibility(View.VISIBLE);
        }
        // One instance is shared by the cancel button and by cancelling the dialog, so both report
        // the same "user denied" failure.
        final Throwable cancellationException = new RuntimeException("user denied");

        final AlertDialog dialog = authDialogBuilder
                .setPositiveButton(R.string.eaf_sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final UserCredential credential = new UserCredential(
                                usernameText.getText().toString(),
                                passwordText.getText().toString()
                        );
                        callback.onSuccess(credential);
                    }
                })
                .setNegativeButton(R.string.eaf_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onFailure(cancellationException);
                    }
                })
                .setView(layout)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        callback.onFailure(cancellationException);
                    }
                })
                .show();

        // Add a listener on the credential inputs to enable or disable the sign in button based on the input.
        // This is needed to stop the user from being able to try to log in with empty credentials.
        final Runnable updateLogInButtonState = new Runnable() {
            @Override
            public void run() {
                // getButton returns null before show(), so this runnable may only run after the
                // dialog above has been shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(usernameText.getText().length() > 0 && passwordText.getText().length() > 0);
            }
        };
        // One watcher serves both fields, and any edit re-checks both lengths.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLogInButtonState.run();
            }
        };
        usernameText.addTextChangedListener(textWatcher);
        passwordText.addTextChangedListener(textWatcher);

        // Set the enabled state of the log in button.
        updateLogInButtonState.run();
    }

    /**
     * Sends an email when the WebView navigates to a mailto: link.
     */
    private void sendEmail(@NonNull final Uri uri) throws URISyntaxException {
        // Values used when constructing the email.
        String subject =
                mActivity.getResources().getString(R.string.eaf_oauthview_email_subject);
        String body = mActivity.getResources().getString(R.string.eaf_oauthview_email_body);
        // These are defaults for when the mailto URI does not override them. The default recipient
        // list holds one address.
        String[] to = new String[]{OAUTHVIEW_DEFAULT_ESRI_EMAIL};
        String[] cc = null;
        String[] bcc = null;

        // Title for chooser that asks what app to use to send email.
        final String chooserTitle =
                mActivity.getResources().getString(R.string.eaf_oauthview_action_chooser_title);

        // Parse the email address and or params, as necessary.
        final String uriString = uri.toString().substring("mailto:".length());
        final URI parsedUri = new URI(uriString);

        // Parse the list of recipients, as appropriate.
        if (parsedUri.getPath() != null && !parsedUri.getPath().isEmpty()) {
            to = parsedUri.getPath().split(",");
        }

        final String query = parsedUri.getQuery();
        if (query != null) {
            // Parse out the other known fields:
            final String[] parts = query.split("&");
            for (final String part : parts) {
                // Only pairs with exactly one '=' are used, so "body=a=b" or a bare key is
                // skipped. Keys match case-insensitively, and unknown keys are ignored. getQuery
                // has already percent-decoded the values.
                final String[] keyvalue = part.split("=");
                if (keyvalue.length == 2) {
                    if ("subject".equalsIgnoreCase(keyvalue[0])) {
                        subject = keyvalue[1];
                    } else if ("body".equalsIgnoreCase(keyvalue[0])) {
                        body = keyvalue[1];
                    } else if ("cc".equalsIgnoreCase(keyvalue[0])) {
                        cc = keyvalue[1].split(",");
                    } else if ("bcc".equalsIgnoreCase(keyvalue[0])) {
                        bcc = keyvalue[1].split(",");
                    }
                }
            }
        }

        // Any app handling plain text can be offered. createChooser always asks rather than using
        // a default app.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // CC and BCC are added only when the URI supplied them.
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        if (bcc != null) {
            intent.putExtra(Intent.EXTRA_BCC, bcc);
        }

        mActivity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Resets OAuthDialog counter.
     */
    private void resetOAuthDialogCounter() {
        // The retry limit counts challenges since construction or the last intercepted navigation.
        mOAuthDialogCounter = new AtomicInteger(0);
    }

    /**
     * Listens for events loading pages in the webview.
     */
    public interface OAuthLoadListener {
        /**
         * Called when the WebView has started to load the HTML.
         *
         * @param view    the WebView loading the page.
         * @param url     the URL for the webpage.
         * @param favicon the favicon for the webpage.
         */
        void onLoadStarted(WebView view, String url, Bitmap favicon);

        /**
         * Called when a webpage has finished loading.
         *
         * @param view the WebView that loaded the page.
         * @param url  the URL for the webpage.
         */
        void onLoadFinished(WebView view, String url);

        /**
         * Called when a webpage has encountered an error attempting to load.
         *
         * @param view        the WebView that received the error.
         * @param errorCode   an int representing the error.
         * @param description a description of the problem.
         * @param failingUrl  the url of the request that received the error.
         */
        void onLoadError(WebView view, int errorCode, String description, String failingUrl);
    }
}
