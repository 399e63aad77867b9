// Stand-in for the mapping runtime's native file request handle: fetch a URL into a local file.
package com.esri.arcgisruntime.internal.jni;

public class CoreFileRequest extends CoreRequest {

  private final String mFilePath;

  public CoreFileRequest(String url, String filePath) {
    super(url, CoreHttpMethod.GET, CoreRequestType.GET, null, null, null);
    mFilePath = filePath;
  }

  public String getFilePath() {
    return mFilePath;
  }
}
