/*
 * Runs a text search against a feature layer's table: it rejects empty input or a layer without a
 * table, cancels the previous search, loads the table asynchronously, then runs an attribute query
 * and passes the result to the caller's callback. The load future is kept in mLoadFuture and the
 * query future in the inherited mFuture, so cancel() can reach whichever step is running. A
 * callback whose future was cancelled passes nothing on, so only the newest search reports to its
 * caller.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.security.InvalidParameterException;

public class FeatureSearchTask extends BaseLoader {

	private static final String TAG = FeatureSearchTask.class.getSimpleName();

	private FeatureLayer mFeatureLayer;
	private SearchLayerConfig mSearchLayer;

	private LoadableFuture<FeatureTable> mLoadFuture;

	public FeatureSearchTask(@NonNull FeatureLayer featureLayer, @NonNull SearchLayerConfig searchLayer) {
		mFeatureLayer = featureLayer;
		mSearchLayer = searchLayer;
	}

	/**
	 * Besides the base class cancellation, this cancels a pending table load and clears the field,
	 * so the next search starts a fresh load.
	 */
	@Override
	public void cancel() {
		super.cancel();
		if (mLoadFuture != null) {
			mLoadFuture.cancel(true);
			mLoadFuture = null;
		}
	}

	public void searchFeatures(String searchString, @NonNull final SpatialReference outSpatialReference,
			@NonNull final FutureCallback<FeatureQueryResult> callback) {

		// Empty input fails at once, before cancel(), so a search already running is left
		// untouched.
		if (StringUtils.isEmpty(searchString)) {
			callback.onFailure(new InvalidParameterException("Empty search string!"));
			return;
		}

		final FeatureTable featureTable = mFeatureLayer.getFeatureTable();

		if (featureTable == null) {
			callback.onFailure(new InvalidParameterException("FeatureLayer does not contain a FeatureTable!"));
			return;
		}

		// Stops the earlier search's load or query; its callbacks check isCancelled and drop their
		// results.
		cancel();
		loadFeatureTable(featureTable, new FutureCallback<FeatureTable>() {
			@Override
			public void onSuccess(FeatureTable result) {
				queryFeatures(searchString, result, outSpatialReference, callback);
			}

			@Override
			public void onFailure(Throwable t) {
				callback.onFailure(t);
			}
		});
	}

	private void loadFeatureTable(@NonNull FeatureTable featureTable, @NonNull final FutureCallback<FeatureTable> callback) {

		mLoadFuture = new LoadableFuture<>(featureTable);
		// The local copy lets the callbacks test the future they were attached to, even after a
		// later search has replaced mLoadFuture.
		final LoadableFuture<FeatureTable> future = mLoadFuture;

		Futures.addCallback(future, new FutureCallback<FeatureTable>() {
			@Override
			public void onSuccess(FeatureTable result) {
				if (!future.isCancelled()) {
					mLoadFuture = null;
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				if (!future.isCancelled()) {
					Log.e(TAG, "search: error loading FeatureTable", throwable);
					mLoadFuture = null;
					callback.onFailure(throwable);
				}
			}
		});

		future.load();
	}

	private void queryFeatures(@NonNull String searchString, @NonNull FeatureTable featureTable,
			@NonNull SpatialReference spatialReference,
			@NonNull final FutureCallback<FeatureQueryResult> callback) {

		// Create QueryParameters instance
		final QueryParameters queryParameters = new QueryParameters();
		queryParameters.setReturnGeometry(true);
		queryParameters.setOutSpatialReference(spatialReference);

		// Construct where clause to filter results by name of search location
		final SearchField searchField = mSearchLayer.getField();
		// Exact match compares the upper-cased field with the upper-cased text, while the other
		// form wraps the text in % so it matches anywhere. For field NAME and text o'b the
		// contains form gives UPPER(NAME) like '%O''B%', because %% is String.format's escape for
		// a literal %. Text that StringUtils.isUnicode flags gets the N prefix of an SQL national
		// character literal.
		String whereClause;
		if (searchField.isExactMatch()) {
			whereClause = "UPPER(%s) = '%s'";
			if (StringUtils.isUnicode(searchString)) {
				whereClause = "UPPER(%s) = N'%s'";
			}
		} else {
			whereClause = "UPPER(%s) like '%%%s%%'";
			if (StringUtils.isUnicode(searchString)) {
				whereClause = "UPPER(%s) like N'%%%s%%'";
			}
		}
		// Quotes are doubled so the search text stays inside the SQL string literal
		queryParameters.setWhereClause(String.format(whereClause,
				searchField.getName(), searchString.toUpperCase().replace("'", "''")));

		// The layer's own filter is ANDed in, e.g. (UPPER(NAME) = 'PARK') AND (STATUS = 1); the
		// parentheses stop an OR in either part from binding across the AND.
		String definitionExpression = mFeatureLayer.getDefinitionExpression();
		if (StringUtils.isNotEmpty(definitionExpression)) {
			queryParameters.setWhereClause(String.format("(%s) AND (%s)",
					queryParameters.getWhereClause(), definitionExpression));
		}

		final ListenableFuture<FeatureQueryResult> future = featureTable.queryFeaturesAsync(queryParameters);
		FutureUtils.addCallback(future, new FutureCallback<FeatureQueryResult>() {
			@Override
			public void onSuccess(FeatureQueryResult result) {
				if (!future.isCancelled()) {
					mFuture = null;
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				if (!future.isCancelled()) {
					Log.w(TAG, "queryFeaturesAsync: failed!", throwable);
					mFuture = null;
					callback.onFailure(throwable);
				}
			}
		});
		// Kept in the inherited mFuture, which the callbacks above reset to null when a query that
		// was not cancelled finishes.
		mFuture = future;
	}
}
