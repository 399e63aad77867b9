// Stand-in for the mapping runtime's internal wrapper cache, written from its callers in this tree.
package com.esri.arcgisruntime.internal.async;

import java.util.HashMap;
import java.util.Map;

public class WrapperCache<K, V> {

  private final Map<K, V> mMap = new HashMap<>();

  public synchronized V put(K key, V value) {
    return mMap.put(key, value);
  }

  public synchronized V remove(K key) {
    return mMap.remove(key);
  }
}
