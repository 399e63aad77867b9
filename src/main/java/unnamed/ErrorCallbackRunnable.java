/*
 * Wraps a deferred call to AcknowledgeCallback.handleError, capturing the owner, the error and the
 * recovery choice so the handling can run later as a Runnable.
 */
package unnamed;

import unnamed.FeatureItemTable.EditListener;

final class ErrorCallbackRunnable implements Runnable {
    public static Runnable create(AcknowledgeCallback owner, Throwable error, EditListener.RecoveryChoice callback) {
        return new ErrorCallbackRunnable(owner, error, callback);
    }
    private final AcknowledgeCallback owner;
    private final Throwable error;
    private final EditListener.RecoveryChoice callback;
    private ErrorCallbackRunnable(AcknowledgeCallback owner, Throwable error, EditListener.RecoveryChoice callback) {
        this.owner = owner;
        this.error = error;
        this.callback = callback;
    }
    @Override
    public void run() {
        // The stored error and callback are handed over exactly as captured.
        AcknowledgeCallback.handleError(owner, error, callback);
    }
}
