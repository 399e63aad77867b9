// Stand-in for the mapping runtime's RemoteResource, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.security.Credential;

/**
 * Something the runtime reads from a URL, with the credential and request settings it uses.
 */
public interface RemoteResource {

  String getUri();

  Credential getCredential();

  void setCredential(Credential credential);

  RequestConfiguration getRequestConfiguration();

  void setRequestConfiguration(RequestConfiguration requestConfiguration);
}
