// Stand-in for the mapping runtime's internal plain remote resource, written from its callers in this tree.
package com.esri.arcgisruntime.internal.io;

import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * A URI with its own credential and request configuration.
 */
public class AppContext implements RemoteResource {

  private final String mUri;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  public AppContext(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    mUri = uri;
    mCredential = credential;
    mRequestConfiguration = requestConfiguration;
  }

  @Override
  public String getUri() {
    return mUri;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }
}
