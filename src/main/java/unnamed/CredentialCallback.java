/*
 * Callback pair that reports either a runtime credential that was obtained or the failure that
 * prevented it.
 */
package unnamed;

import com.esri.arcgisruntime.security.Credential;

public interface CredentialCallback {
  void onCredentialReceived(Credential credential);

  void onError(Throwable error);
}
