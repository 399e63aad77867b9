// Stand-in for the mapping runtime's native service request handle (a service's own document).
package com.esri.arcgisruntime.internal.jni;

import java.util.Map;

public class CoreServiceRequest extends CoreRequest {

  public CoreServiceRequest(String url, CoreHttpMethod method, Map<String, String> parameters) {
    super(url, method, method == CoreHttpMethod.POST ? CoreRequestType.POST : CoreRequestType.GET,
        parameters, null, null);
  }
}
