// Stand-in for the mapping runtime's LayerList, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The layers of a map or basemap, in drawing order. It can be read while it changes.
 */
public final class LayerList extends AbstractList<Layer> {

  private final List<Layer> mLayers = new CopyOnWriteArrayList<>();

  LayerList() {
  }

  @Override
  public Layer get(int index) {
    return mLayers.get(index);
  }

  @Override
  public int size() {
    return mLayers.size();
  }

  @Override
  public Layer set(int index, Layer layer) {
    return mLayers.set(index, layer);
  }

  @Override
  public void add(int index, Layer layer) {
    mLayers.add(index, layer);
  }

  @Override
  public Layer remove(int index) {
    return mLayers.remove(index);
  }
}
