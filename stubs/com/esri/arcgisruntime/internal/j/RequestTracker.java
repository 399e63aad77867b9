// Stand-in for the mapping runtime's internal request tracker (j flavour), written from its callers in this tree.
package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.async.ExceptionUtils;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

/**
 * Hands a future's outcome back to the core request once the future is done; pending while it runs.
 */
public class RequestTracker {

  private final CoreRequest mRequest;
  private final ListenableFuture<?> mFuture;
  private final List<RequestTracker> mPendingRequests;

  public RequestTracker(CoreRequest request, ListenableFuture<?> future, List<RequestTracker> pendingRequests) {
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
          mPendingRequests.remove(RequestTracker.this);
        }
        if (mRequest.isCanceled()) {
          return;
        }
        try {
          mRequest.complete(mFuture.get(), null);
        } catch (Exception e) {
          mRequest.complete(null, ExceptionUtils.unwrap(e));
        }
      }
    });
  }
}
