package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheParameters;
import com.esri.arcgisruntime.internal.n.DataSource2;
import com.esri.arcgisruntime.internal.n.GeometryConverter;

import java.util.List;

/**
 * Defines the parameters for an Export Tile Cache task.
 */
public final class ExportTileCacheParameters {
    /**
     * The wrapped core object holds the real values. mAreaOfInterest and mLevelIDs are Java-side
     * views, built on first read and cached.
     */
    private final CoreExportTileCacheParameters mCoreExportTileCacheParameters;
    private Geometry mAreaOfInterest;
    private List<Integer> mLevelIDs;

    /**
     * Constructor for creating default parameters.
     */
    public ExportTileCacheParameters(){
        mCoreExportTileCacheParameters = new CoreExportTileCacheParameters();
    }

    /**
     * Constructor for converting internal to public.
     * @param coreExportTileCacheParameters internal parameters object
     */
    private ExportTileCacheParameters(CoreExportTileCacheParameters coreExportTileCacheParameters) {
        mCoreExportTileCacheParameters = coreExportTileCacheParameters;
    }

    /**
     * Returns the internal, wrapped object.
     *
     * @return the internal CoreExportTileCacheParameters object
     */
    public CoreExportTileCacheParameters getInternal() {
        return mCoreExportTileCacheParameters;
    }

    /**
     * A null core object maps to null, so results from the core layer can be passed straight
     * through.
     */
    public static ExportTileCacheParameters createFromInternal(CoreExportTileCacheParameters coreExportTileCacheParameters) {
        return (coreExportTileCacheParameters != null) ? new ExportTileCacheParameters(coreExportTileCacheParameters) : null;
    }

    /**
     * Gets the Geometry that defines the area of interest to be exported to the tile package. The {@code
     * areaOfInterest} must be an Envelope or Polygon.
     *
     * @return the area of interest geometry
     */
    public Geometry getAreaOfInterest(){
        // Converted from the core object once, then cached. setAreaOfInterest writes both this
        // cache and the core object, so the two stay in step.
        if(mAreaOfInterest == null){
            mAreaOfInterest = GeometryConverter.toGeometry(mCoreExportTileCacheParameters.getAreaOfInterest());
        }

        return mAreaOfInterest;
    }

    /**
     * Sets the Geometry that defines the area of interest to be exported to the tile package. The {@code
     * areaOfInterest} must be an Envelope or Polygon.
     *
     * @param areaOfInterest the area of interest geometry
     * @throws IllegalArgumentException if the areaOfInterest geometry is not an Envelope or Polygon
     */
    public void setAreaOfInterest(Geometry areaOfInterest){
        // Null passes this check and clears the area of interest in both the cache and the core
        // object.
        if (areaOfInterest != null && !(areaOfInterest instanceof Envelope) && !(areaOfInterest instanceof Polygon)){
            throw new IllegalArgumentException("areaOfInterest must be an Envelope or Polygon");
        }

        mAreaOfInterest = areaOfInterest;
        mCoreExportTileCacheParameters.setAreaOfInterest(null != areaOfInterest ? areaOfInterest.getInternal() : null);
    }

    /**
     * Gets the image quality or compression of each tile that appears in the exported tile package.
     *
     * @return the compression factor, in the range 0 to 100 or Float.NaN
     */
    public float getCompressionQuality(){
        return mCoreExportTileCacheParameters.getCompressionQuality();
    }

    /**
     * Sets the image quality or compression of each tile that appears in the exported tile package.
     *
     * @param compressionFactor the compression factor to use
     * @throws IllegalArgumentException if the compression factor is not Float.NaN or in the range 0 to 100
     */
    public void setCompressionQuality(float compressionFactor){
        if (compressionFactor != Float.NaN && (compressionFactor < 0f || compressionFactor > 100)){
            throw new IllegalArgumentException(
                    "compressionQuality must be Float.NaN or in the range of 0 to 100");
        }

        mCoreExportTileCacheParameters.setCompressionQuality(compressionFactor);
    }

    /**
     * Gets the levels-of-detail to be exported in the tile package.
     *
     * @return the levels IDs
     */
    public List<Integer> getLevelIDs(){
        // Created on the first call and reused, so every later call returns the same list
        // instance.
        if(mLevelIDs == null) {
            mLevelIDs = new DataSource2<>(mCoreExportTileCacheParameters.getLevelIDs());
        }
        return mLevelIDs;
    }
}
