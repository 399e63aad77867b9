// Stand-in for the mapping runtime's LayerContent, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.layers;

import java.util.List;

/**
 * Something a layer list and a legend show: a layer or a sublayer.
 */
public interface LayerContent {

  String getName();

  boolean isVisible();

  void setVisible(boolean visible);

  boolean canChangeVisibility();

  boolean canShowInLegend();

  boolean isVisibleAtScale(double scale);

  List<LayerContent> getSubLayerContents();
}
