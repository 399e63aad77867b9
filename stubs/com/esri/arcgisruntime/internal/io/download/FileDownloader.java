// Stand-in for the mapping runtime's internal file downloader: copies a local (file) URL into the request's file.
package com.esri.arcgisruntime.internal.io.download;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.AppContext;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.request.HttpRequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public class FileDownloader {

  private final CoreFileRequest mRequest;
  /**
   * Never read in this stub, so the resource's credential and request configuration do not reach
   * the read, unlike a download made through the runtime.
   */
  private final RemoteResource mRemoteResource;

  public FileDownloader(CoreFileRequest request, RemoteResource remoteResource) {
    mRequest = request;
    mRemoteResource = remoteResource;
  }

  public ListenableFuture<?> download() {
    AppContext<String> task = new AppContext<>(new Callable<String>() {
      @Override
      public String call() throws Exception {
        byte[] content = HttpRequestExecutor.read(mRequest.getUri());
        try (OutputStream out = new FileOutputStream(mRequest.getFilePath())) {
          out.write(content);
        }
        return mRequest.getFilePath();
      }
    });
    TaskExecutors.getExecutor().execute(task);
    return task;
  }
}
