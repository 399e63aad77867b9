/*
 * Keeps an id-keyed cache of feature-backed items for one layer, refreshes it from a where-clause
 * query, and saves edits through a chain of asynchronous operations. Query results go to
 * syncItems, which updates, creates or drops cached items and then fires "populate_time" and
 * "list" events on the table's own change support. Listeners registered with addItemListener are
 * kept in a list, so items created by later syncs receive them too. Saving takes exclusive access
 * to the service table and runs check, update, apply-edits and no-op steps in that order. Access
 * is released when the chain completes or when the caller skips after a failure.
 */
package unnamed;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.workforce.exceptions.ProjectDeletedException;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

/**
 * Subclasses supply createItem and may narrow getWhereClause. An item's getId must equal the
 * object-id attribute of its feature, because the cache key, findItem(GeoElement) and the
 * reconcile step in syncItems all rely on that match.
 */
public abstract class FeatureItemTable<T extends FeatureItem2> extends LoadableFeatureLayer implements PropertyObservable {
  // Property listeners which are attached to every item.
  private final List<Pair<String, PropertyChangeListener>> pendingListeners = new ArrayList<>();
  // The cached items, keyed by id.
  @NonNull
  private final Map<Long, T> itemsById = new HashMap<>();
  // Fires property change events for this table.
  @NonNull
  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  // Queries features from the table.
  @NonNull
  private final AssignmentFeatureQuery requestQueue;
  // The time at which the list was last populated.
  private long populateTime;

  /**
   * Builds the query helper over the superclass's table cache; every query made by loadItems goes
   * through this one helper.
   */
  public FeatureItemTable(@NonNull final FeatureLayer layer) {
    super(layer);
    this.requestQueue = new AssignmentFeatureQuery(getTableCache());
  }

  /**
   * Receives every table-level event, including "list" and "populate_time". removeListener undoes
   * only this all-properties registration, not registrations made per property name.
   */
  public void addListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  @Override
  public void addPropertyListener(String property, PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(property, listener);
  }

  public void removeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
  @Override
  public void removePropertyListener(String property, PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(property, listener);
  }

  /**
   * Stores the pair before attaching it to the current items, so items created in later syncItems
   * calls also get it. Adding the same pair twice stores it twice.
   */
  protected void addItemListener(String property, PropertyChangeListener listener) {
    pendingListeners.add(Pair.create(property, listener));
    for (T item : getItems()) {
      item.addPropertyListener(property, listener);
    }
  }

  /**
   * Detaches the listener from the current items, then drops one matching entry from the pending
   * list. Pair compares both members with equals, so pass the same property and listener as when
   * adding.
   */
  protected void removeItemListener(String property, PropertyChangeListener listener) {
    for (T item : getItems()) {
      item.removePropertyListener(property, listener);
    }
    pendingListeners.remove(Pair.create(property, listener));
  }

  /**
   * Skips firing when both values are equal by Objects.equal, which also counts two nulls as
   * equal.
   */
  protected void fireIfChanged(String property, Object original, Object updated) {
    if (!Objects.equal(original, updated)) {
      changeSupport.firePropertyChange(property, original, updated);
    }
  }

  /**
   * Wraps loadItems in an RxJava Single whose success value is the snapshot set. A failure
   * triggers a further portal-item check: a true result posts a ProjectHolder event and emits
   * ProjectDeletedException, and any other result emits the load failure unchanged.
   */
  public Single<Set<T>> loadItemsSingle() {
    return Single.create(new SingleOnSubscribe<Set<T>>() {
      @Override
      public void subscribe(final SingleEmitter<Set<T>> emitter) throws Exception {
        loadItems(new FutureCallback<Set<T>>() {
          @Override
          public void onSuccess(@Nullable Set<T> result) {
            handleLoaded(result);
          }
          private void handleLoaded(@Nullable Set<T> result) {
            // Interpret as success.
            emitter.onSuccess(result);
          }
          @Override
          public void onFailure(@NonNull final Throwable cause) {
            // Validate that the underlying portal item remains available.
            PortalItemChecker.checkItemExists(getProvider(), new FutureCallback<Boolean>() {
              @Override
              public void onSuccess(@Nullable Boolean result) {
                handleCheck(result);
              }
              private void handleCheck(@Nullable Boolean result) {
                if (result) {
                  EventBus.getInstance().post(new ProjectHolder(getProvider()));
                  // Interpret as project deleted.
                  emitter.onError(new ProjectDeletedException(getProvider()));
                }
                else {
                  // Interpret as load failure.
                  emitter.onError(cause);
                }
              }

              // If the availability check itself fails, the Single emits the original load error,
              // not the check's error.
              @Override
              public void onFailure(@NonNull Throwable e) {
                // Interpret as load failure.
                emitter.onError(cause);
              }
            });
          }
        });
      }
    });
  }

