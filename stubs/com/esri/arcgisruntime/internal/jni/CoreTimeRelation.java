// Stand-in for the mapping runtime's native time relation, written from its callers in this tree.
package com.esri.arcgisruntime.internal.jni;

public enum CoreTimeRelation {
  OVERLAPS,
  AFTER_START_OVERLAPS_END,
  OVERLAPS_START_WITHIN_END,
  UNKNOWN
}
