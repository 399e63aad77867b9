// Stand-in for the mapping runtime's IdentifyLayerResult, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.Collections;
import java.util.List;

/**
 * The elements of one layer found near a screen point. The stand-in's layers have no sublayers
 * and report no error of their own.
 */
public class IdentifyLayerResult {

  private final LayerContent mLayerContent;
  private final List<GeoElement> mElements;

  IdentifyLayerResult(LayerContent layerContent, List<GeoElement> elements) {
    mLayerContent = layerContent;
    mElements = elements;
  }

  public LayerContent getLayerContent() {
    return mLayerContent;
  }

  public List<GeoElement> getElements() {
    return mElements;
  }

  public List<IdentifyLayerResult> getSublayerResults() {
    return Collections.emptyList();
  }

  public ArcGISRuntimeException getError() {
    return null;
  }
}
