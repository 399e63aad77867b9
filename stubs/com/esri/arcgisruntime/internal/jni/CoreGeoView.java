// Stand-in for the mapping runtime's native geo view handle: it keeps the view size and density; nothing is rendered.
package com.esri.arcgisruntime.internal.jni;

public class CoreGeoView {

  private int mWidth;
  private int mHeight;
  private final float mDensity;

  protected CoreGeoView(int width, int height, float density) {
    mWidth = width;
    mHeight = height;
    mDensity = density;
  }

  public synchronized void setViewSize(int width, int height) {
    mWidth = width;
    mHeight = height;
  }

  public synchronized int getWidth() {
    return mWidth;
  }

  public synchronized int getHeight() {
    return mHeight;
  }

  public float getDensity() {
    return mDensity;
  }
}
