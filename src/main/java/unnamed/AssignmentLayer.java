/*
 * Manages the assignment feature layer on top of FeatureItemTable. It turns features into
 * Assignment items, loads the assignment-type coded values and per-status icons once the table
 * loads, and controls which features are visible. The current AssignmentNote filter becomes a
 * where clause. syncAndRun queries the ids that match it, and PresenterRefresher then shows those
 * features and hides the rest before running a follow-up. A sync first reloads the type domain
 * when any feature carries an unknown code. Each per-item check operation re-fetches its
 * assignment from the service unless it is started.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.workforce.exceptions.AssignmentDeletedException;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Assignment.AssignmentStatus;

/**
 * Object that stores references for accessing the ArcGISFeatureLayer for the Assignment Layer.
 *
 * Assignments are tasks that are assigned to a worker.
 */
public class AssignmentLayer extends FeatureItemTable<Assignment>
{
    /**
     * Filled asynchronously by loadStatusIcons, so getStatusIcon returns null for a status until
     * its swatch is built. The map is synchronized so that the icon pipeline and getStatusIcon can
     * use it from different threads.
     */
    final Map<AssignmentStatus, Drawable> statusIcons = Collections.synchronizedMap(new HashMap<AssignmentStatus, Drawable>(AssignmentStatus.values().length));
    /**
     * An immutable copy of the constructor's templates, so later changes to the caller's
     * collection have no effect. A null template element makes the copy throw.
     */
    private final Collection<TypedTemplate> symbolOverrises;
    private AssignmentFields fieldNames;
    @NonNull AssignmentNote filter;
    /**
     * Built by setFilter from the worker statuses and the filter. It stays null until setFilter is
     * first called.
     */
    private String whereClause;
    /**
     * Set from the table's domain in onLoaded and replaced by loadDomainThen. getCodedValues
     * exposes it read-only.
     */
    private List<CodedValue> codedValues;

    public AssignmentLayer(@NonNull FeatureLayer layer, Collection<TypedTemplate> templates)
    {
        super(layer);
        symbolOverrises = ImmutableList.copyOf(templates);
        fieldNames = new AssignmentFields();
        filter = new AssignmentNote(AssignmentNote.NoteType.TODO);
    }

    public void setCodedValues(List<CodedValue> codedValues)
    {
        this.codedValues = codedValues;
    }

    /**
     * Codes are compared with equals, so the boxed type must match the domain's: Integer 2 does
     * not equal Short 2. Returns null when nothing matches.
     */
    public String nameForCode(Object code)
    {
        for(CodedValue value : getCodedValues())
            if(value.getCode().equals(code))
                return value.getName();
        return null;
    }

    public AssignmentFields getFieldNames()
    {
        return fieldNames;
    }

    public List<CodedValue> getCodedValues()
    {
        return Collections.unmodifiableList(codedValues);
    }

    public Drawable getStatusIcon(AssignmentStatus status)
    {
        return statusIcons.get(status);
    }

    /**
     * A template without a type map applies to every assignment. A template with a map contributes
     * only when the map has an entry for this assignment's type code, and that entry is merged
     * with the template through Template.merge. For example, with typeCode 3 and a map holding
     * only key 5, the template adds nothing.
     */
    public Collection<Template> getSymbolsFor(Assignment assignment)
    {
        Collection<Template> result = new ArrayList<>();
        for(TypedTemplate t0 : symbolOverrises)
        {
            Map<Integer, Template> replacements = t0.getAssignmentTypes();
            if(replacements == null)
                result.add(t0);
            else
            {
                Template t1 = replacements.get(assignment.getTypeCode());
                if(t1 != null)
                    result.add(Template.merge(t1, t0));
            }
        }
        return result;
    }

    /**
     * Keeps the current note type and replaces only the search text. It goes through setFilter so
     * that the where clause is rebuilt.
     */
    public void setSearchText(String text)
    {
        setFilter(new AssignmentNote(getFilter().getType(), text));
    }

    /**
     * The where clause is rebuilt before syncAndRun so that the id query uses the new filter.
     * fireIfChanged runs only after PresenterRefresher has updated visibility, and it also runs
     * when the query fails.
     */
    public void setFilter(@NonNull AssignmentNote filter)
    {
        AssignmentNote oldFilter = this.filter;
        this.filter = filter;
        whereClause = WhereClauseBuilder.buildFilteredWhereClause(getProvider().getWorkerStatuses(), this.filter);
        syncAndRun(() -> fireIfChanged("filter", oldFilter, this.filter));
    }

