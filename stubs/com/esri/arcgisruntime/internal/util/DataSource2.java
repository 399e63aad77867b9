// Stand-in for the mapping runtime's internal list backed by a core vector (built from a list), written from its
// callers in this tree.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.AbstractList;
import java.util.List;

public class DataSource2<E> extends AbstractList<E> {

  private final CoreVector mCoreVector;

  public DataSource2(List<E> list) {
    mCoreVector = new CoreVector(list);
  }

  public CoreVector getCoreVector() {
    return mCoreVector;
  }

  @Override
  @SuppressWarnings("unchecked")
  public E get(int index) {
    return (E) mCoreVector.get(index);
  }

  @Override
  public int size() {
    return mCoreVector.size();
  }
}
