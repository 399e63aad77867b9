// Part of the mapping-runtime stand-in (the runtime is not served): the future its map, layer and
// view calls hand back.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.google.common.util.concurrent.AbstractFuture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A future that is completed by its maker. Done listeners run once, on the thread that completes
 * it, or at once when added to a done future.
 */
public final class ResultFuture<V> extends AbstractFuture<V> implements ListenableFuture<V> {

  private final List<Runnable> mDoneListeners = new CopyOnWriteArrayList<>();

  public static <V> ResultFuture<V> of(V value) {
    ResultFuture<V> future = new ResultFuture<>();
    future.set(value);
    return future;
  }

  public static <V> ResultFuture<V> failed(Throwable error) {
    ResultFuture<V> future = new ResultFuture<>();
    future.setException(error);
    return future;
  }

  @Override
  public boolean set(V value) {
    return super.set(value);
  }

  @Override
  public boolean setException(Throwable error) {
    return super.setException(error);
  }

  @Override
  protected void afterDone() {
    for (Runnable listener : mDoneListeners) {
      if (mDoneListeners.remove(listener)) {
        listener.run();
      }
    }
  }

  @Override
  public void addDoneListener(Runnable listener) {
    mDoneListeners.add(listener);
    // a listener added after completion runs here; remove() makes sure it runs only once
    if (isDone() && mDoneListeners.remove(listener)) {
      listener.run();
    }
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }
}
