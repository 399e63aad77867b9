package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Contains logic for fetching assignment features from a remote feature service.
 */
public class AssignmentFeatureQuery {

    private static final String TAG = AssignmentFeatureQuery.class.getSimpleName();
    private final ExclusiveAccessor<ServiceFeatureTable> tableProvider;
    private AtomicBoolean inFlight = new AtomicBoolean(false);

    /**
     * Constructs an instance for the provided feature table.
     *
     * @param tableProvider feature table to query
     */
    public AssignmentFeatureQuery(ExclusiveAccessor<ServiceFeatureTable> tableProvider) {
        this.tableProvider = tableProvider;
    }

    /**
     * Queries the {@link ServiceFeatureTable} held by this query for all assignment-related
     * features. If no network connectivity is available, the callback fails immediately.
     *
     * @param whereClause optional clause to filter features by
     * @param callback    called with the set of features that match the filter
     */
    public void queryAssignments(final String whereClause, final FutureCallback<Set<Feature>> callback) {
        // With no connectivity, fails at once with SocketTimeoutException, before exclusive table
        // access is requested.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
            callback.onFailure(new SocketTimeoutException());
            return;
        }

        // Table access is held for the whole paged query. Both completion paths release it before
        // notifying the caller, so the callback can start another query.
        tableProvider.runExclusive(new Callback2<ServiceFeatureTable>() {
            @Override
            public void onResult(final ServiceFeatureTable table) {
                queryAll(table, whereClause, new FutureCallback<Set<Feature>>() {
                    @Override
                    public void onSuccess(Set<Feature> result) {
                        tableProvider.releaseAccess();
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        tableProvider.releaseAccess();
                        callback.onFailure(error);
                    }
                });
            }
        });

    }

    /**
     * Fetches all assignment-related features from a {@link ServiceFeatureTable}. This is done
     * by incrementally querying for pages of features until no more pages remain.
     *
     * @param table       feature table to query
     * @param whereClause filter to apply
     * @param callback    called when all pages have been retrieved
     */
    private void queryAll(ServiceFeatureTable table, String whereClause, FutureCallback<Set<Feature>> callback) {
        // Starts at object ID 0 without clearing the cache. One set gathers the features of every
        // page.
        queryPaged(table, whereClause, 0, false, new HashSet<Feature>(), callback);
    }


    /**
     * Recursively queries a {@link ServiceFeatureTable} for all features, one page at a time.
     *
     * @param table       feature table to query
     * @param whereClause filter
     * @param minObjectId minimum object ID filter to apply
     * @param clearCache  whether to clear the table's cached features before populating
     * @param gatheredSet set of previously fetched records
     * @param callback    called on completion
     */
    private void queryPaged(final ServiceFeatureTable table,
                            final String whereClause,
                            final long minObjectId,
                            boolean clearCache,
                            final Set<Feature> gatheredSet,
                            final FutureCallback<Set<Feature>> callback) {
        ListenableFuture<FeatureQueryResult> fetchFuture = fetchPage(table, whereClause, minObjectId, clearCache);
        FutureCallback<FeatureQueryResult> futureCallback = new FutureCallback<FeatureQueryResult>() {
            @Override
            public void onSuccess(FeatureQueryResult result) {
                for (Feature feature : result) {
                    gatheredSet.add(feature);
                }

                // When the server reports the transfer limit, the next page starts just after the
                // last feature's object ID. This relies on fetchPage's ascending object-ID order.
                // For example, a page ending at 1000 leads to a query for IDs >= '1001'.
                if (result.isTransferLimitExceeded()) {
                    String objectId = table.getObjectIdField();
                    // Requires a non-empty page whose object ID attribute is a Long.
                    long lastValue = (Long) Iterables.getLast(result).getAttributes().get(objectId);
                    queryPaged(table, whereClause, lastValue + 1, false, gatheredSet, callback);
                } else {
                    callback.onSuccess(gatheredSet);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                // A failure on any page discards everything gathered so far, and no partial set is
                // delivered.
                callback.onFailure(error);
            }
        };
        FutureUtils.addCallback(fetchFuture, futureCallback);
    }


    /**
     * Fetches a page of features from a {@link ServiceFeatureTable} with an optional filter and a
     * minimum acceptable object ID for the features.
     *
     * @param table       service feature table to query
     * @param whereClause optional filter
     * @param minObjectId minimum object ID for included features
     * @param clearCache  whether to clear the table's cached features before populating
     * @return future for the feature query
     */
    private ListenableFuture<FeatureQueryResult> fetchPage(ServiceFeatureTable table, String whereClause, long minObjectId, boolean clearCache) {
        // A null filter becomes "1=1" so the object ID condition can be ANDed on. Only an empty
        // string leaves the object ID condition alone. For example, "status = 1" with minimum 1001
        // gives "status = 1 AND <oid> >= '1001'".
        String where = Optional.fromNullable(whereClause).or("1=1");
        QueryParameters queryParameters = new QueryParameters();

        String objectIdField = table.getObjectIdField();
        // Ascending object ID order is what lets the last feature of a page mark where the next
        // page starts.
        QueryParameters.OrderBy orderBy = new QueryParameters.OrderBy(objectIdField, QueryParameters.SortOrder.ASCENDING);
        queryParameters.getOrderByFields().add(orderBy);

        String objectIdClause = String.format("%s >= '%s'", objectIdField, String.valueOf(minObjectId));
        queryParameters.setWhereClause(Strings.isNullOrEmpty(where) ? objectIdClause : where + " AND " + objectIdClause);

        // "*" requests every field.
        Set<String> outputFields = Collections.singleton("*");
        return table.populateFromServiceAsync(queryParameters, clearCache, outputFields);
    }

}
