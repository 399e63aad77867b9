// Stand-in for the mapping runtime's ListenableFuture, written from the app's calls.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

/**
 * A future that runs its done listeners once it completes, fails or is cancelled. A listener added
 * after that runs at once.
 */
public interface ListenableFuture<V> extends Future<V> {

  void addDoneListener(Runnable listener);

  boolean removeDoneListener(Runnable listener);
}
