// Stand-in for the mapping runtime's LocatorTask, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Access;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.standin.LoadSupport;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A geocoder over the address list of its file in the portal folder
 * (services/.../GeocodeServer.json: {"addresses": [{"label", "x", "y", "attributes"}]}, x and y
 * in WGS84 degrees). Geocoding matches the words of the text against the addresses; reverse
 * geocoding finds the nearest address.
 */
public class LocatorTask implements Loadable, RemoteResource {

  /** Half the side of a result's extent, in degrees. */
  private static final double EXTENT_HALF_SIZE = 0.002;

  private final String mUri;
  private volatile Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private volatile List<JsonObject> mAddresses;
  /**
   * Loading reads the address list from the JSON file named by the URI, where the runtime's
   * LocatorTask gets its data from the locator service itself.
   */
  private final LoadSupport mLoad = new LoadSupport(this, new Callable<Void>() {
    @Override
    public Void call() {
      JsonObject json = PortalFolder.service(mUri);
      mCredential = Access.signIn(LocatorTask.this, mUri, mCredential, PortalFolder.bool(json, "secured", false), false);
      List<JsonObject> addresses = new ArrayList<>();
      JsonElement list = json.get("addresses");
      if (list != null && list.isJsonArray()) {
        for (JsonElement element : list.getAsJsonArray()) {
          addresses.add(element.getAsJsonObject());
        }
      }
      mAddresses = addresses;
      return null;
    }
  });

  public LocatorTask(String url) {
    mUri = url;
  }

  @Override
  public String getUri() {
    return mUri;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    // Only stored here: no step in this stub reads it, while the runtime applies it to its
    // requests.
    mRequestConfiguration = requestConfiguration;
  }

  private List<JsonObject> addresses() {
    mLoad.requireLoaded();
    return mAddresses;
  }

  private static String label(JsonObject address) {
    String label = PortalFolder.string(address, "label");
    return label != null ? label : PortalFolder.string(address.getAsJsonObject("attributes"), "Match_addr");
  }

  private static Point location(JsonObject address) {
    return new Point(address.get("x").getAsDouble(), address.get("y").getAsDouble(), SpatialReferences.getWgs84());
  }

  private static String[] words(String text) {
    String trimmed = text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    return trimmed.isEmpty() ? new String[0] : trimmed.split(" ");
  }

  /**
   * The share of the text's words found among the address's words; the last word of typed text
   * may be the start of a word.
   */
  private static double score(JsonObject address, String text, boolean prefix) {
    String[] wanted = words(text);
    if (wanted.length == 0) {
      return 0;
    }
    StringBuilder all = new StringBuilder(label(address));
    JsonObject attributes = address.getAsJsonObject("attributes");
    if (attributes != null) {
      for (Map.Entry<String, JsonElement> entry : attributes.entrySet()) {
        if (entry.getValue().isJsonPrimitive()) {
          all.append(' ').append(entry.getValue().getAsString());
        }
      }
    }
    String[] have = words(all.toString());
    int found = 0;
    for (int i = 0; i < wanted.length; i++) {
      for (String word : have) {
        if (word.equals(wanted[i]) || (prefix && i == wanted.length - 1 && word.startsWith(wanted[i]))) {
          found++;
          break;
        }
      }
    }
    return found / (double) wanted.length;
  }

  private static double distance(Point a, Point b) {
    Point x = (Point) project(a, SpatialReferences.getWgs84());
    return GeometryEngine.distanceGeodetic(x, b, new LinearUnit(LinearUnitId.METERS),
        new AngularUnit(AngularUnitId.DEGREES), GeodeticCurveType.GEODESIC).getDistance();
  }

  private static Geometry project(Geometry geometry,
      SpatialReference spatialReference) {
    if (spatialReference == null || geometry.getSpatialReference() == null
        || geometry.getSpatialReference().getWkid() == spatialReference.getWkid()) {
      return geometry;
    }
    return GeometryEngine.project(geometry, spatialReference);
  }

