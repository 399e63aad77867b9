// Stand-in for the mapping runtime's EnvelopeBuilder, written from the app's calls.
package com.esri.arcgisruntime.geometry;

/**
 * Makes an envelope bound by bound. It starts empty (NaN bounds) and stays empty until every bound
 * is set.
 */
public class EnvelopeBuilder {

  private final SpatialReference mSpatialReference;
  private double mXMin = Double.NaN;
  private double mYMin = Double.NaN;
  private double mXMax = Double.NaN;
  private double mYMax = Double.NaN;

  public EnvelopeBuilder(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  public boolean isEmpty() {
    return Double.isNaN(mXMin) || Double.isNaN(mYMin) || Double.isNaN(mXMax) || Double.isNaN(mYMax);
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

  public void setXMin(double xMin) {
    mXMin = xMin;
  }

  public void setXMax(double xMax) {
    mXMax = xMax;
  }

  public void setYMin(double yMin) {
    mYMin = yMin;
  }

  public void setYMax(double yMax) {
    mYMax = yMax;
  }

  public Envelope toGeometry() {
    return new Envelope(mXMin, mYMin, mXMax, mYMax, mSpatialReference);
  }
}
