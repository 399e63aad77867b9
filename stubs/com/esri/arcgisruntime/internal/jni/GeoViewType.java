// Stand-in for the mapping runtime's native geo view type, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public enum GeoViewType {
  USEGEOVIEW
}
