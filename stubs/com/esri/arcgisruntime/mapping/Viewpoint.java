// Stand-in for the mapping runtime's Viewpoint, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Camera;

/**
 * Where a map view looks: a center at a scale, or an extent to fit, with a rotation in degrees.
 * An extent viewpoint has no target scale (NaN).
 */
public class Viewpoint {

  public enum Type {
    BOUNDING_GEOMETRY
  }

  private final Geometry mTargetGeometry;
  private final double mTargetScale;
  private final double mRotation;
  private final Camera mCamera;

  public Viewpoint(Point center, double scale) {
    this(center, scale, 0);
  }

  public Viewpoint(Point center, double scale, double rotation) {
    this(center, scale, rotation, null);
  }

  public Viewpoint(Point center, double scale, double rotation, Camera camera) {
    this((Geometry) center, scale, rotation, camera);
  }

  public Viewpoint(Envelope targetExtent) {
    this(targetExtent, 0);
  }

  public Viewpoint(Envelope targetExtent, double rotation) {
    this(targetExtent, rotation, null);
  }

  public Viewpoint(Envelope targetExtent, double rotation, Camera camera) {
    this(targetExtent, Double.NaN, rotation, camera);
  }

  private Viewpoint(Geometry targetGeometry, double scale, double rotation, Camera camera) {
    mTargetGeometry = targetGeometry;
    mTargetScale = scale;
    mRotation = rotation;
    mCamera = camera;
  }

  public Geometry getTargetGeometry() {
    return mTargetGeometry;
  }

  public double getTargetScale() {
    return mTargetScale;
  }

  public double getRotation() {
    return mRotation;
  }

  public Camera getCamera() {
    return mCamera;
  }
}
