// Stand-in for the mapping runtime's Envelope, written from the app's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreEnvelope;

import java.util.Collections;
import java.util.List;

/**
 * An axis-aligned rectangle. The corners are put in order, so the minimum is never above the
 * maximum. An envelope with NaN bounds is empty.
 */
public class Envelope extends Geometry {

  private final double mXMin;
  private final double mYMin;
  private final double mXMax;
  private final double mYMax;

  public Envelope(double xMin, double yMin, double xMax, double yMax,
      SpatialReference spatialReference) {
    super(spatialReference);
    mXMin = Math.min(xMin, xMax);
    mYMin = Math.min(yMin, yMax);
    mXMax = Math.max(xMin, xMax);
    mYMax = Math.max(yMin, yMax);
  }

  /**
   * Makes the envelope with the two given opposite corners, in the first corner's spatial reference.
   */
  public Envelope(Point corner1, Point corner2) {
    this(corner1.getX(), corner1.getY(), corner2.getX(), corner2.getY(),
        corner1.getSpatialReference());
  }

  public Point getCenter() {
    return new Point((mXMin + mXMax) / 2, (mYMin + mYMax) / 2, getSpatialReference());
  }

  public double getWidth() {
    return mXMax - mXMin;
  }

  public double getHeight() {
    return mYMax - mYMin;
  }

  public double getXMin() {
    return mXMin;
  }

  public double getXMax() {
    return mXMax;
  }

  public double getYMin() {
    return mYMin;
  }

  public double getYMax() {
    return mYMax;
  }

  @Override
  public Envelope getExtent() {
    return this;
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.ENVELOPE;
  }

  @Override
  public boolean isEmpty() {
    return Double.isNaN(mXMin) || Double.isNaN(mYMin) || Double.isNaN(mXMax) || Double.isNaN(mYMax);
  }

  public static Envelope createFromInternal(CoreEnvelope coreEnvelope) {
    return coreEnvelope == null ? null : coreEnvelope.getGeometry();
  }

  /**
   * The envelope's vertex array holds its two corners: minimum, then maximum.
   */
  @Override
  List<double[]> getCoordinates() {
    return Collections.singletonList(new double[] {mXMin, mYMin, mXMax, mYMax});
  }

  @Override
  Envelope withCoordinates(List<double[]> coordinates, SpatialReference spatialReference) {
    double[] xy = coordinates.get(0);
    return new Envelope(xy[0], xy[1], xy[2], xy[3], spatialReference);
  }

  /**
   * Returns the envelope's outline as one closed ring, for the operations on areas.
   */
  double[] toRing() {
    return new double[] {mXMin, mYMin, mXMin, mYMax, mXMax, mYMax, mXMax, mYMin, mXMin, mYMin};
  }
}
