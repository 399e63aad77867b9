/*
 * Saves and restores a map view's center, scale and rotation as a JSON string, and tells the user
 * which layers failed to load. Capture reads the current bounding-geometry viewpoint, takes its
 * extent's center, normalizes and projects it to WGS84, and serializes the result with Gson;
 * restore parses that JSON and reprojects the center into the view's spatial reference before
 * setting a viewpoint. Layer reporting waits for the map's layers through a waiter and shows a
 * dialog on the UI thread when any failed.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.esri.appframework.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MapStateUtils {
  private static final String TAG = MapStateUtils.class.getSimpleName();

  private MapStateUtils() {
    // utility class
  }

  /**
   * Returns null rather than throwing when the view has no usable viewpoint, because capture
   * swallows that failure.
   */
  public static String captureViewState(@NonNull MapView mapView) {
    MapViewState viewState = MapViewState.capture(mapView);
    return (viewState != null) ? viewState.toJson() : null;
  }

  public static void restoreViewState(@NonNull MapView mapView, String viewState) {
    SpatialReference ref = mapView.getSpatialReference();

    // Restore needs the view's spatial reference to project the saved WGS84 center, so it does
    // nothing while the view has none.
    if ((ref != null) && (viewState != null)) {
      MapViewState state = MapViewState.fromJson(viewState);
      if (state != null) {
        // Rotation is stored as a double but the viewpoint takes a float; the center is null when
        // the saved JSON had no coordinates.
        Viewpoint viewpoint = new Viewpoint(state.getCenterPoint(ref), state.getScale(), (float) state.getRotation());
        mapView.setViewpoint(viewpoint);
      }
    }
  }

  public static void reportFailedLayers(@NonNull final Activity activity, @NonNull ArcGISMap map) {
    // Report any layers that failed to load
    new LayerLoadWaiter(map, new LayerLoadWaiter.LayersLoadedListener() {
      @Override
      public void onLayersLoaded(List<Layer> loadedLayers, final List<Layer> failedLayers) {
        // Nothing is shown when every layer loaded.
        if (!failedLayers.isEmpty()) {
          showLayerLoadErrors(activity, failedLayers);
        }
      }
    });
  }

  static private void showLayerLoadErrors(@NonNull final Activity activity, @NonNull final List<Layer> failedLayers) {
    // Dialogs must be built on the UI thread, so this is posted there whatever thread the listener
    // runs on.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Pull out layer names from all failed layers
        List<String> failedLayerNames = new ArrayList<>(failedLayers.size());
        for (Layer layer : failedLayers) {
          failedLayerNames.add(layer.getName());
        }
        // Show error dialog with list of failed layers
        new AlertDialog.Builder(activity).setTitle(
                activity.getResources().getQuantityString(R.plurals.eaf_layer_load_error_title,
                        failedLayers.size(), failedLayers.size())).setPositiveButton(R.string.eaf_ok, null)
                .setAdapter(new ArrayAdapter<>(activity,
                        android.R.layout.simple_list_item_1, failedLayerNames), null).show();
      }
    });
  }

  /**
   * Class for capturing persistent map state such as center, rotation and scale.
   */
  static class MapViewState {
    private static final String TAG = MapViewState.class.getSimpleName();
    /**
     * Boxed so JSON without coordinates leaves them null and restore can skip the center; Gson
     * uses these field names as JSON keys, so renaming them breaks strings saved earlier.
     */
    private Double mX;
    private Double mY;
    private double mRotation;
    private double mScale;

    /**
     * Throws on any missing piece of the viewpoint; capture turns that into a null state.
     */
    private MapViewState(@NonNull MapView mapView) {
      captureFrom(mapView);
    }

    public static MapViewState capture(@NonNull MapView mapView) {
      MapViewState view = null;
      try {
        view = new MapViewState(mapView);
      } catch (RuntimeException ex) {
        Log.d(TAG, ex.getMessage(), ex);
      }
      return view;
    }

    /**
     * Malformed JSON yields null; valid JSON lacking fields yields an instance with null
     * coordinates and zero rotation and scale.
     */
    public static MapViewState fromJson(@NonNull String json) {
      MapViewState view = null;

      Gson gson = new Gson();
      try {
        view = gson.fromJson(json, MapViewState.class);
      } catch (JsonSyntaxException ex) {
        Log.d(TAG, ex.getMessage(), ex);
      }

      return view;
    }

    public String toJson() {
      Gson gson = new Gson();
      String json = null;

      try {
        json = gson.toJson(this);
      } catch (Throwable throwable) {
        Log.w(TAG, "Error converting MapViewState to JSON", throwable);
      }

      return json;
    }

    public Point getCenterPoint(@NonNull SpatialReference spatialReference) {
      Point centerPoint = null;

      if ((mX != null) && (mY != null)) {
        // Saved coordinates are WGS84 longitude and latitude, so the point is rebuilt in that
        // reference before projecting to the target one.
        centerPoint = new Point(mX, mY, SpatialReferences.getWgs84());
        centerPoint = (Point) GeometryEngine.project(centerPoint, spatialReference);
      }

      return centerPoint;
    }

    public double getRotation() {
      return mRotation;
    }

    public double getScale() {
      return mScale;
    }

    private void captureFrom(@NonNull MapView mapView) {
      // The center of this viewpoint's target geometry extent is taken as the view center.
      Viewpoint v = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);
      if (v == null) {
        throw new RuntimeException("Cannot save map state - viewpoint is null");
      }
      Geometry g = v.getTargetGeometry();
      if (g == null) {
        throw new RuntimeException("Cannot save map state - targetGeometry is null");
      }
      Envelope e = g.getExtent();
      if (e == null) {
        throw new RuntimeException("Cannot save map state - envelope is null");
      }
      Point center = e.getCenter();
      if (center == null) {
        throw new RuntimeException("Cannot save map state - center is null");
      }
      // Normalizing before projection brings a center panned across the antimeridian back into the
      // spatial reference's valid range.
      center = normalizeCenter(center);
      // Save the WGS84 coordinates of the center.
      mX = center.getX();
      mY = center.getY();
      // Save rotation and scale
      mRotation = mapView.getMapRotation();
      // Scale and rotation are read straight from the view, independent of the projected center.
      mScale = mapView.getMapScale();
    }

    private Point normalizeCenter(Point centerPoint) {
      centerPoint = (Point) GeometryEngine.normalizeCentralMeridian(centerPoint);
      return (Point) GeometryEngine.project(centerPoint, SpatialReferences.getWgs84());
    }
  }
}
