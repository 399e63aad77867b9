// Stand-in part of the mapping runtime's symbology: a future that is complete when made, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * The result of work done at once: a value or the error that stopped it. Done listeners run as they
 * are added.
 */
final class DoneFuture<V> implements ListenableFuture<V> {

  private final V mValue;
  private final Throwable mError;

  DoneFuture(V value, Throwable error) {
    mValue = value;
    mError = error;
  }

  @Override
  public void addDoneListener(Runnable listener) {
    listener.run();
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    return false;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    return true;
  }

  @Override
  public V get() throws ExecutionException {
    if (mError != null) {
      throw new ExecutionException(mError);
    }
    return mValue;
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws ExecutionException {
    return get();
  }
}
