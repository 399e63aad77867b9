// Stand-in for the mapping runtime's native WMTS tile matrix set, as read from a capabilities document.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;

/**
 * Holds a tile matrix set's fields exactly as the constructor receives them. Its spatial reference
 * and extent come from the EPSG code parsed from the end of the supported CRS string; 0 means
 * there is none, and the extent is null without both corners.
 */
public class CoreWMTSTileMatrixSet {

  private final String mId;
  private final String mTitle;
  private final String mDescription;
  private final CoreVector mKeywords;
  private final String mSupportedCrs;
  private final String mWellKnownScaleSetId;
  private final double[] mLowerCorner;
  private final double[] mUpperCorner;
  private final CoreVector mTileMatrices;

  CoreWMTSTileMatrixSet(String id, String title, String description, CoreVector keywords, String supportedCrs,
      String wellKnownScaleSetId, double[] lowerCorner, double[] upperCorner, CoreVector tileMatrices) {
    mId = id;
    mTitle = title;
    mDescription = description;
    mKeywords = keywords;
    mSupportedCrs = supportedCrs;
    mWellKnownScaleSetId = wellKnownScaleSetId;
    mLowerCorner = lowerCorner;
    mUpperCorner = upperCorner;
    mTileMatrices = tileMatrices;
  }

  public String getId() {
    return mId;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getDescription() {
    return mDescription;
  }

  public CoreVector getKeywords() {
    return mKeywords;
  }

  public String getWellKnownScaleSetId() {
    return mWellKnownScaleSetId;
  }

  public CoreVector getTileMatrices() {
    return mTileMatrices;
  }

  /** The EPSG code at the end of the supported CRS (as in urn:ogc:def:crs:EPSG::3857), or 0. */
  int getWkid() {
    String[] parts = mSupportedCrs.split(":");
    try {
      return Integer.parseInt(parts[parts.length - 1].trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public CoreSpatialReference getSpatialReference() {
    return getWkid() == 0 ? null : SpatialReference.create(getWkid()).getInternal();
  }

  /** The bounding box; null when the document gives none. */
  public CoreEnvelope getExtent() {
    if (mLowerCorner == null || mUpperCorner == null) {
      return null;
    }
    return new CoreEnvelope(new Envelope(mLowerCorner[0], mLowerCorner[1], mUpperCorner[0], mUpperCorner[1],
        getWkid() == 0 ? null : SpatialReference.create(getWkid())));
  }
}