  /**
   * Queries with getWhereClause and merges the result into the cache before calling back with a
   * snapshot of the items. The callback may be null.
   */
  public void loadItems(final FutureCallback<Set<T>> callback) {
    // A successful query goes to syncItems, which hands the snapshot to callback when callback is
    // non-null. A failed query first runs a portal-item check before the callback hears of the
    // failure.
    requestQueue.queryAssignments(getWhereClause(), new FutureCallback<Set<Feature>>() {
      @Override
      public void onSuccess(@Nullable Set<Feature> result) {
        handleItems(result);
      }
      private void handleItems(@Nullable Set<Feature> result) {
        syncItems(result, callback);
      }
      @Override
      public void onFailure(@NonNull final Throwable cause) {
        // Validate that the underlying portal item remains available.
        PortalItemChecker.checkItemExists(getProvider(), new FutureCallback<Boolean>() {
          @Override
          public void onSuccess(@Nullable Boolean result) {
            handleCheck(result);
          }
          private void handleCheck(@Nullable Boolean result) {
            // error starts as the query failure and is replaced only on a true check result. For
            // example, a timeout becomes ProjectDeletedException after the ProjectHolder event is
            // posted.
            Throwable error = cause;
            if (result) {
              EventBus.getInstance().post(new ProjectHolder(getProvider()));
              // Interpret as project deleted.
              error = new ProjectDeletedException(getProvider());
            }
            // Interpret as load failure.
            if (callback != null) {
              callback.onFailure(error);
            }
          }

          // A failed check reports the original query error, so callers never see the check's own
          // error on this path.
          @Override
          public void onFailure(@NonNull Throwable e) {
            // Interpret as load failure.
            if (callback != null) {
              callback.onFailure(cause);
            }
          }
        });
      }
    });
  }

  /**
   * Overrides must call super, because this overload performs the cache sync. A non-null callback
   * then receives a fresh copy taken after the "list" event has fired.
   */
  @CallSuper
  public void syncItems(Set<Feature> features, FutureCallback<Set<T>> callback) {
    syncItems(features);
    if (callback != null) {
      callback.onSuccess(getItems());
    }
  }

  /**
   * Milliseconds since the epoch at the last syncItems call, or 0 if no sync has happened yet.
   */
  public long getPopulateTime() {
    return populateTime;
  }

  /**
   * "1=1" matches every row. Subclasses override this to restrict which features loadItems
   * fetches, and so which items survive reconciliation.
   */
  protected String getWhereClause() {
    return "1=1";
  }

  /**
   * Returns a new HashSet on each call, so callers can iterate it while syncItems adds or removes
   * entries, and edits to the returned set never touch the cache.
   */
  public Set<T> getItems() {
    return new HashSet<>(itemsById.values());
  }

  public abstract T createItem(Feature feature);

  /**
   * Returns null when no cached item has this object id.
   */
  public T findItem(long oid) {
    return itemsById.get(oid);
  }

  /**
   * Matches only a Feature whose table is the very same object as this table (reference
   * comparison) and reads its id from the object-id field. Any other element, another table or a
   * missing id yields null.
   */
  public T findItem(GeoElement feature) {
    T result = null;
    if (feature instanceof Feature) {
      Feature f = (Feature) feature;
      if (f.getFeatureTable() == getTable()) {
        final String fieldName = getTable().getObjectIdField();
        Long oid = (Long) f.getAttributes().get(fieldName);
        if (oid != null) {
          result = findItem(oid);
        }
      }
    }
    return result;
  }

