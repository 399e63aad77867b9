// Stand-in for the mapping runtime's LineSymbol, written from the app's calls.
package com.esri.arcgisruntime.symbology;

/**
 * A symbol drawn along a line.
 */
public abstract class LineSymbol extends Symbol {
}
