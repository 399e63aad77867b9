// Stand-in for the mapping runtime's ImmutablePartCollection, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import java.util.List;

/**
 * The parts of a polyline or polygon, in order.
 */
public class ImmutablePartCollection {

  private final List<ImmutablePart> mParts;

  ImmutablePartCollection(List<ImmutablePart> parts) {
    mParts = parts;
  }

  public ImmutablePart get(int index) {
    return mParts.get(index);
  }

  public int size() {
    return mParts.size();
  }

  public boolean isEmpty() {
    return mParts.isEmpty();
  }
}
