// Stand-in for the mapping runtime's Renderer, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chooses the symbol of each geo-element of a layer.
 */
public abstract class Renderer {

  /**
   * Returns the symbol the element is drawn with, or null when it is not drawn.
   */
  public abstract Symbol getSymbol(GeoElement geoElement);

  /**
   * Reads a renderer from its JSON form (a layer's drawingInfo renderer; used by the other stand-in
   * parts): type "simple" with a "symbol", or "uniqueValue" with "field1", "uniqueValueInfos" of
   * value and symbol, and an optional "defaultSymbol".
   *
   * @throws IllegalArgumentException if the text is no renderer JSON
   */
  public static Renderer fromJson(String json) {
    try {
      JSONObject object = new JSONObject(json);
      String type = object.optString("type");
      if ("simple".equals(type)) {
        return new SimpleRenderer(SymbolJson.read(object.getJSONObject("symbol")));
      }
      if ("uniqueValue".equals(type)) {
        JSONObject defaultSymbol = object.optJSONObject("defaultSymbol");
        UniqueValueRenderer renderer = new UniqueValueRenderer(object.getString("field1"),
            defaultSymbol == null ? null : SymbolJson.read(defaultSymbol));
        JSONArray infos = object.optJSONArray("uniqueValueInfos");
        for (int i = 0; infos != null && i < infos.length(); i++) {
          JSONObject info = infos.getJSONObject(i);
          renderer.addValue(info.getString("value"), SymbolJson.read(info.getJSONObject("symbol")));
        }
        return renderer;
      }
      throw new IllegalArgumentException("Unsupported renderer type: " + type);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid renderer JSON: " + json, e);
    }
  }
}
