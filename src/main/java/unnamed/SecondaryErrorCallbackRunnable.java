/*
 * Wraps a deferred call to StatusUpdateCallback.handleError, capturing the owner, the error and
 * the recovery choice so the handling can run later as a Runnable.
 */
package unnamed;

import unnamed.FeatureItemTable.EditListener;

final class SecondaryErrorCallbackRunnable implements Runnable {
    public static Runnable create(StatusUpdateCallback owner, Throwable error, EditListener.RecoveryChoice callback) {
        return new SecondaryErrorCallbackRunnable(owner, error, callback);
    }
    private final StatusUpdateCallback owner;
    private final Throwable error;
    private final EditListener.RecoveryChoice callback;
    private SecondaryErrorCallbackRunnable(StatusUpdateCallback owner, Throwable error, EditListener.RecoveryChoice callback) {
        this.owner = owner;
        this.error = error;
        this.callback = callback;
    }
    @Override
    public void run() {
        // The stored error and callback are handed over exactly as captured.
        StatusUpdateCallback.handleError(owner, error, callback);
    }
}
