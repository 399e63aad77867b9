// Stand-in for the mapping runtime's internal future over a core task, written from its callers in this tree.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future of a core task: its value is the task's result as it is.
 */
public class NativeListenableFuture<V> implements ListenableFuture<V> {

  private final CoreTask mTask;

  public NativeListenableFuture(CoreTask task) {
    mTask = task;
  }

  /** Turns the task's result into the future's value. */
  @SuppressWarnings("unchecked")
  protected V convert(Object result) {
    return (V) result;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return mTask.cancel();
  }

  @Override
  public boolean isCancelled() {
    return mTask.isCanceled();
  }

  @Override
  public boolean isDone() {
    return mTask.isDone();
  }

  @Override
  public V get() throws InterruptedException, ExecutionException {
    return convert(mTask.get());
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return convert(mTask.get(timeout, unit));
  }

  @Override
  public void addDoneListener(Runnable listener) {
    mTask.addDoneListener(listener);
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    return mTask.removeDoneListener(listener);
  }
}
