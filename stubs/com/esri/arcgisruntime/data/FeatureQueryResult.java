// Stand-in for the mapping runtime's FeatureQueryResult, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The features a query found, in order; whether the service held back more than its limit.
 */
public abstract class FeatureQueryResult implements Iterable<Feature> {

  FeatureQueryResult() {
  }

  public abstract boolean isTransferLimitExceeded();

  static FeatureQueryResult of(final List<Feature> features, final boolean transferLimitExceeded) {
    return new FeatureQueryResult() {
      @Override
      public boolean isTransferLimitExceeded() {
        return transferLimitExceeded;
      }

      @Override
      public Iterator<Feature> iterator() {
        return Collections.unmodifiableList(features).iterator();
      }
    };
  }
}
