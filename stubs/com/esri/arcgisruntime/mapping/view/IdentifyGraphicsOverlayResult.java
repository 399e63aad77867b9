// Stand-in for the mapping runtime's IdentifyGraphicsOverlayResult, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import java.util.List;

/**
 * The graphics of one graphics overlay found near a screen point.
 */
public class IdentifyGraphicsOverlayResult {

  private final GraphicsOverlay mGraphicsOverlay;
  private final List<Graphic> mGraphics;

  IdentifyGraphicsOverlayResult(GraphicsOverlay graphicsOverlay, List<Graphic> graphics) {
    mGraphicsOverlay = graphicsOverlay;
    mGraphics = graphics;
  }

  public GraphicsOverlay getGraphicsOverlay() {
    return mGraphicsOverlay;
  }

  public List<Graphic> getGraphics() {
    return mGraphics;
  }
}
