/*
 * Fetches search suggestions for a partial string near a preferred location, following the same
 * load-then-query pattern as the other locator tasks. After the locator loads, it builds
 * SuggestParameters from the maximum count and the location, starts suggestAsync, and keeps the
 * future in the inherited mFuture until it completes. Results pass unchanged to the caller's
 * callback, and a cancelled future reports neither success nor failure.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.SuggestParameters;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

public class SuggestTask extends LocatorTaskLoader
{
    private static final String TAG = SuggestTask.class.getSimpleName();

    public SuggestTask(@NonNull LocatorTask locatorTask)
    {
        super(locatorTask);
    }

    public void suggest(final String searchString, final int maxResults,
                        @NonNull final Point preferredLocation,
                        @NonNull final FutureCallback<List<SuggestResult>> callback)
    {
        // Only one suggestion request may be in progress, so a second call throws until cancel()
        // is called.
        if (isRunning())
        {
            throw new IllegalStateException("Already running; call cancel() first");
        }

        loadAsync(new FutureCallback<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                runSuggest(aVoid);
            }

            void runSuggest(Void aVoid)
            {
                // Fresh parameters for each call. Only the maximum result count and the preferred
                // location are set, and the rest keep the library's defaults.
                SuggestParameters params = new SuggestParameters();
                params.setMaxResults(maxResults);
                params.setPreferredSearchLocation(preferredLocation);

                final ListenableFuture<List<SuggestResult>> future = mLocatorTask.suggestAsync(
                        searchString, params);

                FutureUtils.addCallback(future, new FutureCallback<List<SuggestResult>>()
                {
                    @Override
                    public void onSuccess(List<SuggestResult> results)
                    {
                        onSuggestResults(results);
                    }

                    void onSuggestResults(List<SuggestResult> results)
                    {
                        if (!future.isCancelled())
                        {
                            mFuture = null;
                            callback.onSuccess(results);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t)
                    {
                        // Unlike ReverseGeocodeTask, an error on a cancelled future is not even
                        // logged here.
                        if (!future.isCancelled())
                        {
                            Log.e(TAG, "onFailure: suggestAsync() failed!", t);
                            mFuture = null;
                            callback.onFailure(t);
                        }
                    }
                });

                // Stored after the callback is attached, and cleared by whichever completion
                // handler runs.
                mFuture = future;
            }

            @Override
            public void onFailure(Throwable t)
            {
                // Locator load errors reach the caller directly, with nothing logged here.
                callback.onFailure(t);
            }
        });
    }
}
