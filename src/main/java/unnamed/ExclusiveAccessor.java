package unnamed;

import android.support.annotation.NonNull;

import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for exclusive access around an object.
 *
 * ExclusiveAccessor is constructed with the object at initialization.
 * Attempts to access the object must include the code to perform
 * when the object is accessed. It will run the code if it has
 * exclusive access.
 *
 */

public class ExclusiveAccessor<T> {

  private final T mLock;
  private final AtomicBoolean mAccessible;
  private final Deque<Callback2<T>> mWaitingFunctions;

  /**
   * Constructor for the ExclusiveAccessor class.
   *
   * @param lock Monitor object to use for the lock.
   */
  public ExclusiveAccessor(@NonNull T lock) {
    mLock = lock;
    // Starts free, so the first request runs at once.
    mAccessible = new AtomicBoolean(true);
    mWaitingFunctions = new LinkedList<>();
  }

  /**
   * Request exclusive access with the function to run when
   * exclusive access is given. If not immediately given,
   * the function is held back until access to the
   * object is released.
   */
  public void runExclusive(@NonNull Callback2<T> f) {
    synchronized (mLock) {
      // Pushed onto the front, so waiting callbacks run newest first. If access is free, the
      // callback just pushed is the one popped and run.
      mWaitingFunctions.push(f);
      if (mAccessible.compareAndSet(true, false)) {
        // The callback runs inside the monitor and keeps access until releaseAccess() is called.
        mWaitingFunctions.pop().onResult(mLock);
      }
    }
  }

  public void releaseAccess() {
    synchronized (mLock) {
      if (mWaitingFunctions.isEmpty()) {
        mAccessible.set(true);
      } else {
        // Access passes straight to the next waiter, and the flag stays false.
        mWaitingFunctions.pop().onResult(mLock);
      }
    }
  }
}
