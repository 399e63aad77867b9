// Stand-in for the mapping runtime's SimpleRenderer, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Draws every element with the same symbol.
 */
public class SimpleRenderer extends Renderer {

  private final Symbol mSymbol;

  public SimpleRenderer(Symbol symbol) {
    mSymbol = symbol;
  }

  @Override
  public Symbol getSymbol(GeoElement geoElement) {
    return mSymbol;
  }
}
