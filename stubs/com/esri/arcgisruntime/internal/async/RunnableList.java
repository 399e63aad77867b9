// Stand-in for the mapping runtime's internal listener list, written from its callers in this tree.
package com.esri.arcgisruntime.internal.async;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunnableList {

  private final List<Runnable> mRunnables = new CopyOnWriteArrayList<>();

  public void add(Runnable runnable) {
    mRunnables.add(runnable);
  }

  public boolean remove(Runnable runnable) {
    return mRunnables.remove(runnable);
  }

  public void runAll() {
    for (Runnable runnable : mRunnables) {
      runnable.run();
    }
  }
}
