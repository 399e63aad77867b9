// Stand-in for the mapping runtime's Graphic, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

/**
 * A geometry with attributes and a symbol, shown in a graphics overlay.
 */
public class Graphic implements GeoElement {

  private final Map<String, Object> mAttributes = new HashMap<>();
  private Geometry mGeometry;
  private Symbol mSymbol;

  public Graphic(Geometry geometry) {
    mGeometry = geometry;
  }

  public Graphic(Geometry geometry, Map<String, Object> attributes) {
    mGeometry = geometry;
    if (attributes != null) {
      mAttributes.putAll(attributes);
    }
  }

  @Override
  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  @Override
  public Geometry getGeometry() {
    return mGeometry;
  }

  public void setGeometry(Geometry geometry) {
    mGeometry = geometry;
  }

  public Symbol getSymbol() {
    return mSymbol;
  }

  public void setSymbol(Symbol symbol) {
    mSymbol = symbol;
  }
}
