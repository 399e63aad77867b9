// Stand-in for the mapping runtime's internal listener runner, written from its callers in this tree.
package com.esri.arcgisruntime.internal.async;

public class ListenerRunner implements Account2 {

  private final Runnable mRunnable;

  public ListenerRunner(Runnable runnable) {
    mRunnable = runnable;
  }

  @Override
  public void execute() {
    mRunnable.run();
  }

  @Override
  public Runnable getRunnable() {
    return mRunnable;
  }
}