    /**
     * The callback is wrapped so that a successful sync re-runs the filter query before the caller
     * hears about it. If any feature carries a type code missing from the domain, the domain is
     * reloaded first and the sync runs afterwards, even when the reload failed.
     */
    @Override
    public void syncItems(Set<Feature> features, FutureCallback<Set<Assignment>> callback)
    {
        // We can't update assignments if the coded value domain doesn't have the correct codes
        callback = new PresenterCallbacks(this, callback);
        if(hasUnknownCode(features))
        {
            // Copied to a final local because the anonymous Runnable can only capture effectively
            // final variables, and callback was reassigned above.
            final FutureCallback<Set<Assignment>> discardCallback = callback;
            loadDomainThen(new Runnable()
            {
                @Override
                public void run()
                {
                    AssignmentLayer.super.syncItems(features, discardCallback);
                }
            });
        }
        else
            super.syncItems(features, callback);
    }

    @NonNull
    public AssignmentNote getFilter()
    {
        return filter;
    }

    /**
     * Asks the table for only the object ids that match whereClause, without geometry. Each id is
     * then resolved to a known item through findItem. Ids without an item are dropped, so the set
     * holds only assignments already loaded here. A null callback is allowed.
     */
    public ListenableFuture<FeatureQueryResult> queryAssignments(FutureCallback<Set<Assignment>> callback)
    {
        QueryParameters parameters = new QueryParameters();
        parameters.setWhereClause(whereClause);
        parameters.setReturnGeometry(false);
        ListenableFuture<FeatureQueryResult> future = getTable().queryFeaturesAsync(parameters, ServiceFeatureTable.QueryFeatureFields.IDS_ONLY);
        FutureUtils.addCallback(future, new FutureCallback<FeatureQueryResult>()
        {
            @Override
            public void onSuccess(FeatureQueryResult result)
            {
                handleResult(result);
            }

            public void handleResult(FeatureQueryResult result)
            {
                String idName = getTable().getObjectIdField();
                Set<Assignment> items = new HashSet<>();
                for(Feature feature : result)
                {
                    long id = (long)feature.getAttributes().get(idName);
                    Assignment item = findItem(id);
                    if(item != null)
                        items.add(item);
                }
                if(callback != null)
                    callback.onSuccess(items);
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                if(callback != null)
                    callback.onFailure(throwable);
            }
        });
        return future;
    }

