// Stand-in for the mapping runtime's ArcGISFeatureLayerInfo, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.arcgisservices;

/**
 * A feature layer's description, as far as the callers read it.
 */
public class ArcGISFeatureLayerInfo {

  private final EditFieldsInfo mEditFieldsInfo;

  /**
   * Made by the stand-in feature table from the layer's file.
   */
  public ArcGISFeatureLayerInfo(EditFieldsInfo editFieldsInfo) {
    mEditFieldsInfo = editFieldsInfo;
  }

  public EditFieldsInfo getEditFieldsInfo() {
    return mEditFieldsInfo;
  }
}
