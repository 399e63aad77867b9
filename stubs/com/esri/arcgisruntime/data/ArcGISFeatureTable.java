// Stand-in for the mapping runtime's ArcGISFeatureTable, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.List;

/**
 * A feature table of a feature service: its capabilities, types and edits.
 */
public abstract class ArcGISFeatureTable extends FeatureTable {

  ArcGISFeatureTable() {
  }

  public abstract boolean hasGeometry();

  public abstract boolean hasAttachments();

  public abstract boolean canAdd();

  public abstract boolean canUpdate(Feature feature);

  public abstract boolean canDelete(Feature feature);

  public abstract boolean canEditGeometry();

  public abstract ListenableFuture<Void> updateFeatureAsync(Feature feature);

  public abstract List<FeatureType> getFeatureTypes();

  public abstract ArcGISFeatureLayerInfo getLayerInfo();

  public abstract String getObjectIdField();

  public abstract String getTypeIdField();
}
