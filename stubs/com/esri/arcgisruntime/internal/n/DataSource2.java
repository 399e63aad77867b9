// Stand-in for the mapping runtime's internal live list over a core vector, written from its callers in this tree.
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.AbstractList;

/**
 * A list view of a core vector: reads and changes go to the vector.
 */
public class DataSource2<E> extends AbstractList<E> {

  private final CoreVector mCoreVector;

  public DataSource2(CoreVector coreVector) {
    mCoreVector = coreVector;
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

  @Override
  @SuppressWarnings("unchecked")
  public E set(int index, E element) {
    return (E) mCoreVector.set(index, element);
  }

  @Override
  public void add(int index, E element) {
    mCoreVector.add(index, element);
  }

  @Override
  @SuppressWarnings("unchecked")
  public E remove(int index) {
    return (E) mCoreVector.remove(index);
  }
}
