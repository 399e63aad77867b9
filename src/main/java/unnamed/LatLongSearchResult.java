/*
 * Turns typed coordinate text into a single point result for the search list, projected into the
 * caller's spatial reference. fromLatLongString is the parsing entry point, while the public
 * constructor takes an already prepared point.
 */
package unnamed;

import android.content.Context;

import com.esri.appframework.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;

/**
 * A search result created from an input coordinate.
 *
 */

public class LatLongSearchResult {

  private static final String TAG = LatLongSearchResult.class.getSimpleName();

  private Point mPoint;
  private String mTitle;
  private String mDetail;

  /**
   * Returns null for empty text, for text that LatLongParser rejects, or when projection yields
   * null or an empty point. The point is built in WGS84 with longitude as x and latitude as y, and
   * the display string is formatted from this unprojected point.
   */
  public static LatLongSearchResult fromLatLongString(Context context, String latLongStr, SpatialReference latLongSpatialReference) {

    LatLongSearchResult result = null;
    if (!StringUtils.isEmpty(latLongStr)) {
      LatLongParser parser = new LatLongParser(latLongStr);
      if (parser.isValid()) {

        Point point = new Point(parser.getLongitude(), parser.getLatitude(), SpatialReferences.getWgs84());
        Point projectedPoint = (Point) GeometryUtils.projectGeometry(point, latLongSpatialReference);
        if (projectedPoint != null && !projectedPoint.isEmpty()) {

          String latLongRepresentation = CoordinateFormatter.format(point);
          String locationTitle = context.getString(R.string.eaf_lat_long);
          // The formatted coordinate becomes the title and the localized label becomes the detail.
          result = new LatLongSearchResult(projectedPoint, latLongRepresentation, locationTitle);
        }
      }
    }

    return result;
  }

  public LatLongSearchResult(Point point, String title, String detail) {
    mPoint = point;
    mTitle = title;
    mDetail = detail;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getDetail() {
    return mDetail;
  }

  public Geometry getGeometry() {
    return mPoint;
  }

  public Envelope getEnvelope() {
    return mPoint.getExtent();
  }
}
