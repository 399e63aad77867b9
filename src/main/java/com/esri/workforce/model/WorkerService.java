/*
 * Feature table of worker items that singles out the feature whose user id attribute equals the
 * active portal account's username. A sync first checks that at least one feature matches and
 * throws NoActiveWorkerException if none does. The callback-based sync turns that exception into a
 * callback failure. Item creation builds a PointFeatureItem for the matching feature and keeps it
 * as the active item, which hideActiveFeature can then hide on the layer. Syncs, active item
 * creation and no-op undos each queue a ServiceTaskRunnable for this table on the shared
 * multi-thread pool, so that work runs asynchronously after these calls return.
 */
package com.esri.workforce.model;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AccountManager2;
import unnamed.FeatureItemTable;
import unnamed.PointFeatureItem;
import unnamed.PortalAccount;
import unnamed.ServiceTaskRunnable;
import unnamed.ThreadPools;
import unnamed.WorkerFieldNames;
import unnamed.WorkerItem;

public class WorkerService extends FeatureItemTable<WorkerItem> {

    /**
     * Signals that no feature in a synced set belongs to the active account. The private
     * constructor means only WorkerService raises it.
     */
    public static class NoActiveWorkerException extends RuntimeException {

        private NoActiveWorkerException() {
            super("There is no active worker in the feature set.");
        }
    }

    /**
     * Set by createItem for the last matching feature it sees; stays null until one is created.
     */
    private PointFeatureItem activeAssignment;
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private WorkerFieldNames workers;

    public WorkerService(@NonNull FeatureLayer featureLayer) {
        super(featureLayer);

        workers = new WorkerFieldNames();
    }

    public WorkerFieldNames getWorkers() {
        return workers;
    }

    /**
     * Rejects the whole set before any items are synced, so a set without the active worker leaves
     * the table unchanged.
     */
    @Override
    public void syncItems(@NonNull Set features) {
        // firstMatch stops at the first feature that passes isActiveWorker; isPresent is false
        // only when none does, including for an empty set.
        if (!FluentIterable.from(features).firstMatch(new Predicate() {
            @Override
            public boolean apply(Object feature) {
                return matchesActiveWorker((Feature) feature);
            }

            public boolean matchesActiveWorker(Feature feature) {
                return isActiveWorker(feature);
            }
        }).isPresent()) {
            throw new NoActiveWorkerException();
        }

        super.syncItems(features);

        // Queued only after a successful sync, so the update task sees the new items.
        scheduleUpdate();
    }

    public PointFeatureItem getActiveAssignment() {
        return activeAssignment;
    }

    /**
     * Assigning a PointFeatureItem to a WorkerItem variable means it is a subtype, so callers get
     * one item type either way. If several features match, activeAssignment ends up as the last
     * one created.
     */
    @Override
    public WorkerItem createItem(Feature feature) {
        final WorkerItem assignment;

        if (isActiveWorker(feature)) {
            activeAssignment = new PointFeatureItem(getProvider(), getWorkers(), feature);
            assignment = activeAssignment;
            scheduleUpdate();
        } else {
            assignment = new WorkerItem(getProvider(), getWorkers(), feature);
        }

        return assignment;
    }

    /**
     * Only queues the task; it returns before the task runs, and several calls can leave several
     * tasks pending.
     */
    private void scheduleUpdate() {
        ThreadPools.getMultipleThreadExecutor().execute(ServiceTaskRunnable.create(this));
    }

    /**
     * Does nothing when the table has no feature layer or no active item yet. Otherwise only that
     * feature's visibility changes.
     */
    public static void hideActiveFeature(WorkerService service) {
        if (service.getFeatureLayer() != null) {
            if (service.activeAssignment != null) {
                service.getFeatureLayer().setFeatureVisible(service.activeAssignment.getFeature(), false);
            }
        }
    }

    /**
     * The execute step reports success at once and changes nothing.
     */
    @Override
    public Operation createNoOperation(WorkerItem item) {
        return new BaseOperation() {
            @Override
            public void execute(FutureCallback<Void> callback) {
                callback.onSuccess(null);
            }

            // The undo step still queues an update before it reports success.
            @Override
            public void undo(FutureCallback<Void> callback) {
                scheduleUpdate();

                callback.onSuccess(null);
            }
        };
    }

    /**
     * If the superclass sync throws NoActiveWorkerException, the exception reaches the caller
     * through onFailure instead of being thrown. Other exceptions still propagate.
     */
    @Override
    public void syncItems(Set<Feature> features, FutureCallback<Set<WorkerItem>> callback) {
        try {
            super.syncItems(features, callback);
        } catch (NoActiveWorkerException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Objects.equal is null-safe. With no active account, the left side is null, so a feature with
     * a null or absent user id attribute counts as the active worker.
     */
    private boolean isActiveWorker(Feature feature) {
        final PortalAccount activeAccount = AccountManager2.getInstance().getActiveAccount();

        return Objects.equal(activeAccount == null ? null : activeAccount.getUsername(),
                (String) feature.getAttributes().get(workers.userIdKey));
    }

}
