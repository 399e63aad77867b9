// Stand-in for the mapping runtime's native asynchronous task handle: a result or an error, set once, with done listeners.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CoreTask {

  private final List<Runnable> mDoneListeners = new ArrayList<>();
  private boolean mDone;
  private boolean mCanceled;
  private Object mResult;
  private Throwable mError;

  /** A task that is already done with the given result. */
  public static CoreTask completed(Object result) {
    CoreTask task = new CoreTask();
    task.complete(result, null);
    return task;
  }

  /** Sets the result or the error; only the first call counts. */
  public boolean complete(Object result, Throwable error) {
    List<Runnable> toRun;
    synchronized (this) {
      if (mDone) {
        return false;
      }
      mDone = true;
      mResult = result;
      mError = error;
      toRun = new ArrayList<>(mDoneListeners);
      notifyAll();
    }
    for (Runnable runnable : toRun) {
      runnable.run();
    }
    return true;
  }

  public boolean cancel() {
    synchronized (this) {
      if (mDone) {
        return false;
      }
      mCanceled = true;
    }
    return complete(null, new CancellationException());
  }

  public synchronized boolean isCanceled() {
    return mCanceled;
  }

  public synchronized boolean isDone() {
    return mDone;
  }

  public synchronized Object get() throws InterruptedException, ExecutionException {
    while (!mDone) {
      wait();
    }
    return result();
  }

  public synchronized Object get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    long end = System.nanoTime() + unit.toNanos(timeout);
    while (!mDone) {
      long left = end - System.nanoTime();
      if (left <= 0) {
        throw new TimeoutException();
      }
      TimeUnit.NANOSECONDS.timedWait(this, left);
    }
    return result();
  }

  private Object result() throws ExecutionException {
    if (mCanceled) {
      throw new CancellationException();
    }
    if (mError != null) {
      throw new ExecutionException(mError);
    }
    return mResult;
  }

  /** Runs the listener when the task is done, at once if it already is. */
  public void addDoneListener(Runnable listener) {
    synchronized (this) {
      if (!mDone) {
        mDoneListeners.add(listener);
        return;
      }
    }
    listener.run();
  }

  public synchronized boolean removeDoneListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }
}
