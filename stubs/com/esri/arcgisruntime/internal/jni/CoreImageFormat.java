// Stand-in for the mapping runtime's native image format, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public enum CoreImageFormat {
  PNG,
  PNG8,
  PNG24,
  PNG32,
  JPG,
  MIXED,
  LERC,
  UNKNOWN;

  /** The format of a MIME type such as image/png. */
  public static CoreImageFormat fromMimeType(String mimeType) {
    String type = mimeType == null ? "" : mimeType.trim().toLowerCase(java.util.Locale.ROOT);
    if (type.equals("image/png")) {
      return PNG;
    } else if (type.equals("image/png8")) {
      return PNG8;
    } else if (type.equals("image/png24")) {
      return PNG24;
    } else if (type.equals("image/png32")) {
      return PNG32;
    } else if (type.equals("image/jpeg") || type.equals("image/jpg")) {
      return JPG;
    }
    return UNKNOWN;
  }
}
