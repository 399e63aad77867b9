// Stand-in for the mapping runtime's internal request completer, written from its callers in this tree.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.async.ExceptionUtils;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

/**
 * Hands a future's outcome back to the core request once the future is done; pending while it runs.
 */
public class RequestCompleter {

  private final CoreRequest mRequest;
  private final ListenableFuture<?> mFuture;
  private final List<RequestCompleter> mPendingRequests;

  public RequestCompleter(CoreRequest request, ListenableFuture<?> future, List<RequestCompleter> pendingRequests) {
    mRequest = request;
    mFuture = future;
    mPendingRequests = pendingRequests;
  }

  public void completeAsync() {
    synchronized (mPendingRequests) {
      mPendingRequests.add(this);
    }
    mFuture.addDoneListener(new Runnable() {
      @Override
      public void run() {
        synchronized (mPendingRequests) {
          mPendingRequests.remove(RequestCompleter.this);
        }
        complete(mRequest, mFuture);
      }
    });
  }

  static void complete(CoreRequest request, ListenableFuture<?> future) {
    if (request.isCanceled()) {
      return;
    }
    try {
      request.complete(future.get(), null);
    } catch (Exception e) {
      request.complete(null, ExceptionUtils.unwrap(e));
    }
  }
}
