/*
 * Base holder for an input and an output spatial reference, shared by search parameter classes.
 * Subclasses read the input through the protected field, since only the output has a getter.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.SpatialReference;

public class MapSpatialReferences {

  protected SpatialReference mInputMapSpatialReference;
  protected SpatialReference mOutputMapSpatialReference;

  public void setInputSpatialReference(SpatialReference spatialReference) {
    mInputMapSpatialReference = spatialReference;
  }

  public SpatialReference getOutputSpatialReference() {
    return mOutputMapSpatialReference;
  }

  public void setOutputSpatialReference(SpatialReference spatialReference) {
    mOutputMapSpatialReference = spatialReference;
  }
}
