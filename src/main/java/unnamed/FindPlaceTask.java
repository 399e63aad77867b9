/*
 * Runs a geocode through the wrapped LocatorTask and hands back the results converted to
 * FindPlaceResult. The geocode is either for free text biased toward a center point or for a
 * chosen suggestion. Each call first checks that no search is running, then loads the locator
 * asynchronously. Only after loading succeeds does it build GeocodeParameters from
 * FindPlaceParameters, start the geocode and keep its future in mFuture. The shared geocode
 * callback clears mFuture and reports to the caller unless the future was cancelled.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Wrapper around LocatorTask for finding places for a search string and for geocoding suggestions.
 *
 */

public class FindPlaceTask extends LocatorTaskLoader {

  private static final String TAG = FindPlaceTask.class.getSimpleName();

  public FindPlaceTask(@NonNull LocatorTask locatorTask) {
    super(locatorTask);
  }

  /**
   * Throws IllegalStateException while a previous search is still running. A locator load failure
   * goes straight to callback.onFailure without starting a geocode.
   */
  public void findPlace(final Context context, final String searchString, @NonNull final FindPlaceParameters findPlaceInfo, @NonNull final FutureCallback<List<FindPlaceResult>> callback) {
    if (isRunning()) {
      throw new IllegalStateException("Already running; call cancel() first");
    }

    loadAsync(new FutureCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        GeocodeParameters parameters = new GeocodeParameters();
        parameters.setOutputSpatialReference(findPlaceInfo.getOutputSpatialReference());
        parameters.setMaxResults(findPlaceInfo.getMaxSearchResults());
        parameters.setPreferredSearchLocation(findPlaceInfo.getCenterPoint());
        // "*" asks the locator for every result attribute, which FindPlaceResult then reads by
        // name.
        parameters.getResultAttributeNames().add("*");

        final ListenableFuture<List<GeocodeResult>> future = mLocatorTask.geocodeAsync(searchString, parameters);
        FutureUtils.addCallback(future, createGeocodeCallback(future, context, callback));
        // Kept in mFuture until the geocode callback clears it on a completion that was not
        // cancelled.
        mFuture = future;
      }

      @Override
      public void onFailure(Throwable t) {
        callback.onFailure(t);
      }
    });
  }

  /**
   * Same flow as findPlace, but it geocodes a SuggestResult and sets no preferred search location.
   */
  public void findPlaceForSuggestion(final Context context, final SuggestResult suggestion, @NonNull final FindPlaceParameters findPlaceInfo, @NonNull final FutureCallback<List<FindPlaceResult>> callback) {
    if (isRunning()) {
      throw new IllegalStateException("Already running; call cancel() first");
    }

    loadAsync(new FutureCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        GeocodeParameters parameters = new GeocodeParameters();
        parameters.setOutputSpatialReference(findPlaceInfo.getOutputSpatialReference());
        parameters.setMaxResults(findPlaceInfo.getMaxSearchResults());
        parameters.getResultAttributeNames().add("*");

        final ListenableFuture<List<GeocodeResult>> future = mLocatorTask.geocodeAsync(suggestion, parameters);
        FutureUtils.addCallback(future, createGeocodeCallback(future, context, callback));
        mFuture = future;
      }

      @Override
      public void onFailure(Throwable t) {
        callback.onFailure(t);
      }
    });
  }

  /**
   * Once the future is cancelled, neither success nor failure reaches the caller and mFuture is
   * left as it is. Otherwise each GeocodeResult becomes a FindPlaceResult, in the same order.
   * Failures are logged even when the future was cancelled.
   */
  private FutureCallback<List<GeocodeResult>> createGeocodeCallback(final Future future, final Context context, @NonNull final FutureCallback<List<FindPlaceResult>> callback) {
    return new FutureCallback<List<GeocodeResult>>() {
      @Override
      public void onSuccess(List<GeocodeResult> result) {
        handleResults(result);
      }

      public void handleResults(List<GeocodeResult> results) {
        if (!future.isCancelled()) {
          mFuture = null;

          List<FindPlaceResult> resultList = new ArrayList<>();
          for (GeocodeResult result : results) {
            resultList.add(new FindPlaceResult(result));
          }
          callback.onSuccess(resultList);
        }
      }

      @Override
      public void onFailure(@NonNull Throwable t) {
        Log.e(TAG, "geocodeAsync() failed!", t);
        if (!future.isCancelled()) {
          mFuture = null;
          callback.onFailure(t);
        }
      }
    };
  }
}
