// Stand-in for the mapping runtime's internal future over a core task that yields an element, written from its
// callers in this tree.
package com.esri.arcgisruntime.internal.a;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.util.NativeListenableFuture;

/**
 * The future of a core task whose result is an element; the subclass turns the element into the value.
 */
public abstract class ElementFuture<V> extends NativeListenableFuture<V> {

  public ElementFuture(CoreTask task) {
    super(task);
  }

  protected abstract Object convertElement(CoreElement element);

  @Override
  @SuppressWarnings("unchecked")
  protected V convert(Object result) {
    return result == null ? null : (V) convertElement((CoreElement) result);
  }
}
