// Stand-in for the mapping runtime's Feature, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.Map;
import java.util.TreeMap;

/**
 * A row of a feature table: live attributes (field names ignore case) and a geometry.
 */
public abstract class Feature implements GeoElement {

  final Map<String, Object> mAttributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  volatile Geometry mGeometry;

  Feature() {
  }

  @Override
  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  @Override
  public Geometry getGeometry() {
    return mGeometry;
  }

  public void setGeometry(Geometry geometry) {
    mGeometry = geometry;
  }

  public abstract FeatureTable getFeatureTable();
}
