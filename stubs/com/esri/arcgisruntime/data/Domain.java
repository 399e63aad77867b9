// Stand-in for the mapping runtime's Domain, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

/**
 * The values a field may hold.
 */
public abstract class Domain {

  Domain() {
  }
}
