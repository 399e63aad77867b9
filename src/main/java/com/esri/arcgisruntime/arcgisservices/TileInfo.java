package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreTileInfo;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.CollectionConverter;
import com.esri.arcgisruntime.internal.util.Converters;
import com.esri.arcgisruntime.internal.util.DataSource2;
import com.esri.arcgisruntime.internal.util.ListConverter;

import java.util.List;

/**
 * This class is used to define the desired values for the level of detail, tiling format, compression quality, map tiles
 * and spatial reference the user wants to store locally.
 */
public final class TileInfo {
  /**
   * Assigned exactly once, in either constructor, and every getter reads from it.
   */
  private final CoreTileInfo mCoreTileInfo;
  private SpatialReference mSpatialReference; // cached
  private Point mOrigin; // cached
  /**
   * These three caches are filled on first access and never refreshed afterwards. A null result is
   * not stored, so the core is asked again.
   */
  private List<LevelOfDetail> mLodList; // cached

  /**
   * Image format for the locally cached tiles
   */
  public enum ImageFormat {
    /**
     * Type PNG.
     */
    PNG,
    /**
     * Type PNG8.
     */
    PNG8,
    /**
     * Type PNG24.
     */
    PNG24,
    /**
     * Type PNG32.
     */
    PNG32,
    /**
     * Type JPEG.
     */
    JPG,
    /**
     * Type MIXED.
     */
    MIXED,
    /**
     * Type LERC.
     */
    LERC,
    /**
     * The format type is unknown.
     */
    UNKNOWN
  }

  // private constructor
  private TileInfo(CoreTileInfo coreTileInfo) {
    mCoreTileInfo = coreTileInfo;
  }

  /**
   * Constructs a TileInfo
   *
   * @param dpi 				      Specifies the reference resolution in dots per inch.
   * @param format 			    Specifies the format of images in the map cache.
   * @param levelsOfDetail 	Specifies the list of levels of detail for the cache.
   * @param origin 			    Specifies the defining origin map coordinate of the upper left corner of the first level LOD tile of the tiling scheme.
   * @param spatialReference Specifies the spatial reference of the map cache.
   * @param tileHeight 			Specifies the number of pixels in the vertical direction of a tile.
   * @param tileWidth 			Specifies the number of pixels in the horizontal direction of a tile.
   */
  public TileInfo(int dpi, ImageFormat format,
      List<LevelOfDetail> levelsOfDetail, Point origin,
      SpatialReference spatialReference, int tileHeight, int tileWidth) {
    final CoreVector coreLodVec;
    // A list that is already a DataSource2 passes its own core vector through without copying. Any
    // other list is copied into a new DataSource2 typed as LevelOfDetail.
    if (levelsOfDetail instanceof DataSource2) {
      coreLodVec = ((DataSource2) levelsOfDetail).getCoreVector();
    } else {
      coreLodVec = null;
    }
    final CoreVector finalLevelsOfDetailCoreVec =
        (coreLodVec == null) ?
            new DataSource2<>(CollectionConverter.toTypedList(levelsOfDetail, LevelOfDetail.class)).getCoreVector() :
            coreLodVec;

    // A null origin or spatial reference is forwarded as null rather than dereferenced.
    mCoreTileInfo = new CoreTileInfo(dpi, Converters.toCoreImageFormat(format), finalLevelsOfDetailCoreVec,
        origin != null ? origin.getInternal() : null,
        spatialReference != null ? spatialReference.getInternal() : null,
        tileHeight, tileWidth);
  }

  public int getDpi() {
    return mCoreTileInfo.getDpi();
  }

  public List<LevelOfDetail> getLevelsOfDetail() {
    if (mLodList == null) {
      mLodList = ListConverter.toList(mCoreTileInfo.getLevelsOfDetail());
    }
    return mLodList;
  }

  public Point getOrigin() {
    if (mOrigin == null) {
      mOrigin = Point.createFromInternal(mCoreTileInfo.getOrigin());
    }
    return mOrigin;
  }

  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreTileInfo.getSpatialReference());
    }
    return mSpatialReference;
  }

  public int getTileHeight() {
    return mCoreTileInfo.getTileHeight();
  }

  public int getTileWidth() {
    return mCoreTileInfo.getTileWidth();
  }

  /**
   * Factory method that returns a {@link TileInfo} object created from an internal {@link CoreTileInfo} object.
   *
   * @param coreTileInfo internal {@link CoreTileInfo} object to be used to create the returned {@link TileInfo} object.
   * @return {@link TileInfo} object created from the input {@link CoreTileInfo} object
   */
  public static TileInfo createFomInternal(CoreTileInfo coreTileInfo) {
    // Null maps to null. A non-null core object always gets a new wrapper, so two calls give
    // distinct instances.
    return (coreTileInfo != null) ? new TileInfo(coreTileInfo) : null;
  }

  public ImageFormat getFormat() {
    // Unlike the cached getters, the format is converted on every call.
    return Converters.toImageFormat(mCoreTileInfo.getFormat());
  }

  public float getCompressionQuality() {
    return mCoreTileInfo.getCompressionQuality();
  }

  public CoreTileInfo getInternal() {
    return mCoreTileInfo;
  }
}
