/*
 * Reverse geocodes one map point on a locator task and hands back address results. Each call first
 * loads the locator through loadAsync, then starts reverseGeocodeAsync and keeps that future in
 * the inherited mFuture. When the future completes, mFuture is cleared and the outcome goes to the
 * caller's callback, unless the future was cancelled. A null or empty result list becomes a single
 * coordinate-based AddressResult, so onSuccess always receives at least one entry.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.ReverseGeocodeParameters;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReverseGeocodeTask extends LocatorTaskLoader
{
    private static final String TAG = ReverseGeocodeTask.class.getSimpleName();

    public ReverseGeocodeTask(@NonNull LocatorTask locatorTask)
    {
        super(locatorTask);
    }

    public void reverseGeocode(final Point mapPoint, @NonNull final ReverseGeocodeParameters
            reverseGeocodeParameters, @NonNull final FutureCallback<List<AddressResult>> callback)
    {
        // Only one request may be in progress. A second call while running throws instead of
        // queuing, so callers must cancel first.
        if (isRunning())
        {
            throw new IllegalStateException("Already running; call cancel() first");
        }

        // A locator load failure goes straight to the caller's onFailure, and a successful load
        // continues into the reverse geocode. If cancel() runs before loading finishes, neither
        // path runs, because the load listener checks its own cancel flag.
        loadAsync(new FutureCallback<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                runReverseGeocode(aVoid);
            }

            void runReverseGeocode(Void aVoid)
            {
                final ListenableFuture<List<GeocodeResult>> future = mLocatorTask.
                        reverseGeocodeAsync(mapPoint, reverseGeocodeParameters);

                FutureUtils.addCallback(future, new FutureCallback<List<GeocodeResult>>()
                {
                    @Override
                    public void onSuccess(List<GeocodeResult> geocodeResults)
                    {
                        onGeocodeResults(geocodeResults);
                    }

                    void onGeocodeResults(List<GeocodeResult> geocodeResults)
                    {
                        // A cancelled future delivers nothing, so a caller that cancelled gets no
                        // callback at all.
                        if (!future.isCancelled())
                        {
                            mFuture = null;
                            callback.onSuccess(toAddresses(mapPoint, geocodeResults));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t)
                    {
                        Log.w(TAG, "onFailure: reverseGeocodeAsync() failed", t);
                        // The failure is logged with the point, the search distance and the output
                        // wkid, even when the future was cancelled.
                        Log.w(TAG, "point: " + mapPoint.toString() + " distance: " +
                                reverseGeocodeParameters.getMaxDistance() + " wkid: " +
                                reverseGeocodeParameters.getOutputSpatialReference().getWkid(), t);
                        if (!future.isCancelled())
                        {
                            mFuture = null;
                            callback.onFailure(t);
                        }
                    }
                });

                // The future is kept in the inherited mFuture field, which both completion
                // handlers null out again.
                mFuture = future;
            }

            @Override
            public void onFailure(Throwable t)
            {
                callback.onFailure(t);
            }
        });
    }

    private List<AddressResult> toAddresses(Point point, List<GeocodeResult> geocodeResults)
    {
        List<AddressResult> results;
        // For example, a point with no match yields one result titled with the address-results
        // string, whose text is the point's WGS84 coordinates.
        if (geocodeResults == null || geocodeResults.isEmpty())
        {
            AddressResult result = AddressResult.fromPoint(
                    point,
                    AppContext.getApplicationContext().getString(R.string.eaf_address_results)
            );
            results = Collections.singletonList(result);
        }
        else
        {
            // One AddressResult per GeocodeResult, in the order the locator returned them.
            results = new ArrayList<>(geocodeResults.size());
            for (GeocodeResult geocodeResult : geocodeResults)
            {
                AddressResult result = new AddressResult(geocodeResult);
                results.add(result);
            }
        }

        return results;
    }
}
