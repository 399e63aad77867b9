// Stand-in for the mapping runtime's native array handle.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.List;

public class CoreArray {

  private final List<CoreElement> mElements = new ArrayList<>();

  public void add(CoreElement element) {
    mElements.add(element);
  }

  public long size() {
    return mElements.size();
  }

  public CoreElement getElement(long index) {
    return mElements.get((int) index);
  }

  public void dispose() {
    // nothing native to release
  }
}
