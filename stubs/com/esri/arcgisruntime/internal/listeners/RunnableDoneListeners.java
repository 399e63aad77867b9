// Stand-in for the mapping runtime's internal "done" listener list, written from its callers in this tree.
package com.esri.arcgisruntime.internal.listeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners that run once when marked done; a listener added after that runs at once. reset starts over.
 */
public class RunnableDoneListeners {

  private final List<Runnable> mListeners = new ArrayList<>();
  private boolean mDone;

  public void addListener(Runnable runnable) {
    boolean runNow;
    synchronized (this) {
      mListeners.add(runnable);
      runNow = mDone;
    }
    if (runNow) {
      runnable.run();
    }
  }

  public synchronized boolean removeListener(Runnable runnable) {
    return mListeners.remove(runnable);
  }

  public void markDone() {
    List<Runnable> toRun;
    synchronized (this) {
      mDone = true;
      toRun = new ArrayList<>(mListeners);
    }
    for (Runnable runnable : toRun) {
      runnable.run();
    }
  }

  public synchronized void reset() {
    mDone = false;
  }
}
