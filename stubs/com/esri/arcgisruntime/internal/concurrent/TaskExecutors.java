// Stand-in for the mapping runtime's internal executors, written from its callers in this tree.
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class TaskExecutors {

  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "runtime-task");
      thread.setDaemon(true);
      return thread;
    }
  });

  private TaskExecutors() {
  }

  /** Background threads for tasks and jobs. */
  public static Executor getExecutor() {
    return EXECUTOR;
  }
}
