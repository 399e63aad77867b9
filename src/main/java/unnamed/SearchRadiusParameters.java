/*
 * Search parameters that add a radius defaulting to 100. The two-argument constructor fills both
 * inherited spatial references directly.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.SpatialReference;

public class SearchRadiusParameters extends MapSpatialReferences {

  private double mSearchRadius = 100d;

  public SearchRadiusParameters() {

  }

  public SearchRadiusParameters(SpatialReference inputMapSpatialReference, SpatialReference outputMapSpatialReference) {
    mInputMapSpatialReference = inputMapSpatialReference;
    mOutputMapSpatialReference = outputMapSpatialReference;
  }
}
