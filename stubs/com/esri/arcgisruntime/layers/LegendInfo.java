// Stand-in for the mapping runtime's LegendInfo, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.symbology.Symbol;

/**
 * One legend entry: a name and its symbol.
 */
public class LegendInfo {

  private final String mName;
  private final Symbol mSymbol;

  public LegendInfo(String name, Symbol symbol) {
    mName = name;
    mSymbol = symbol;
  }

  public String getName() {
    return mName;
  }

  public Symbol getSymbol() {
    return mSymbol;
  }
}
