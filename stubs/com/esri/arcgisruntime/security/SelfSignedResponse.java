// Stand-in for the mapping runtime's SelfSignedResponse, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

/**
 * The answer to a self-signed certificate challenge: trust the server, and remember it.
 */
public class SelfSignedResponse {

  final boolean mTrust;
  final boolean mRemember;

  public SelfSignedResponse(boolean trust, boolean remember) {
    mTrust = trust;
    mRemember = remember;
  }
}
