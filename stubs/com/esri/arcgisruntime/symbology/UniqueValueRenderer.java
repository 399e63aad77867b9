// Stand-in for the mapping runtime's UniqueValueRenderer, written from the app's calls (renderers read from JSON).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws each element with the symbol of its value in one attribute field, or the default symbol
 * for other values.
 */
public class UniqueValueRenderer extends Renderer {

  private final String mField;
  private final Symbol mDefaultSymbol;
  private final Map<String, Symbol> mSymbols = new LinkedHashMap<>();

  UniqueValueRenderer(String field, Symbol defaultSymbol) {
    mField = field;
    mDefaultSymbol = defaultSymbol;
  }

  void addValue(String value, Symbol symbol) {
    mSymbols.put(value, symbol);
  }

  @Override
  public Symbol getSymbol(GeoElement geoElement) {
    Object value = geoElement.getAttributes().get(mField);
    if (value != null) {
      for (Map.Entry<String, Symbol> entry : mSymbols.entrySet()) {
        if (matches(value, entry.getKey())) {
          return entry.getValue();
        }
      }
    }
    return mDefaultSymbol;
  }

  /**
   * Values are written as text in the JSON form; numbers match by value, so 1.0 matches "1".
   */
  private static boolean matches(Object value, String text) {
    if (value instanceof Number) {
      try {
        return ((Number) value).doubleValue() == Double.parseDouble(text);
      } catch (NumberFormatException e) {
        return false;
      }
    }
    return value.toString().equals(text);
  }
}
