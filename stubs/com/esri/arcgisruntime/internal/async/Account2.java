// Stand-in for the mapping runtime's internal listener runner interface, written from its callers in this tree.
package com.esri.arcgisruntime.internal.async;

public interface Account2 {

  void execute();

  Runnable getRunnable();
}
