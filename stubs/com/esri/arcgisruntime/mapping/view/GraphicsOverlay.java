// Stand-in for the mapping runtime's GraphicsOverlay, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.symbology.Renderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Graphics shown over a map, with the renderer that gives a symbol to graphics without one.
 */
public class GraphicsOverlay {

  private final List<Graphic> mGraphics = new CopyOnWriteArrayList<>();
  private Renderer mRenderer;

  public GraphicsOverlay() {
  }

  public List<Graphic> getGraphics() {
    return mGraphics;
  }

  public Renderer getRenderer() {
    return mRenderer;
  }

  public void setRenderer(Renderer renderer) {
    mRenderer = renderer;
  }
}
