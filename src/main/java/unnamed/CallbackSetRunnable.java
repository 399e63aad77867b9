/*
 * Runnable that defers a call to PresenterCallbacks.notifyCallbacks with the callback and set
 * captured at creation, so the notification can be posted elsewhere and run later.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Set;

final class CallbackSetRunnable implements Runnable {
    private final FutureCallback callback;
    private final Set set;

    private CallbackSetRunnable(FutureCallback callback, Set set) {
        this.callback = callback;
        this.set = set;
    }

    public static Runnable create(FutureCallback callback, Set set) {
        return new CallbackSetRunnable(callback, set);
    }

    @Override
    public void run() {
        PresenterCallbacks.notifyCallbacks(this.callback, this.set);
    }
}
