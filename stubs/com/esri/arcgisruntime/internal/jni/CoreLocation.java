// Stand-in for the mapping runtime's native location: a position with course, accuracy, velocity and whether it is
// a last known one.
package com.esri.arcgisruntime.internal.jni;

public class CoreLocation {

  private final CorePoint mPosition;
  private final double mCourse;
  private final double mHorizontalAccuracy;
  private final double mVelocity;
  private final boolean mLastKnown;

  public CoreLocation(CorePoint position, double course, double horizontalAccuracy, double velocity,
      boolean isLastKnown) {
    mPosition = position;
    mCourse = course;
    mHorizontalAccuracy = horizontalAccuracy;
    mVelocity = velocity;
    mLastKnown = isLastKnown;
  }

  public CoreGeometry getPosition() {
    return mPosition;
  }

  public double getCourse() {
    return mCourse;
  }

  public double getHorizontalAccuracy() {
    return mHorizontalAccuracy;
  }

  public double getVelocity() {
    return mVelocity;
  }

  public boolean isLastKnown() {
    return mLastKnown;
  }
}
