// Stand-in for the mapping runtime's AuthenticationChallenge, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;

/**
 * A secured portal or service asking for a credential (or a certificate decision).
 */
public class AuthenticationChallenge {

  public enum Type {
    CERTIFICATE_CHALLENGE, OAUTH_CREDENTIAL_CHALLENGE, SELF_SIGNED_CHALLENGE, USER_CREDENTIAL_CHALLENGE
  }

  private final Type mType;
  private final RemoteResource mResource;
  private final String mOwningSystemUrl;
  private final boolean mFederated;
  private final int mFailureCount;
  private final Exception mException;

  AuthenticationChallenge(Type type, RemoteResource resource, String owningSystemUrl, boolean federated,
      int failureCount, Exception exception) {
    mType = type;
    mResource = resource;
    mOwningSystemUrl = owningSystemUrl;
    mFederated = federated;
    mFailureCount = failureCount;
    mException = exception;
  }

  public Type getType() {
    return mType;
  }

  public RemoteResource getRemoteResource() {
    return mResource;
  }

  public String getRemoteResourceOwningSystemUrl() {
    return mOwningSystemUrl;
  }

  public boolean isRemoteResourceFederated() {
    return mFederated;
  }

  public int getFailureCount() {
    return mFailureCount;
  }

  public Exception getException() {
    return mException;
  }
}
