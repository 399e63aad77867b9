// Stand-in for the mapping runtime's native request type, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public enum CoreRequestType {
  GET,
  POST,
  MULTIPARTPOST
}
