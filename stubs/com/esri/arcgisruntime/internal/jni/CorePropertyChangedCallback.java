// Stand-in for the mapping runtime's native property-changed callback, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public interface CorePropertyChangedCallback {

  void propertyChanged();
}
