// Stand-in for the mapping runtime's internal argument checks (util flavour), written from its callers in this tree.
package com.esri.arcgisruntime.internal.util;

public final class Preconditions {

  private Preconditions() {
  }

  public static void checkNotNull(Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", name));
    }
  }

  /** Rejects NaN and both infinities. */
  public static void checkFinite(double value, String name) {
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      throw new IllegalArgumentException(String.format("Parameter %s must be a finite number", name));
    }
  }

  /** A limit may be NaN (no limit) but not infinite. */
  public static void checkLimit(double value, String name) {
    if (Double.isInfinite(value)) {
      throw new IllegalArgumentException(String.format("Parameter %s must be finite or NaN", name));
    }
  }
}
