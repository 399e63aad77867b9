package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The process-wide event bus: one otto {@link Bus} whose {@code @Subscribe} methods are called on
 * the main thread. Events posted from another thread are handed to the main thread first.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Bus mBus = new Bus(ThreadEnforcer.ANY);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Otto refuses to unregister an object it does not hold; the callers pair register and
    // unregister loosely (a view may unregister on detach without having registered).
    private final Set<Object> mRegistered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (mRegistered.add(subscriber)) {
            mBus.register(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        if (mRegistered.remove(subscriber)) {
            mBus.unregister(subscriber);
        }
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBus.post(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBus.post(event);
                }
            });
        }
    }
}
