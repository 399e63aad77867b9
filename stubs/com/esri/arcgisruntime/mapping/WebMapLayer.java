// Part of the mapping-runtime stand-in (the runtime is not served): a web map layer of a kind that
// is not a feature layer, such as a basemap's tiled layer.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

/**
 * A layer the stand-in draws nothing of, so it has nothing to fetch and loads at once.
 */
final class WebMapLayer extends Layer {

  @Override
  protected void onLoad(LoadState.Attempt attempt) {
    attempt.done(null);
  }
}
