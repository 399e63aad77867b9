// Stand-in for the mapping runtime's internal HTTP request executor: on a background thread it reads local (file)
// URLs, and web URLs from the stand-in portal folder's service files; nothing goes to the network.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.AppContext;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;
import com.esri.arcgisruntime.internal.io.http.multipart.MultipartRequestResource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.standin.PortalFolder;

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

  /** The bytes of a local URL (file: or jar:), or of the portal folder's file for a web URL. */
  public static byte[] read(String uri) throws IOException {
    URL url = new URL(uri);
    if ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol())) {
      return PortalFolder.bytes(PortalFolder.servicePath(uri));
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
