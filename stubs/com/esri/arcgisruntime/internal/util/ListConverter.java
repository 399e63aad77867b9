// Stand-in for the mapping runtime's internal list converter: core values of a vector become their public wrappers.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreJobMessage;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.CoreWMTSLayerInfo;
import com.esri.arcgisruntime.internal.jni.CoreWMTSTileMatrix;
import com.esri.arcgisruntime.internal.jni.CoreWMTSTileMatrixSet;
import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsTileMatrixSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a core vector into a new list, wrapping job messages, WMTS layer infos, matrix sets,
 * matrices and image formats. Other values pass unchanged, and null gives an empty list.
 */
public final class ListConverter {

  private ListConverter() {
  }

  /** A new list of the vector's values; plain values (strings, numbers, public objects) stay as they are. */
  @SuppressWarnings("unchecked")
  public static <T> List<T> toList(CoreVector vector) {
    List<T> list = new ArrayList<>();
    if (vector == null) {
      return list;
    }
    for (Object element : vector.toList()) {
      list.add((T) toPublic(element));
    }
    return list;
  }

  private static Object toPublic(Object element) {
    if (element instanceof CoreJobMessage) {
      return Job.Message.createFromInternal((CoreJobMessage) element);
    } else if (element instanceof CoreWMTSLayerInfo) {
      return WmtsLayerInfo.createFromInternal((CoreWMTSLayerInfo) element);
    } else if (element instanceof CoreWMTSTileMatrixSet) {
      return WmtsTileMatrixSet.createFromInternal((CoreWMTSTileMatrixSet) element);
    } else if (element instanceof CoreWMTSTileMatrix) {
      return WmtsTileMatrixSet.TileMatrix.createFromInternal((CoreWMTSTileMatrix) element);
    } else if (element instanceof CoreImageFormat) {
      return Converters.toImageFormat((CoreImageFormat) element);
    }
    return element;
  }
}
