// Stand-in for the mapping runtime's asynchronous work, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.standin;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the stand-in portal's work off the calling thread (a sign-in challenge blocks its thread
 * while the user answers) and calls done listeners on the main thread when there is one.
 */
public final class Tasks {

  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, "standin-portal");
      thread.setDaemon(true);
      return thread;
    }
  });

  private Tasks() {
  }

  /**
   * Starts the work and returns its future.
   */
  public static <V> ListenableFuture<V> submit(Callable<V> work) {
    Result<V> result = new Result<>(work);
    EXECUTOR.execute(result);
    return result;
  }

  /**
   * Runs the action on the main thread, or here when there is no main looper.
   */
  public static void onMain(Runnable action) {
    Looper looper = null;
    try {
      looper = Looper.getMainLooper();
    } catch (RuntimeException | LinkageError e) {
      // no Android main thread here
    }
    if (looper == null || looper.getThread() == Thread.currentThread()) {
      action.run();
    } else {
      new Handler(looper).post(action);
    }
  }

  /**
   * Posts the action to the main thread, as a finished request's listener comes later; runs it
   * here when there is no main looper.
   */
  static void later(Runnable action) {
    Looper looper = null;
    try {
      looper = Looper.getMainLooper();
    } catch (RuntimeException | LinkageError e) {
      // no Android main thread here
    }
    if (looper == null) {
      action.run();
    } else {
      new Handler(looper).post(action);
    }
  }

  /**
   * Unwraps the cause of a failed get().
   */
  public static RuntimeException unwrap(Throwable t) {
    Throwable cause = t instanceof ExecutionException && t.getCause() != null ? t.getCause() : t;
    return cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
  }

  /**
   * A future whose done listeners run on the main thread once the work has finished.
   */
  public static final class Result<V> extends FutureTask<V> implements ListenableFuture<V> {

    private final List<Runnable> mListeners = new ArrayList<>();

    Result(Callable<V> work) {
      super(work);
    }

    @Override
    public void addDoneListener(final Runnable listener) {
      synchronized (mListeners) {
        if (!isDone()) {
          mListeners.add(listener);
          return;
        }
      }
      later(listener);
    }

    @Override
    public boolean removeDoneListener(Runnable listener) {
      synchronized (mListeners) {
        return mListeners.remove(listener);
      }
    }

    @Override
    protected void done() {
      final List<Runnable> listeners;
      synchronized (mListeners) {
        listeners = new ArrayList<>(mListeners);
        mListeners.clear();
      }
      if (!listeners.isEmpty()) {
        onMain(new Runnable() {
          @Override
          public void run() {
            for (Runnable listener : listeners) {
              listener.run();
            }
          }
        });
      }
    }
  }
}
