/*
 * Geocode settings that add a preferred center point and a result cap of 12 to the spatial
 * references; FindPlaceTask copies the cap, center and output reference into GeocodeParameters.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.Point;

import java.util.List;

public class FindPlaceParameters extends MapSpatialReferences {

  private static final int MAX_SEARCH_RESULTS = 12;
  private Point mCenterPoint;
  private int mMaxSearchResults = MAX_SEARCH_RESULTS;

  private List<String> mOutFields;

  public Point getCenterPoint() {
    return mCenterPoint;
  }

  public void setCenterPoint(Point centerPoint) {
    mCenterPoint = centerPoint;
  }

  public int getMaxSearchResults() {
    return mMaxSearchResults;
  }
}
