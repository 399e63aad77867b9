// Stand-in for the mapping runtime's GeoView, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.mapping.view.GeoViewImpl;

/**
 * The base of the map and scene views: an Android view group that shows geographic content.
 */
public abstract class GeoView extends ViewGroup {

  protected GeoViewImpl mGeoViewImpl = null;

  protected GeoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  protected abstract CoreGeoView createCoreView(Context context);

  /**
   * Reads the view's creation attributes; a stand-in view has none of its own.
   */
  protected void applyCreationAttributes(Context context) {
  }

  public abstract SpatialReference getSpatialReference();

  public abstract void pause();

  public abstract void resume();
}
