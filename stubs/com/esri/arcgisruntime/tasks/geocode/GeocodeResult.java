// Stand-in for the mapping runtime's GeocodeResult, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Map;

/**
 * An address found: its label, attributes, location and extent.
 */
public class GeocodeResult {

  private final String mLabel;
  private final Map<String, Object> mAttributes;
  private final Point mDisplayLocation;
  private final Envelope mExtent;

  GeocodeResult(String label, Map<String, Object> attributes, Point displayLocation, Envelope extent) {
    mLabel = label;
    mAttributes = attributes;
    mDisplayLocation = displayLocation;
    mExtent = extent;
  }

  public String getLabel() {
    return mLabel;
  }

  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  public Point getDisplayLocation() {
    return mDisplayLocation;
  }

  public Envelope getExtent() {
    return mExtent;
  }
}
