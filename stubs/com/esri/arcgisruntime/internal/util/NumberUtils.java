// Stand-in for the mapping runtime's internal number helper, written from its callers in this tree.
package com.esri.arcgisruntime.internal.util;

public final class NumberUtils {

  private NumberUtils() {
  }

  /** A Number, or a String that parses as a number. */
  public static boolean isNumeric(Object value) {
    if (value instanceof Number) {
      return true;
    }
    if (value instanceof String) {
      try {
        Double.parseDouble(((String) value).trim());
        return true;
      } catch (NumberFormatException e) {
        return false;
      }
    }
    return false;
  }

  public static double toDouble(Object value) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof String) {
      try {
        return Double.parseDouble(((String) value).trim());
      } catch (NumberFormatException e) {
        return Double.NaN;
      }
    }
    return Double.NaN;
  }
}