  /**
   * Merges a query result into the cache in three steps: update matching items in place, create
   * items for new ids, then drop items whose ids are absent from features. For example, cache {1,
   * 2} with features {2, 3} updates 2, creates 3 and removes 1. PropertyChangeSupport suppresses
   * the "list" event when the before and after sets are equal and non-null, so a sync that keeps
   * the same items announces nothing.
   */
  public void syncItems(@NonNull Set<Feature> features) {
    // Snapshot taken before any change; it becomes the old value of the "list" event.
    final Set<T> originals = getItems();
    for (Feature feature : features) {
      // Existing items keep their identity and listeners; only their backing feature is replaced.
      T item = findItem(feature);
      if (item != null) {
        item.setFeature(feature);
      }
      else {
        item = createItem(feature);
        // New items get every pending listener before entering the cache, matching what
        // addItemListener did for items already present.
        for (Pair<String, PropertyChangeListener> observer : pendingListeners) {
          item.addPropertyListener(observer.first, observer.second);
        }
        // The cache key is the item's getId, which the reconcile step below compares against
        // object-id attribute values.
        itemsById.put(item.getId(), item);
      }
    }

    // Reconcile items.
    final String objectIdField = getTable().getObjectIdField();
    // Collections2.transform returns a lazy view, so copying it into a HashSet reads each id once
    // and gives constant-time lookups in the loop below.
    Set<Long> featureTags = new HashSet<>(Collections2.transform(features, new Function<Feature, Long>() {
      @Override
      public Long apply(Feature input) {
        return (Long) input.getAttributes().get(objectIdField);
      }
    }));

    // Iterates a copy from getItems, so removing entries from itemsById inside the loop does not
    // disturb the iteration.
    for (T item : getItems()) {
      long itemTag = item.getId();
      if (!featureTags.contains(itemTag)) {
        // Removed items lose every pending listener, so table-wide item listeners stop receiving
        // their events.
        item = itemsById.remove(itemTag);
        // Remove all pending property listeners.
        for (Pair<String, PropertyChangeListener> observer : pendingListeners) {
          item.removePropertyListener(observer.first, observer.second);
        }
      }
    }

    // Save the current time.
    setPopulateTime(System.currentTimeMillis());

    // Announce population change.
    changeSupport.firePropertyChange("list", originals, getItems());
  }

  /**
   * Runs the steps under exclusive access to the service table. A retry keeps access held and
   * resumes at the failed operation, while skip releases it and undoes the completed steps.
   * Without a listener, a failure is skipped at once.
   */
  public void saveFeature(final T item, final Map<String, Object> changes, final Geometry geometry, final EditListener listener) {
    // Obtain exclusive access to the underlying service table.
    final ExclusiveAccessor<ServiceFeatureTable> accessor = getTableCache();
    accessor.runExclusive(new Callback2<ServiceFeatureTable>() {
      @Override
      public void onResult(ServiceFeatureTable table) {
        // Each step comes from an overridable factory method, so a subclass can swap a step while
        // the order stays check, update, apply edits, no-op.
        ArrayList<Operation> operations = Lists.newArrayList(
                createCheckOperation(item, table),
                createUpdateOperation(item, changes, geometry, table),
                createApplyEditsOperation(table),
                createNoOperation(item));
        new OperationQueue(operations).run(new OperationQueue.QueueListener() {
          @Override
          public void onComplete() {
            accessor.releaseAccess();
            if (listener != null) {
              listener.onSuccess(item);
            }
          }

          @Override
          public void onError(Throwable cause, final OperationQueue.QueueListener.RetryChoice choice) {
            if (listener != null) {
              listener.onError(cause, new EditListener.RecoveryChoice() {
                @Override
                public void retry() {
                  choice.retry();
                }

                @Override
                public void skip() {
                  accessor.releaseAccess();
                  choice.skip();
                }
              });
            }
            else {
              accessor.releaseAccess();
              choice.skip();
            }
          }
        });
      }
    });
  }

  /**
   * One step of a save chain: execute reports success or failure through the finisher, and undo
   * reverts a completed step. A null finisher means nothing waits for the undo result.
   */
  public interface Operation {
    void execute(FutureCallback<Void> finisher);
    void undo(@Nullable FutureCallback<Void> finisher);
  }

  /**
   * The default undo has nothing to revert, so it succeeds at once and skips the callback when it
   * is null.
   */
  public abstract static class BaseOperation implements Operation {
    protected BaseOperation() {
    }

    @Override
    public void undo(@Nullable FutureCallback<Void> finisher) {
      if (finisher != null) {
        finisher.onSuccess(null);
      }
    }
  }

  /**
   * Runs operations one at a time and moves each to the completed stack only after its execute
   * succeeds. A failure leaves the operation at the head of the queue, so retry re-executes it;
   * skip undoes completed operations without waiting for their results.
   */
  static class OperationQueue {

