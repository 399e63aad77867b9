/*
 * Builds a LocationHelperAdapter for a location mode and a minimum time and distance between
 * updates; LocationHelperRegistry passes false for requestSingleUpdate.
 */
package unnamed;

import android.content.Context;

public interface LocationHelperAdapterFactory {
    public LocationHelperAdapter createAdapter(Context appContext,
                                               String locationMode,
                                               long minTimeUpdateInterval,
                                               float minDistanceUpdateInterval,
                                               boolean requestSingleUpdate);
}
