// Stand-in for the mapping runtime's native HTTP method, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public enum CoreHttpMethod {
  GET,
  POST
}
