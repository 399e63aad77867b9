// Stand-in for the mapping runtime's internal string helper, written from its callers in this tree.
package com.esri.arcgisruntime.internal.util;

public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isNotEmpty(String value) {
    return !isEmpty(value);
  }

  public static boolean isNullOrEmpty(String value) {
    return isEmpty(value);
  }
}
