// Stand-in for the mapping runtime's native HTTP request handle.
package com.esri.arcgisruntime.internal.jni;

import java.util.Map;

public class CoreHttpRequest extends CoreRequest {

  public CoreHttpRequest(String url, CoreHttpMethod method, CoreRequestType requestType,
      Map<String, String> parameters, Map<String, String> headers, CoreArray attachments) {
    super(url, method, requestType, parameters, headers, attachments);
  }
}
