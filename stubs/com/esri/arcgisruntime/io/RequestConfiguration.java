// Stand-in for the mapping runtime's RequestConfiguration, written from the app's calls.
package com.esri.arcgisruntime.io;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of requests: the headers sent with each one, and the user agent. The global
 * configuration applies to every request that names none of its own.
 */
public class RequestConfiguration {

  private static final String USER_AGENT = "ArcGIS-Runtime-Stand-in";

  private static final RequestConfiguration GLOBAL = new RequestConfiguration();

  private static String sUserAgent = USER_AGENT;

  private Map<String, String> mHeaders = Collections.emptyMap();

  public static RequestConfiguration getGlobalRequestConfiguration() {
    return GLOBAL;
  }

  /**
   * Appends the given text to the user agent of every request.
   */
  public static void setAdditionalUserAgentInfo(String info) throws IOException {
    sUserAgent = info == null || info.isEmpty() ? USER_AGENT : USER_AGENT + " " + info;
  }

  /**
   * Returns the headers, which cannot be changed in place: set a new map instead.
   */
  public Map<String, String> getHeaders() {
    return mHeaders;
  }

  public void setHeaders(Map<String, String> headers) {
    mHeaders = headers == null ? Collections.<String, String>emptyMap()
        : Collections.unmodifiableMap(new HashMap<>(headers));
  }
}
