// Stand-in for the mapping runtime's JsonSerializable, written from the app's calls.
package com.esri.arcgisruntime.io;

import java.util.Map;

/**
 * An object with a JSON form. The unknown JSON holds the members the runtime does not know; the
 * unsupported JSON those it knows but does not handle.
 */
public interface JsonSerializable {

  String toJson();

  Map<String, Object> getUnknownJson();

  Map<String, Object> getUnsupportedJson();
}
