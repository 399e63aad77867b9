// Stand-in for the mapping runtime's internal sketch editor: it keeps the sketch's geometry, mode, style, visibility
// and opacity; touches are not turned into vertices (no renderer to hit-test against).
package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.util.NativeListenableFuture;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener;
import com.esri.arcgisruntime.mapping.view.SketchStyle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the sketch's geometry, mode, style, visibility and opacity as the start, replace and clear
 * calls set them. Taps, presses and drags never add, move or select a vertex, and they return
 * false or NONE. Geometry-changed listeners are stored but never called, unlike the runtime's
 * sketch editor, which edits the geometry from touches and notifies them.
 */
public class SketchEditorImpl {

  private final SketchEditor mSketchEditor;
  private final List<SketchGeometryChangedListener> mListeners = new CopyOnWriteArrayList<>();
  private MapViewImpl mMapViewImpl;
  private Geometry mGeometry;
  private SketchCreationMode mSketchCreationMode;
  private SketchStyle mSketchStyle = new SketchStyle();
  private boolean mStarted;
  private boolean mVisible = true;
  private float mOpacity = 1.0f;

  public SketchEditorImpl(SketchEditor sketchEditor) {
    mSketchEditor = sketchEditor;
  }

  public void setMapViewImpl(MapViewImpl mapViewImpl) {
    mMapViewImpl = mapViewImpl;
  }

  public synchronized void startWithMode(SketchCreationMode mode) {
    startWithGeometryAndMode(null, mode);
  }

  public synchronized void startWithGeometry(Geometry geometry) {
    startWithGeometryAndMode(geometry, null);
  }

  public synchronized void startWithGeometryAndMode(Geometry geometry, SketchCreationMode mode) {
    mGeometry = geometry;
    mSketchCreationMode = mode;
    mStarted = true;
  }

  public synchronized void clearGeometry() {
    mGeometry = null;
  }

  public synchronized void replaceGeometry(Geometry geometry) {
    mGeometry = geometry;
  }

  /** A sketch is valid once it holds a geometry that is not empty. */
  public synchronized boolean isSketchValid() {
    return mGeometry != null && !mGeometry.isEmpty();
  }

  /** Ends the sketch; its geometry goes with it. */
  public synchronized void stop() {
    mStarted = false;
    mGeometry = null;
    mSketchCreationMode = null;
  }

  public synchronized boolean isStarted() {
    return mStarted;
  }

  public synchronized Geometry getGeometry() {
    return mGeometry;
  }

  public synchronized SketchCreationMode getSketchCreationMode() {
    return mSketchCreationMode;
  }

  public synchronized boolean isVisible() {
    return mVisible;
  }

  public synchronized void setVisible(boolean visible) {
    mVisible = visible;
  }

  public synchronized float getOpacity() {
    return mOpacity;
  }

  public synchronized void setOpacity(float opacity) {
    mOpacity = opacity;
  }

  public synchronized SketchStyle getSketchStyle() {
    return mSketchStyle;
  }

  public synchronized void setSketchStyle(SketchStyle style) {
    mSketchStyle = style;
  }

  public void addGeometryChangedListener(SketchGeometryChangedListener listener) {
    mListeners.add(listener);
  }

  public boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
    return mListeners.remove(listener);
  }

  public void removeSelectedVertex() {
    // no vertex is ever selected: touches are not hit-tested
  }

  public boolean isDragging() {
    return false;
  }

  public void handleLongPress(float x, float y, SketchEditorTypes.SketchInputSource source) {
    // nothing to hit-test against
  }

  /** No vertex is under a tap, so no callout action is offered. */
  public ListenableFuture<SketchEditorTypes.SketchCalloutAction> handleSingleTap(float x, float y,
      SketchEditorTypes.SketchInputSource source) {
    return new NativeListenableFuture<>(CoreTask.completed(SketchEditorTypes.SketchCalloutAction.NONE));
  }

  public boolean handleDown(float x, float y, SketchEditorTypes.SketchInputSource source) {
    return false;
  }

  public boolean handleScroll(float x, float y, SketchEditorTypes.SketchInputSource source) {
    return false;
  }

  public boolean handleUp(float x, float y, SketchEditorTypes.SketchInputSource source) {
    return false;
  }
}