  /**
   * The addresses that match the text best (all its words; else at least half), nearest to the
   * preferred location first among equals.
   */
  private List<JsonObject> match(String text, boolean prefix, final Point near, int max) {
    // The runtime sends the text to the locator, but this ranking keeps only addresses tied at the
    // best word share, so an address scoring 0.5 is dropped whenever another scores 1.
    final Map<JsonObject, Double> scores = new LinkedHashMap<>();
    double best = 0;
    for (JsonObject address : addresses()) {
      double score = score(address, text, prefix);
      if (score >= 0.5) {
        scores.put(address, score);
        best = Math.max(best, score);
      }
    }
    List<JsonObject> found = new ArrayList<>();
    for (Map.Entry<JsonObject, Double> entry : scores.entrySet()) {
      if (entry.getValue() >= best) {
        found.add(entry.getKey());
      }
    }
    if (near != null) {
      final Map<JsonObject, Double> distances = new LinkedHashMap<>();
      for (JsonObject address : found) {
        distances.put(address, distance(near, location(address)));
      }
      Collections.sort(found, new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
          return Double.compare(distances.get(a), distances.get(b));
        }
      });
    }
    return found.subList(0, Math.min(found.size(), Math.max(0, max)));
  }

  private static GeocodeResult result(JsonObject address, List<String> attributeNames, SpatialReference outSr,
      double score) {
    Map<String, Object> attributes = new LinkedHashMap<>();
    attributes.put("Match_addr", label(address));
    // Always "PointAddress" here, whatever matched, where the runtime reports the match type the
    // locator found.
    attributes.put("Addr_type", "PointAddress");
    attributes.putAll(PortalFolder.map(address.getAsJsonObject("attributes")));
    attributes.put("Score", Math.round(score * 100));
    if (attributeNames != null && !attributeNames.isEmpty() && !attributeNames.contains("*")) {
      attributes.keySet().retainAll(attributeNames);
    }
    Point location = location(address);
    // A fixed box 0.004 degrees wide around the point, where the runtime takes the extent from the
    // locator's answer.
    Envelope extent = new Envelope(location.getX() - EXTENT_HALF_SIZE, location.getY() - EXTENT_HALF_SIZE,
        location.getX() + EXTENT_HALF_SIZE, location.getY() + EXTENT_HALF_SIZE, SpatialReferences.getWgs84());
    return new GeocodeResult(label(address), attributes, (Point) project(location, outSr),
        (Envelope) project(extent, outSr));
  }

  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final String searchText, final GeocodeParameters parameters) {
    return Tasks.submit(new Callable<List<GeocodeResult>>() {
      @Override
      public List<GeocodeResult> call() {
        GeocodeParameters p = parameters == null ? new GeocodeParameters() : parameters;
        List<GeocodeResult> results = new ArrayList<>();
        for (JsonObject address : match(searchText, false, p.mPreferredSearchLocation, p.mMaxResults)) {
          results.add(result(address, p.getResultAttributeNames(), p.mOutputSpatialReference,
              score(address, searchText, false)));
        }
        return results;
      }
    });
  }

  /**
   * Geocodes a suggestion: the address with its label.
   */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(final SuggestResult suggestResult,
      final GeocodeParameters parameters) {
    return Tasks.submit(new Callable<List<GeocodeResult>>() {
      @Override
      public List<GeocodeResult> call() {
        GeocodeParameters p = parameters == null ? new GeocodeParameters() : parameters;
        List<GeocodeResult> results = new ArrayList<>();
        for (JsonObject address : addresses()) {
          if (label(address).equalsIgnoreCase(suggestResult.getLabel()) && results.size() < p.mMaxResults) {
            // Score is fixed at 100 for each label match; the runtime geocodes the one suggestion
            // it was given, while this returns every address sharing that label, up to the
            // maximum.
            results.add(result(address, p.getResultAttributeNames(), p.mOutputSpatialReference, 1));
          }
        }
        return results;
      }
    });
  }

  public ListenableFuture<List<SuggestResult>> suggestAsync(final String searchText, final SuggestParameters parameters) {
    return Tasks.submit(new Callable<List<SuggestResult>>() {
      @Override
      public List<SuggestResult> call() {
        SuggestParameters p = parameters == null ? new SuggestParameters() : parameters;
        List<SuggestResult> results = new ArrayList<>();
        for (JsonObject address : match(searchText, true, p.mPreferredSearchLocation, p.mMaxResults)) {
          results.add(new SuggestResult(label(address)));
        }
        return results;
      }
    });
  }

  /**
   * The nearest address within the parameters' distance, if any.
   */
  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(final Point location,
      final ReverseGeocodeParameters parameters) {
    return Tasks.submit(new Callable<List<GeocodeResult>>() {
      @Override
      public List<GeocodeResult> call() {
        ReverseGeocodeParameters p = parameters == null ? new ReverseGeocodeParameters() : parameters;
        JsonObject nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (JsonObject address : addresses()) {
          double distance = distance(location, location(address));
          if (distance < nearestDistance) {
            nearest = address;
            nearestDistance = distance;
          }
        }
        List<GeocodeResult> results = new ArrayList<>();
        if (nearest != null && (p.getMaxDistance() <= 0 || nearestDistance <= p.getMaxDistance())) {
          // Score is fixed at 100 and every attribute is kept, since these parameters carry no
          // attribute names.
          results.add(result(nearest, null, p.getOutputSpatialReference(), 1));
        }
        return results;
      }
    });
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoad.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoad.getLoadError();
  }

  @Override
  public void loadAsync() {
    mLoad.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoad.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    mLoad.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoad.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoad.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoad.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoad.removeLoadStatusChangedListener(listener);
  }
}
