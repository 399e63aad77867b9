// Stand-in for the mapping runtime's Bookmark, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping;

/**
 * A named place of a map.
 */
public class Bookmark {

  private final String mName;

  public Bookmark(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }
}
