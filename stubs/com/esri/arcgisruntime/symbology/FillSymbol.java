// Stand-in for the mapping runtime's FillSymbol, written from the app's calls.
package com.esri.arcgisruntime.symbology;

/**
 * A symbol that fills an area.
 */
public abstract class FillSymbol extends Symbol {
}
