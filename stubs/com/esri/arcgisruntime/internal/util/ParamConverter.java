// Stand-in for the mapping runtime's internal parameter converter, written from its callers in this tree.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;

import java.util.Map;

public final class ParamConverter {

  private ParamConverter() {
  }

  public static Map<String, String> convert(CoreStringDictionary dictionary) {
    return CollectionConverter.toMap(dictionary);
  }
}
