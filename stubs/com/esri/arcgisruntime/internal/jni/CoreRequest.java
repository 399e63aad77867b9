// Stand-in for the mapping runtime's native request handle: what the core asks the Java side to fetch, and the answer.
package com.esri.arcgisruntime.internal.jni;

import java.util.Map;

public class CoreRequest {

  private final String mUrl;
  private final CoreHttpMethod mMethod;
  private final CoreRequestType mRequestType;
  private final Map<String, String> mParameters;
  private final Map<String, String> mHeaders;
  private final CoreArray mAttachments;
  private final CoreTask mResponse = new CoreTask();

  protected CoreRequest(String url, CoreHttpMethod method, CoreRequestType requestType,
      Map<String, String> parameters, Map<String, String> headers, CoreArray attachments) {
    mUrl = url;
    mMethod = method;
    mRequestType = requestType;
    mParameters = parameters;
    mHeaders = headers;
    mAttachments = attachments;
  }

  public String getUrl() {
    return mUrl;
  }

  public String getUri() {
    return mUrl;
  }

  public CoreHttpMethod getMethod() {
    return mMethod;
  }

  public CoreRequestType getRequestType() {
    return mRequestType;
  }

  public CoreStringDictionary getParameters() {
    return new CoreStringDictionary(mParameters);
  }

  public CoreStringDictionary getHeaders() {
    return new CoreStringDictionary(mHeaders);
  }

  public CoreArray getAttachments() {
    return mAttachments;
  }

  /** Hands the fetched result (or the error) back to the core. */
  public void complete(Object result, Throwable error) {
    mResponse.complete(result, error);
  }

  public void cancel() {
    mResponse.cancel();
  }

  public boolean isCanceled() {
    return mResponse.isCanceled();
  }

  /** The core side waits on this for the answer. */
  public CoreTask getResponse() {
    return mResponse;
  }
}
