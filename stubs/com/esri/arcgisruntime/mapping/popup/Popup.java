// Stand-in for the mapping runtime's Popup, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A geo element with the popup definition that shows it.
 */
public class Popup {

  private static final Pattern TOKEN = Pattern.compile("\\{([^{}]+)\\}");

  private final GeoElement mGeoElement;
  private final PopupDefinition mPopupDefinition;

  public Popup(GeoElement geoElement, PopupDefinition popupDefinition) {
    mGeoElement = geoElement;
    mPopupDefinition = popupDefinition;
  }

  public GeoElement getGeoElement() {
    return mGeoElement;
  }

  public PopupDefinition getPopupDefinition() {
    return mPopupDefinition;
  }

  /**
   * The definition's description with its tokens replaced.
   */
  public String getDescription() {
    return mPopupDefinition == null ? null : substituteTokens(mPopupDefinition.getDescription());
  }

  /**
   * The graphic's symbol, or the symbol the feature's layer renderer gives the feature.
   */
  public Symbol getSymbol() {
    if (mGeoElement instanceof Graphic) {
      return ((Graphic) mGeoElement).getSymbol();
    }
    if (mGeoElement instanceof Feature) {
      FeatureTable table = ((Feature) mGeoElement).getFeatureTable();
      FeatureLayer layer = table == null ? null : table.getFeatureLayer();
      if (layer != null && layer.getRenderer() != null) {
        return layer.getRenderer().getSymbol(mGeoElement);
      }
    }
    return null;
  }

  /**
   * Replaces each {name} token whose name is an attribute of the geo element (in any case) with
   * the attribute's value: dates in the default locale's date format, no value as empty text.
   * Other tokens stay.
   */
  public String substituteTokens(String text) {
    if (text == null) {
      return null;
    }
    Map<String, Object> attributes = mGeoElement.getAttributes();
    Matcher matcher = TOKEN.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String name = findName(attributes, matcher.group(1));
      String replacement = name == null ? matcher.group() : format(attributes.get(name));
      matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  private static String findName(Map<String, Object> attributes, String token) {
    for (String name : attributes.keySet()) {
      if (name.equalsIgnoreCase(token)) {
        return name;
      }
    }
    return null;
  }

  private static String format(Object value) {
    if (value == null) {
      return "";
    }
    if (value instanceof Calendar) {
      value = ((Calendar) value).getTime();
    }
    return value instanceof Date ? DateFormat.getDateInstance().format((Date) value) : String.valueOf(value);
  }
}
