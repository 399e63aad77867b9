/*
 * Shows a map feature as a card: a symbol swatch, title, description, a reverse-geocoded address
 * and the live distance from the device to the feature. setupSymbol stores the feature that the
 * location listener reads, and loads the swatch chosen by the layer's renderer. While the view is
 * attached, each location fix computes a geodetic distance to the centre of the feature's extent
 * and formats it in imperial or metric units; detaching stops the location helper. Swatch and
 * address results arrive in asynchronous callbacks and are posted to the view's thread before they
 * touch the views.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters;
import com.esri.workforce.R;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AddressFormatter;
import unnamed.AddressResult;
import unnamed.AccountManager2;
import unnamed.AppPreferences;
import unnamed.DistanceCalculator;
import unnamed.ElementUtils;
import unnamed.LocationHelper;
import unnamed.LocationHelperRegistry;
import unnamed.ReverseGeocodeTask;
import unnamed.SearchRadiusParameters;
import unnamed.SymbolBitmaps;
import unnamed.TimeFormatter;

/**
 * Simple view for showing a feature's default title and description
 */
public class FeatureView extends FrameLayout {

  /**
   * Interval passed to the location helper: 10 seconds, i.e. 10000 ms.
   */
  private static final long locationIntervalMillis = TimeUnit.SECONDS.toMillis(10);

  private static final String TAG = FeatureView.class.getSimpleName();

  private ImageView symbolImageView;
  private TextView titleTextView;
  private TextView descriptionTextView;
  private TextView locationTextView;
  private TextView distanceTextView;
  private View separatorView;
  /**
   * Created in initViews by every constructor, so it is non-null by the time the view is attached
   * or detached.
   */
  private LocationHelper locationProvider;
  /**
   * Last feature passed to setupSymbol; the distance listener skips every fix while it is null.
   */
  private Feature feature;
  /**
   * Reverse-geocode tasks whose callbacks have not arrived yet; each is added before its request
   * starts and removed in either callback. The copy-on-write list lets callback threads remove
   * entries without extra locking.
   */
  private List<ReverseGeocodeTask> pendingGeocodeTasks = new CopyOnWriteArrayList<ReverseGeocodeTask>();

  public FeatureView(Context context) {
    super(context);
    initViews();
  }

  public FeatureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public FeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  protected void initViews() {
    locationProvider = LocationHelperRegistry.getInstance(getContext())
      .createLocationHelper("highAccuracy", locationIntervalMillis, 0.0f);

    // Inflates the layout into this view itself, so the findViewById lookups below search the
    // inflated children.
    inflate(getContext(), R.layout.eaf_feature_view, this);

    descriptionTextView = (TextView) findViewById(R.id.eaf_feature_description_text_view);
    titleTextView = (TextView) findViewById(R.id.feature_title_text_view);
    titleTextView.setSelected(true);
    symbolImageView = (ImageView) findViewById(R.id.feature_symbol_imageView);
    locationTextView = (TextView) findViewById(R.id.eaf_feature_location_text_view);
    distanceTextView = (TextView) findViewById(R.id.eaf_feature_distance_text_view);
    separatorView = findViewById(R.id.eaf_feature_separator_view);
  }

  @Override
  protected void onDetachedFromWindow() {
    // stop following location updates
    locationProvider.stop();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // always update the details view's distance to the current feature
    locationProvider.addListener(new LocationHelper.LocationChangedListener() {
      @Override
      public void onLocationChanged(Location location) {
        // The distance is computed in the smaller unit (feet or metres), and the formatter also
        // gets the larger one (miles or kilometres).
        LinearUnit fromUnit;
        LinearUnit toUnit;
        // pick the units from the unit preference
        if (AppPreferences.isImperial(getContext())) {
          fromUnit = new LinearUnit(LinearUnitId.FEET);
          toUnit = new LinearUnit(LinearUnitId.MILES);
        } else {
          fromUnit = new LinearUnit(LinearUnitId.METERS);
          toUnit = new LinearUnit(LinearUnitId.KILOMETERS);
        }

        if (feature != null) {
          // get the feature's location
          Point sampleLocation = getFeatureCenter(feature.getGeometry());
          // Android reports degrees, so longitude becomes x and latitude y in WGS84.
          Point currentLocation = new Point(
            location.getLongitude(),
            location.getLatitude(),
            SpatialReferences.getWgs84());
          // Geodetic distance from the device to the centre of the feature's extent, measured in
          // fromUnit.
          double distanceToSample = DistanceCalculator.calculateGeodeticDistance(
            currentLocation,
            sampleLocation,
            fromUnit);

          // A negative result from the calculator hides the distance row instead of showing a
          // value.
          if (distanceToSample >= 0) {
            distanceTextView.setVisibility(VISIBLE);
            distanceTextView.setText(TimeFormatter.formatDistance(getContext(), distanceToSample, fromUnit, toUnit, 0.1f));
          } else {
            distanceTextView.setVisibility(GONE);
          }

          // Re-checked after every fix because the distance row may have just been shown or
          // hidden.
          updateSeparatorVisibility();
        }
      }
    });
  }

