// Stand-in for the mapping runtime's native resource request handle (a file a service refers to).
package com.esri.arcgisruntime.internal.jni;

import java.util.Map;

public class CoreResourceRequest extends CoreRequest {

  public CoreResourceRequest(String url, Map<String, String> parameters) {
    super(url, CoreHttpMethod.GET, CoreRequestType.GET, parameters, null, null);
  }
}
