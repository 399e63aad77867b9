// Stand-in for the mapping runtime's internal future task, written from its callers in this tree.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task that computes its value when run (on an executor) and runs its done listeners once it completes.
 */
public class AppContext<V> extends FutureTask<V> implements ListenableFuture<V> {

  private final List<Runnable> mDoneListeners = new ArrayList<>();

  public AppContext(Callable<V> callable) {
    super(callable);
  }

  @Override
  public void addDoneListener(Runnable listener) {
    synchronized (mDoneListeners) {
      if (!isDone()) {
        mDoneListeners.add(listener);
        return;
      }
    }
    listener.run();
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    synchronized (mDoneListeners) {
      return mDoneListeners.remove(listener);
    }
  }

  @Override
  protected void done() {
    List<Runnable> toRun;
    synchronized (mDoneListeners) {
      toRun = new ArrayList<>(mDoneListeners);
      mDoneListeners.clear();
    }
    for (Runnable listener : toRun) {
      listener.run();
    }
  }
}