    /**
     * Fetches the assignment by object id into its service table, restricted by its worker's where
     * clause. The task yields true when at least one feature comes back and false otherwise. Once
     * the task is cancelled, later results and failures are ignored.
     */
    public ListenableFuture<Boolean> checkAssignmentExists(final Assignment assignment)
    {
        final ListenableFutureTask.ValueCallable<Boolean> valueCallable = new ListenableFutureTask.ValueCallable<>();
        final ListenableFutureTask<Boolean> task = new ListenableFutureTask<>(valueCallable);
        QueryParameters params = new QueryParameters();
        params.getObjectIds().add(assignment.getId());
        params.setWhereClause(WhereClauseBuilder.buildWhereClause(assignment.getWorker()));
        FutureUtils.addCallback(((ServiceFeatureTable)assignment.getFeatureTable()).populateFromServiceAsync(params, false, Collections.singleton("*")),
                new FutureCallback<FeatureQueryResult>()
                {
                    @Override
                    public void onSuccess(FeatureQueryResult result)
                    {
                        handleResult(result);
                    }

                    public void handleResult(FeatureQueryResult result)
                    {
                        if(!task.isCancelled())
                        {
                            Feature feature = Iterables.getFirst(result, null);
                            valueCallable.setItem(feature != null);
                            task.run();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        if(!task.isCancelled())
                            task.setException(throwable);
                    }
                });
        return task;
    }

    /**
     * Event-bus handler. Only features of this layer's feature layer are acted on; other elements
     * and features of other layers are ignored. The feature is hidden, not removed from the table.
     */
    @Subscribe
    public void onGeoElementRemoved(GeoElementMessage message)
    {
        if(message.getElement() instanceof Feature)
        {
            Feature feature = (Feature)message.getElement();
            if(feature.getFeatureTable().getFeatureLayer() == getFeatureLayer())
                getFeatureLayer().setFeatureVisible(feature, false);
        }
    }

    /**
     * Runs the base update check first, then refreshes the assignment from the service unless its
     * status is STARTED. Without a network connection the callback fails at once with a
     * SocketTimeoutException, and the query's result is not listened to.
     */
    @Override
    protected Operation createCheckOperation(final Assignment assignment, final ServiceFeatureTable table)
    {
        return new CheckUpdateOperation(assignment, table)
        {
            @Override
            public void execute(final FutureCallback<Void> callback)
            {
                super.execute(new FutureCallback<Void>()
                {
                    @Override
                    public void onSuccess(Void result)
                    {
                        handleSuccess(result);
                    }

                    public void handleSuccess(Void result)
                    {
                        // An assignment in progress is not refreshed from the service
                        if(assignment.getStatus() == AssignmentStatus.STARTED)
                            callback.onSuccess(null);
                        else
                        {
                            QueryParameters params = new QueryParameters();
                            params.getObjectIds().add(assignment.getId());
                            params.setWhereClause(WhereClauseBuilder.buildWhereClause(assignment.getWorker()));
                            ListenableFuture<FeatureQueryResult> future = table.populateFromServiceAsync(params, false, Collections.singleton("*"));
                            if(!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext()))
                                callback.onFailure(new SocketTimeoutException());
                            else
                            {
                                FutureUtils.addCallback(future, new FutureCallback<FeatureQueryResult>()
                                {
                                    @Override
                                    public void onSuccess(FeatureQueryResult result)
                                    {
                                        handleResult(result);
                                    }

                                    public void handleResult(FeatureQueryResult result)
                                    {
                                        // If the result is empty, the assignment was deleted
                                        Feature feature = Iterables.getFirst(result, null);
                                        // A returned feature means the assignment still exists, so
                                        // its cached fields are reloaded from it. An empty result
                                        // clears the worker and reports
                                        // AssignmentDeletedException.
                                        if(feature != null)
                                        {
                                            assignment.setFeature(feature);
                                            callback.onSuccess(null);
                                        }
                                        else
                                        {
                                            assignment.startReverseGeocode();
                                            callback.onFailure(new AssignmentDeletedException(assignment));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable)
                                    {
                                        callback.onFailure(throwable);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        if(callback != null)
                            callback.onFailure(throwable);
                    }
                });
            }
        };
    }

    /**
     * Starts the visibility update and reports success at once, without waiting for any query that
     * updateVisibility starts.
     */
    protected Operation createApplyTask(final Assignment assignment)
    {
        return new BaseOperation()
        {
            @Override
            public void execute(FutureCallback<Void> callback)
            {
                updateVisibility(assignment);
                callback.onSuccess(null);
            }
        };
    }

    /**
     * Even when there is nothing to apply, the item's visibility is checked again against the
     * filter.
     */
    @Override
    public FeatureItemTable.Operation createNoOperation(Assignment assignment)
    {
        return createApplyTask(assignment);
    }

    @Override
    public Assignment createItem(Feature feature)
    {
        return newAssignment(feature);
    }

    protected Assignment newAssignment(Feature feature)
    {
        return new Assignment(getProvider(), getFieldNames(), feature);
    }

    /**
     * Built from the worker statuses alone, without the current filter. queryAssignments and
     * updateVisibility use the whereClause field from setFilter instead.
     */
    @Override
    protected String getWhereClause()
    {
        return WhereClauseBuilder.createQueryParameters(getProvider().getWorkerStatuses()).getWhereClause();
    }

    /**
     * The type field's domain must be a CodedValueDomain, or the cast throws. The layer's load
     * status is left to loadStatusIcons: LOADED once every status icon is built, or FAILED_TO_LOAD
     * on the first error.
     */
    @Override
    protected void onLoaded()
    {
        setCodedValues(((CodedValueDomain)getTable().getField(fieldNames.assignmentTypeField).getDomain()).getCodedValues());
        loadStatusIcons();
    }

    /**
     * Returns true at the first feature whose type code matches no coded value. A missing type
     * attribute never matches, because value.getCode().equals(null) is false. An empty feature set
     * returns false.
     */
    private boolean hasUnknownCode(Collection<Feature> features)
    {
        List<CodedValue> values = getCodedValues();
        for(Feature feature : features)
        {
            Object code = feature.getAttributes().get(fieldNames.assignmentTypeField);
            boolean found = false;
            for(CodedValue value : values)
            {
                if(value.getCode().equals(code))
                {
                    found = true;
                    break;
                }
            }
            if(!found)
                return true;
        }
        return false;
    }

    /**
     * Holds exclusive access to the table cache while a fresh ServiceFeatureTable for the same URI
     * loads with the active account's credential, then copies that table's type coded values.
     * Access is released before done runs, on success and on failure alike. On failure the old
     * coded values are kept.
     */
    private void loadDomainThen(final Runnable done)
    {
        final ExclusiveAccessor accessor = getTableCache();
        accessor.runExclusive(new Callback2<ServiceFeatureTable>()
        {
            @Override
            public void onResult(ServiceFeatureTable table)
            {
                String uri = table.getUri();
                ServiceFeatureTable localTable = new ServiceFeatureTable(uri);
                localTable.setCredential(AccountManager2.getInstance().getActiveAccount().getCredential());
                LoadableFuture<ServiceFeatureTable> loadable = new LoadableFuture<>(localTable, new FutureCallback<ServiceFeatureTable>()
                {
                    @Override
                    public void onSuccess(ServiceFeatureTable serviceFeatureTable)
                    {
                        handleLoaded(serviceFeatureTable);
                    }

                    public void handleLoaded(ServiceFeatureTable serviceFeatureTable)
                    {
                        CodedValueDomain domain = (CodedValueDomain)serviceFeatureTable.getField(fieldNames.assignmentTypeField).getDomain();
                        List<CodedValue> values = domain.getCodedValues();
                        setCodedValues(values);
                        accessor.releaseAccess();
                        done.run();
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        accessor.releaseAccess();
                        done.run();
                    }
                });
                loadable.load();
            }
        });
    }

    /**
     * Runs the filter query and passes the result to PresenterRefresher, which updates feature
     * visibility and then runs the runnable. The runnable also runs when the query fails.
     */
    void syncAndRun(Runnable runnable)
    {
        queryAssignments(new PresenterRefresher(this, runnable));
    }

    /**
     * A status outside the filter's note type hides the feature at once. Otherwise the id query
     * for whereClause runs, and PresenterFilter shows the feature only if its id is in the result.
     */
    private void updateVisibility(Assignment assignment)
    {
        if(!filter.getType().matchesStatus(assignment.getStatus()))
            setAssignmentVisible(assignment, false);
        else
        {
            QueryParameters parameters = new QueryParameters();
            parameters.setWhereClause(whereClause);
            parameters.setReturnGeometry(false);
            ListenableFuture<FeatureQueryResult> future = getTable().queryFeaturesAsync(parameters, ServiceFeatureTable.QueryFeatureFields.IDS_ONLY);
            FutureUtils.addCallback(future, new PresenterFilter(this, assignment));
        }
    }

    /**
     * Does nothing without a layer or assignment; the change is posted through DeviceUtils.
     */
    void setAssignmentVisible(Assignment assignment, final boolean visible)
    {
        if(getFeatureLayer() == null || assignment == null)
            return;

        DeviceUtils.post(() -> getFeatureLayer().setFeatureVisible(assignment.getFeature(), visible));
    }

    /**
     * For each status, asks the renderer which symbol a graphic with that status code would get,
     * draws it as a swatch bitmap and stores it in statusIcons. The subscribe handlers are empty
     * because the work happens in doOnNext, doOnComplete and doOnError. Passing an error handler
     * keeps RxJava from sending the error to its global handler.
     */
    private void loadStatusIcons()
    {
        Observable.fromArray(AssignmentStatus.values())
            .flatMapSingle(status -> {
                Symbol symbol = getFeatureLayer().getRenderer().getSymbol(createStatusGraphic(status));
                return SymbolBitmaps.createSwatch(AppContext.getApplicationContext(), symbol)
                    .map(bitmap -> Pair.create(status, new BitmapDrawable(ResourceUtils.getResources(), bitmap)));
            })
            .doOnNext(pair -> statusIcons.put(pair.first, pair.second))
            .doOnComplete(() -> setLoadStatus(LoadStatus.LOADED))
            .doOnError(throwable -> {
                setLoadError(throwable);
                setLoadStatus(LoadStatus.FAILED_TO_LOAD);
            })
            .subscribe(pair -> {}, throwable -> {});
    }

    /**
     * Creates a placeholder graphic carrying the status code, used to look up the
     * renderer's symbol for that status.
     */
    private Graphic createStatusGraphic(AssignmentStatus status)
    {
        Map<String, Object> attributes = new HashMap<>(1);
        // Only the status attribute is set, so the symbol returned depends on the status code
        // alone.
        attributes.put(fieldNames.statusField, status.getCode());
        return new Graphic(new Point(0, 0), attributes);
    }
}
