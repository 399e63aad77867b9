// Stand-in for the mapping runtime's UnitSystem, written from the app's calls.
package com.esri.arcgisruntime;

public enum UnitSystem {
  IMPERIAL, METRIC
}
