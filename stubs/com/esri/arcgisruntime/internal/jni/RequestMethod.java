// Stand-in for the mapping runtime's request method constants, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public final class RequestMethod {

  public static final CoreHttpMethod POST = CoreHttpMethod.POST;

  private RequestMethod() {
  }
}
