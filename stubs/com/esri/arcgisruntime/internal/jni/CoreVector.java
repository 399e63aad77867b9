// Stand-in for the mapping runtime's native vector handle: a plain list of core values.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoreVector {

  private final List<Object> mElements;

  public CoreVector() {
    mElements = new ArrayList<>();
  }

  public CoreVector(Collection<?> elements) {
    mElements = new ArrayList<Object>(elements);
  }

  public synchronized int size() {
    return mElements.size();
  }

  public synchronized Object get(int index) {
    return mElements.get(index);
  }

  public synchronized Object set(int index, Object element) {
    return mElements.set(index, element);
  }

  public synchronized void add(int index, Object element) {
    mElements.add(index, element);
  }

  public synchronized void add(Object element) {
    mElements.add(element);
  }

  public synchronized Object remove(int index) {
    return mElements.remove(index);
  }

  public synchronized List<Object> toList() {
    return new ArrayList<>(mElements);
  }
}
