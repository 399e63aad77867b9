// Stand-in for the mapping runtime's internal collection converter, written from its callers in this tree.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CollectionConverter {

  private CollectionConverter() {
  }

  public static Map<String, String> toMap(CoreStringDictionary dictionary) {
    return dictionary == null ? new HashMap<String, String>() : dictionary.toMap();
  }

  /** A copy of the collection; every element must be of the type. */
  public static <T> List<T> toTypedList(Collection<?> collection, Class<T> type) {
    List<T> list = new ArrayList<>();
    if (collection == null) {
      return list;
    }
    for (Object element : collection) {
      if (element != null && !type.isInstance(element)) {
        throw new IllegalArgumentException("Element " + element + " is not a " + type.getSimpleName());
      }
      list.add(type.cast(element));
    }
    return list;
  }
}
