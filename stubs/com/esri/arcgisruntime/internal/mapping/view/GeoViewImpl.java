// Stand-in for the mapping runtime's internal geo view implementation: what a map or scene view shares.
package com.esri.arcgisruntime.internal.mapping.view;

/**
 * The state behind a geo view; nothing is rendered.
 */
public class GeoViewImpl {

  private boolean mPaused;

  public synchronized void pause() {
    mPaused = true;
  }

  public synchronized void resume() {
    mPaused = false;
  }

  public synchronized boolean isPaused() {
    return mPaused;
  }
}
