// Stand-in for the mapping runtime's native callback interface, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public interface RequestRequiredListener {

  void requestRequired(CoreRequest request);
}
