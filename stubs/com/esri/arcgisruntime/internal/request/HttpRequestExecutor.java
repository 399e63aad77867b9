// Stand-in for the mapping runtime's internal HTTP request executor: it reads local (file) URLs on a background
// thread; nothing goes to the network.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.AppContext;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;
import com.esri.arcgisruntime.internal.io.http.multipart.MultipartRequestResource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

public final class HttpRequestExecutor {

  private HttpRequestExecutor() {
  }

  /** Fetches the uri's content as text. */
  public static ListenableFuture<?> execute(CoreRequest request, RemoteResource remoteResource, final String uri,
      Map<String, String> headers, boolean b1, boolean asQueryAndPostFallback) {
    return submit(new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        return new String(read(uri), StandardCharsets.UTF_8);
      }
    });
  }

  /** A multipart post needs a server, which the stand-in does not have: the future fails. */
  public static ListenableFuture<?> executeMultipart(CoreRequest request, final MultipartRequestResource resource) {
    return submit(new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        throw new IOException("No server to post " + resource.getUri() + " to");
      }
    });
  }

  static <V> ListenableFuture<V> submit(Callable<V> callable) {
    AppContext<V> task = new AppContext<>(callable);
    TaskExecutors.getExecutor().execute(task);
    return task;
  }

  /** The bytes of a local URL (file: or jar:); other schemes would need the network. */
  public static byte[] read(String uri) throws IOException {
    URL url = new URL(uri);
    if (!"file".equals(url.getProtocol()) && !"jar".equals(url.getProtocol())) {
      throw new IOException("No network in the runtime stand-in: " + uri);
    }
    try (InputStream in = url.openStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    }
  }
}
