package unnamed;

import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helper class for permission requests.
 */
public class PermissionRequester {
  public interface PermissionCallback {
    void onResult(Boolean[] permissionResults);
  }

  private static final int IGNORE_REQUEST_CODE = -1;
  private static final int SNACKBAR_DURATION = 4000;

  /**
   * Handle a set of permission requests and find out when all results are available.
   * @param permissionHandler permission handler
   * @param permissions       array of permissions requests
   * @param callback          callback will be called with array of results
   */
  public static void requestPermissions(@NonNull PermissionHandler permissionHandler, @NonNull String [] permissions, final PermissionCallback callback) {
    // Counts outstanding results. The callback fires at most once, when the last decrement reaches
    // zero, so an empty array means it is never called.
    final AtomicInteger counter = new AtomicInteger(permissions.length);
    final Boolean [] results = new Boolean[permissions.length];
    // Each index has one granted and one denied runnable and should be reported exactly once. An
    // extra report brings the count to zero early and leaves other entries null.
    Runnable [] permissionGrantedCallbacks = new Runnable[permissions.length];
    Runnable [] permissionDeniedCallbacks = new Runnable[permissions.length];

    for (int z = 0; z < permissions.length; z++) {
      final int y = z;
      permissionGrantedCallbacks[y] = new Runnable() {
        @Override
        public void run() {
          results[y] = Boolean.TRUE;
          // AtomicInteger keeps the count correct if results arrive on different threads.
          if (counter.decrementAndGet() == 0) {
            // The callback must be non-null by the time the last result arrives.
            callback.onResult(results);
          }
        }
      };
      permissionDeniedCallbacks[y] = new Runnable() {
        @Override
        public void run() {
          results[y] = Boolean.FALSE;
          if (counter.decrementAndGet() == 0) {
            callback.onResult(results);
          }
        }
      };
    }

    permissionHandler.handlePermissions(
            permissions,
            permissionGrantedCallbacks,
            permissionDeniedCallbacks);
  }
}
