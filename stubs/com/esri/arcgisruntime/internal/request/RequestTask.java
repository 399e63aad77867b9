// Stand-in for the mapping runtime's internal request task, written from its callers in this tree.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

/**
 * Hands a future's outcome back to the core request once the future is done; pending while it runs.
 */
public class RequestTask {

  private final CoreRequest mRequest;
  private final ListenableFuture<?> mFuture;
  private final List<RequestTask> mPendingRequests;

  public RequestTask(CoreRequest request, ListenableFuture<?> future, List<RequestTask> pendingRequests) {
    mRequest = request;
    mFuture = future;
    mPendingRequests = pendingRequests;
  }

  public void start() {
    synchronized (mPendingRequests) {
      mPendingRequests.add(this);
    }
    mFuture.addDoneListener(new Runnable() {
      @Override
      public void run() {
        synchronized (mPendingRequests) {
          mPendingRequests.remove(RequestTask.this);
        }
        RequestCompleter.complete(mRequest, mFuture);
      }
    });
  }
}