    interface QueueListener {
      interface RetryChoice {
        void retry();
        void skip();
      }

      void onComplete();
      void onError(Throwable cause, RetryChoice choice);
    }

    private final Queue<Operation> pending;
    private final Stack<Operation> completed;

    public OperationQueue(Collection<Operation> queue) {
      this.pending = new LinkedList<>(queue);
      this.completed = new Stack<>();
    }

    public void run(QueueListener listener) {
      runNext(pending, completed, listener);
    }

    /**
     * Uses peek rather than poll, so a failed operation stays queued; it is removed only in the
     * success path. The listener's onComplete runs once no operations remain.
     */
    private void runNext(final Queue<Operation> queue, final Stack<Operation> completed, final QueueListener listener) {
      if (CollectionUtils.isEmpty(queue)) {
        listener.onComplete();
      }
      else {
        final Operation operation = queue.peek();
        operation.execute(new FutureCallback<Void>() {
          @Override
          public void onSuccess(@Nullable Void result) {
            handleExecuted(result);
          }
          private void handleExecuted(@Nullable Void result) {
            queue.remove();
            completed.push(operation);
            // The recursion continues from inside the callback, so each later operation starts
            // only after the previous one has succeeded.
            runNext(pending, completed, listener);
          }
          @Override
          public void onFailure(@NonNull Throwable cause) {
            listener.onError(cause, new QueueListener.RetryChoice() {
              @Override
              public void retry() {
                runNext(pending, completed, listener);
              }

              @Override
              public void skip() {
                // A Stack iterates from the bottom, so the first completed operation is undone
                // first. Each undo gets null, so no undo result is awaited or reported.
                for (Operation o : completed) {
                  o.undo(null);
                }
              }
            });
          }
        });
      }
    }
  }
  /**
   * Pushes the table's pending local edits to the service with applyEditsAsync.
   */
  static class ApplyEditsOperation extends BaseOperation {
    private final WorkerMapModel model;
    private final ServiceFeatureTable table;

    private ApplyEditsOperation(WorkerMapModel model, ServiceFeatureTable table) {
      this.model = model;
      this.table = table;
    }

