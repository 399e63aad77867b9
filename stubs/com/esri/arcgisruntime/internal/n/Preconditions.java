// Stand-in for the mapping runtime's internal argument checks (n flavour), written from its callers in this tree.
package com.esri.arcgisruntime.internal.n;

import java.util.Locale;

public final class Preconditions {

  private Preconditions() {
  }

  public static void checkNotNull(Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", name));
    }
  }

  public static void checkNotEmpty(String value, String name) {
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null or empty", name));
    }
  }

  /** The value must end in the extension, ignoring case. */
  public static void checkFileExtension(String value, String extension, String name) {
    if (!value.toLowerCase(Locale.ROOT).endsWith(extension.toLowerCase(Locale.ROOT))) {
      throw new IllegalArgumentException(
          String.format("Parameter %s must have the extension %s", name, extension));
    }
  }
}
