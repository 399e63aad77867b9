// Stand-in for the mapping runtime's internal multipart request: where to post, its headers and the one attachment.
package com.esri.arcgisruntime.internal.io.http.multipart;

import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.io.RemoteResource;

import java.util.Map;

public class MultipartRequestResource {

  private final RemoteResource mRemoteResource;
  private final String mUri;
  private final Map<String, String> mHeaders;
  private final CoreRequestAttachment mAttachment;

  public MultipartRequestResource(RemoteResource remoteResource, String uri, Map<String, String> headers,
      CoreRequestAttachment attachment) {
    mRemoteResource = remoteResource;
    mUri = uri;
    mHeaders = headers;
    mAttachment = attachment;
  }

  public String getUri() {
    return mUri;
  }
}
