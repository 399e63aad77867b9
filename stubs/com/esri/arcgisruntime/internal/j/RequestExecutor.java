// Stand-in for the mapping runtime's internal request executor (j flavour), written from its callers in this tree.
package com.esri.arcgisruntime.internal.j;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.HttpRequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;

import java.util.Map;

public final class RequestExecutor {

  private RequestExecutor() {
  }

  public static ListenableFuture<?> execute(CoreRequest request, RemoteResource remoteResource, String url,
      Map<String, String> parameters, boolean b1, boolean post) {
    return HttpRequestExecutor.execute(request, remoteResource, url, parameters, b1, post);
  }
}
