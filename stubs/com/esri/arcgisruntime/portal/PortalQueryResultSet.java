// Stand-in for the mapping runtime's PortalQueryResultSet, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

/**
 * One page of a portal search, with the number of all matches.
 */
public class PortalQueryResultSet<T> {

  private final PortalQueryParameters mQueryParameters;
  private final List<T> mResults;
  private final int mTotalResults;

  PortalQueryResultSet(PortalQueryParameters queryParameters, List<T> results, int totalResults) {
    mQueryParameters = queryParameters;
    mResults = Collections.unmodifiableList(results);
    mTotalResults = totalResults;
  }

  public PortalQueryParameters getQueryParameters() {
    return mQueryParameters;
  }

  public List<T> getResults() {
    return mResults;
  }

  public int getTotalResults() {
    return mTotalResults;
  }
}