  /**
   * The separator appears only between two visible rows: description VISIBLE with distance GONE
   * gives GONE.
   */
  private void updateSeparatorVisibility() {
    if (descriptionTextView.getVisibility() == VISIBLE && distanceTextView.getVisibility() == VISIBLE) {
      separatorView.setVisibility(VISIBLE);
    } else {
      separatorView.setVisibility(GONE);
    }
  }

  /**
   * Uses the centre of the bounding extent, so for an L-shaped polygon or a curved line the point
   * can lie outside the shape itself.
   */
  private Point getFeatureCenter(Geometry geometryParam) {
    return geometryParam.getExtent().getCenter();
  }

  private void setupAddressTextView(Feature feature) {
    Geometry geometry = feature.getGeometry();
    if (null != geometry) {
      SpatialReference mapReference;

      Point centerPoint = getFeatureCenter(geometry);
      // Results are requested in the geometry's own spatial reference so their coordinates match
      // the feature's.
      mapReference = geometry.getSpatialReference();

      Point mapPoint = centerPoint;
      new SearchRadiusParameters(mapReference, mapReference);

      LocatorTask locatorTask = AccountManager2.getInstance()
        .getActiveAccount()
        .getGeocoderService()
        .getLocator();

      // INVISIBLE rather than GONE keeps the row's space reserved while the lookup runs, so the
      // layout does not shift when the address arrives.
      locationTextView.setVisibility(INVISIBLE);

      ReverseGeocodeParameters reverseGeocodeParameters = new ReverseGeocodeParameters();
      reverseGeocodeParameters.setOutputSpatialReference(mapReference);
      reverseGeocodeParameters.setMaxDistance(100);

      final ReverseGeocodeTask geocodeTask = new ReverseGeocodeTask(locatorTask);
      pendingGeocodeTasks.add(geocodeTask);

      geocodeTask.reverseGeocode(
        mapPoint,
        reverseGeocodeParameters,
        new FutureCallback<List<AddressResult>>() {
          @Override
          public void onSuccess(List<AddressResult> addressResults) {
            pendingGeocodeTasks.remove(geocodeTask);

            // An empty result list yields null here, which leaves the address row invisible.
            AddressResult result = Iterables.getFirst(addressResults, null);
            if (result != null) {
              // The address is formatted on the callback thread; only the view update is posted.
              final String displayAddress = AddressFormatter.getDisplayAddress(getContext(), result);
              // update the text view on the UI thread
              post(new Runnable() {
                @Override
                public void run() {
                  locationTextView.setVisibility(VISIBLE);
                  locationTextView.setText(displayAddress);
                }
              });
            }
          }

          @Override
          public void onFailure(Throwable t) {
            Log.w(TAG, "setupAddressTextView: reverseGeocode(): onError: ", t);
            // On failure the task is dropped and the address row stays invisible.
            pendingGeocodeTasks.remove(geocodeTask);
          }
        }
      );
    } else {
      // Without geometry no lookup is made; the placeholder text is set but the row's visibility
      // is left as it was.
      locationTextView.setText(R.string.unknown_address);
    }
  }

  private void setupDescriptionTextView(Feature feature) {
    String description = ElementUtils.getDescription(feature);
    // Only the text changes; the description row keeps its current visibility, which
    // updateSeparatorVisibility then reads.
    descriptionTextView.setText(description);

    updateSeparatorVisibility();
  }

  public void setupSymbol(FeatureLayer featureLayer, Feature feature) {
    // The feature is stored before the symbol check, so distance tracking uses it even when no
    // layer or symbol is available.
    this.feature = feature;
    Symbol swatchSymbol = null;
    if (featureLayer != null) {
      swatchSymbol = featureLayer.getRenderer().getSymbol(feature);
    }

    if (swatchSymbol != null) {
      // The swatch bitmap is built asynchronously; its result is posted so the ImageView is
      // updated on the view's thread.
      SymbolBitmaps.loadSwatch(getContext(), swatchSymbol, new FutureCallback<Bitmap>() {
        @Override
        public void onSuccess(Bitmap result) {
          final Bitmap swatch = result;

          post(new Runnable() {
            @Override
            public void run() {
              symbolImageView.setImageBitmap(swatch);
            }
          });
        }

        @Override
        public void onFailure(Throwable t) {
          // A failure is only logged; the image view keeps whatever it showed before.
          Log.d(TAG, "setupSymbol: failed to create swatch");
        }
      });
    }
  }
}
