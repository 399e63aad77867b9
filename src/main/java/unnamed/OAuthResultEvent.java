package unnamed;

import com.esri.appframework.viewcontrollers.signin.oauthview.OAuthView;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.util.EventObject;
import java.util.concurrent.CancellationException;

/**
 * Result of an OAuth sign-in. The public constructors set either the credential or the exception,
 * never both.
 */
public final class OAuthResultEvent extends EventObject {

  /**
   * Text contained in the error message when the user cancels the sign-in.
   */
  public static final String CANCELLATION_MESSAGE = "user denied";
  private final OAuthTokenCredential mCredential;
  private final Exception mException;

  /**
   * Returns the same object as source, typed through getView.
   */
  @Override public Object getSource() {
    return getView();
  }

  protected OAuthResultEvent(OAuthView source, OAuthTokenCredential credential) {
    this(source, credential, null);
  }

  protected OAuthResultEvent(OAuthView source, Exception exception) {
    this(source, null, exception);
  }

  private OAuthResultEvent(OAuthView source, OAuthTokenCredential credential,
      Exception exception) {
    super(source);
    mCredential = credential;
    mException = exception;
  }

  public OAuthView getView() {
    return (OAuthView) source;
  }

  /**
   * Cancellation is detected by a case-sensitive substring match; an exception with a null message
   * is not treated as a cancellation.
   */
  public boolean isCancelled() {
    return mException != null &&
        mException.getMessage() != null && mException.getMessage().contains(CANCELLATION_MESSAGE);
  }

  /**
   * Returns null on success and a CancellationException carrying the same message on cancel. Other
   * errors are returned unchanged.
   */
  public Throwable getError() {
    return mException == null ? null
        : mException.getMessage() != null && mException.getMessage().contains(CANCELLATION_MESSAGE)
        ? new CancellationException(mException.getMessage())
        : mException;
  }

  public OAuthTokenCredential getCredential() {
    return mCredential;
  }
}