    @Override
    public void execute(final FutureCallback<Void> finisher) {
      // With no network, the step fails at once with SocketTimeoutException and never calls the
      // service.
      if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
        finisher.onFailure(new SocketTimeoutException());
      }
      else {
        FutureUtils.addCallback(table.applyEditsAsync(), new FutureCallback<List<FeatureEditResult>>() {
          @Override
          public void onSuccess(@Nullable List<FeatureEditResult> result) {
            handleEdits(result);
          }
          // The FeatureEditResult entries are not inspected; any applyEdits call that completes
          // counts as success.
          private void handleEdits(@Nullable List<FeatureEditResult> result) {
            finisher.onSuccess(null);
          }
          @Override
          public void onFailure(@NonNull final Throwable cause) {
            // Validate that the underlying portal item remains available.
            PortalItemChecker.checkItemExists(model, new FutureCallback<Boolean>() {
              @Override
              public void onSuccess(@Nullable Boolean result) {
                handleCheck(result);
              }
              // A true check result posts a ProjectHolder event and fails with
              // ProjectDeletedException; any other result passes on the applyEdits error.
              private void handleCheck(@Nullable Boolean result) {
                if (result) {
                  EventBus.getInstance().post(new ProjectHolder(model));
                  // Interpret as project deleted.
                  finisher.onFailure(new ProjectDeletedException(model));
                }
                else {
                  // Interpret as edit failure.
                  finisher.onFailure(cause);
                }
              }

              // Unlike the load paths, a failed check here reports the check's own error instead
              // of the applyEdits error.
              @Override
              public void onFailure(@NonNull Throwable e) {
                // Report the failure of the availability check.
                finisher.onFailure(e);
              }
            });
          }
        });
      }
    }
  }

  /**
   * At construction, captures the feature's current values for just the keys being changed, plus
   * the item's location, so undo can write them back. For example, changes {status: 1} on a
   * feature with status 0 record originals {status: 0}. A null change map records no originals.
   */
  static class AttributeUpdateOperation extends BaseOperation {
    private final FeatureItem2 item;
    private final ServiceFeatureTable table;
    private final Map<String, Object> originalAttributes;
    private final Map<String, Object> attributes;
    private final Geometry originalGeometry;
    private final Geometry newGeometry;

    private AttributeUpdateOperation(FeatureItem2 item, Map<String, Object> attributes, Geometry newGeometry, ServiceFeatureTable table) {
      this.item = item;
      this.table = table;
      this.attributes = attributes;
      if (attributes == null) {
        originalAttributes = null;
      }
      else {
        Map<String, Object> originals = item.getFeature().getAttributes();
        originalAttributes = new HashMap<>(attributes.size());
        for (String key : attributes.keySet()) {
          originalAttributes.put(key, originals.get(key));
        }
      }
      this.newGeometry = newGeometry;
      this.originalGeometry = item.getLocation();
    }

    @Override
    public void execute(final FutureCallback<Void> finisher) {
      // execute writes the new values and undo writes the captured originals, both through
      // applyUpdate.
      applyUpdate(newGeometry, attributes, finisher);
    }

    @Override
    public void undo(FutureCallback<Void> finisher) {
      applyUpdate(originalGeometry, originalAttributes, finisher);
    }

    /**
     * Mutates the item's feature in place and sends it with updateFeatureAsync. On success it
     * passes the feature back to item.setFeature, so the item is updated from the saved feature.
     */
    private void applyUpdate(Geometry geometry, Map<String, Object> attributes, final FutureCallback<Void> finisher) {
      final Feature feature = item.getFeature();
      if (this.attributes != null) {
        feature.getAttributes().putAll(attributes);
      }
      if (newGeometry != null) {
        feature.setGeometry(geometry);
      }
      FutureUtils.addCallback(table.updateFeatureAsync(feature), new FutureCallback<Void>() {
        @Override
        public void onSuccess(@Nullable Void result) {
          handleUpdated(result);
        }
        private void handleUpdated(@Nullable Void result) {
          item.setFeature(feature);
          // The finisher can be null because the operation queue calls undo with null.
          if (finisher != null) {
            finisher.onSuccess(null);
          }
        }
        @Override
        public void onFailure(@NonNull Throwable thrown) {
          if (finisher != null) {
            finisher.onFailure(thrown);
          }
        }
      });
    }
  }

  /**
   * Fails with UnsupportedOperationException when the table reports that the item's feature cannot
   * be updated. This stops the chain before any change is made.
   */
  public static class CheckUpdateOperation extends BaseOperation {
    private final FeatureItem2 item;
    private final ServiceFeatureTable table;

    protected CheckUpdateOperation(FeatureItem2 item, ServiceFeatureTable serviceTable) {
      this.item = item;
      this.table = serviceTable;
    }

    @Override
    public void execute(FutureCallback<Void> finisher) {
      if (table.canUpdate(item.getFeature())) {
        finisher.onSuccess(null);
      }
      else {
        finisher.onFailure(new UnsupportedOperationException("Cannot update feature"));
      }
    }
  }

  /**
   * Callbacks for saveFeature. After onError, answer the choice with retry or skip: until then the
   * chain stays paused and the table access stays held.
   */
  public interface EditListener {
    interface RecoveryChoice {
      void retry();
      void skip();
    }

    void onSuccess(FeatureItem2 item);
    void onError(Throwable t, RecoveryChoice choice);
  }

  /**
   * Passes the provider model so the step can run the portal-item check after a failed applyEdits.
   */
  protected Operation createApplyEditsOperation(ServiceFeatureTable table) {
    return new ApplyEditsOperation(getProvider(), table);
  }

  protected Operation createCheckOperation(T item, ServiceFeatureTable table) {
    return new CheckUpdateOperation(item, table);
  }

  protected Operation createUpdateOperation(T item, Map<String, Object> changes, Geometry geometry, ServiceFeatureTable table) {
    return new AttributeUpdateOperation(item, changes, geometry, table);
  }

  /**
   * A step that always succeeds and has nothing to undo, so it can never fail a save.
   */
  public Operation createNoOperation(T item) {
    return new BaseOperation() {
      @Override
      public void execute(FutureCallback<Void> finisher) {
        finisher.onSuccess(null);
      }
    };
  }

  /**
   * Fires "populate_time" with the previous and new time; PropertyChangeSupport drops the event
   * when both values are equal.
   */
  private void setPopulateTime(long populateTime) {
    long originalPopulateTime = this.populateTime;
    this.populateTime = populateTime;
    changeSupport.firePropertyChange("populate_time", originalPopulateTime, this.populateTime);
  }
}
