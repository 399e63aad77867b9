// Stand-in for the mapping runtime's internal dictionary converter, written from its callers in this tree.
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.util.CollectionConverter;

import java.util.Map;

public final class DictionaryConverter {

  private DictionaryConverter() {
  }

  public static Map<String, String> toMap(CoreStringDictionary dictionary) {
    return CollectionConverter.toMap(dictionary);
  }
}
