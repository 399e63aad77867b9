package unnamed;

import android.graphics.drawable.Drawable;

import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.workforce.model.WorkerService;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Model combining a web map with its feature layer components.
 * This model manages:
 * <ul>
 *     <li>{@link PortalItem webmap portal item}</li>
 *     <li>{@link ArcGISMap arcgis map instance}</li>
 *     <li>{@link Assignment assignment feature wrappers}</li>
 * </ul>
 */
public class WorkerMapModel {

    /**
     * Creates an instance of the WorkerMapModel class using the provided
     * map, portal item and components.
     * @param map map
     * @param portalItem item
     * @param components model components
     */
    public WorkerMapModel(ArcGISMap map, PortalItem portalItem, ModelComponents components) {
        this.map = map;
        this.portalItem = portalItem;
        this.components = components;

        // Attach this model to each of its components.
        final WorkerTable workerTable = this.components.getWorkerTable();
        // The worker table and refresh policy are optional and skipped when null; the assignment
        // layer and worker service below are dereferenced unconditionally and must be present.
        if (workerTable != null) {
            workerTable.setProvider(this);
        }
        final RefreshPolicy refreshPolicy = this.components.getRefreshPolicy();
        if (refreshPolicy != null) {
            refreshPolicy.setProvider(this);
        }
        this.components.getModel().setProvider(this);
        this.components.getWorkerService().setProvider(this);
    }

    /**
     * Gets the ArcGIS map.
     * @return arcgis map instance
     */
    public ArcGISMap getMap() {
        return this.map;
    }

    /**
     * Gets the related PortalItem.
     * @return webmap item
     */
    public PortalItem getPortalItem() {
        return portalItem;
    }

    /**
     * Returns the title from the portal item.
     * @return title
     */
    public String getTitle() {
        // Assumes a portal item was supplied; with a null item this and getItemId throw
        // NullPointerException.
        return getPortalItem().getTitle();
    }

    /**
     * Returns the item Id of the portal item.
     * @return itemId
     */
    public String getItemId() {
        return getPortalItem().getItemId();
    }
    /**
     * Returns the feature layer containing assignment data.
     * @return feature layer
     */
    public FeatureLayer getFeatureLayer() {
        return getModel().getFeatureLayer();
    }
    /**
     * Obtains the set of assignment features.
     * @return set of features
     */
    public Set<Assignment> getFeatures() {
        return getModel().getItems();
    }
    /**
     * Finds the feature associated with the specified Id.
     * @param id objectid of assignment
     * @return assignment, if exists; otherwise, null
     */
    public Assignment findFeature(long id) {
        return getModel().findItem(id);
    }
    /**
     * Finds the feature associated with the specified element.
     * @param element feature
     * @return assignment, if exists; otherwise, null
     */
    public Assignment findFeature(GeoElement element) {
        return getModel().findItem(element);
    }

    /**
     * Adds a property observer for filter changes.
     * @param listener listener
     */
    public void addFilterListener(PropertyChangeListener listener) {
        // Listeners are registered on the assignment layer under the exact name "filter"; only
        // events fired under that name reach them.
        getModel().addPropertyListener("filter", listener);
    }
    /**
     * Removes a previously added filter observer.
     * @param listener listener
     */
    public void removeFilterListener(PropertyChangeListener listener) {
        getModel().removePropertyListener("filter", listener);
    }
    /**
     * Adds a property observer for list changes.
     * @param listener listener
     */
    public void addListListener(PropertyChangeListener listener) {
        // Layer-level "list" events; the worker list uses the same name on the worker service.
        getModel().addPropertyListener("list", listener);
    }
    /**
     * Removes a previously added list observer.
     * @param listener listener
     */
    public void removeListListener(PropertyChangeListener listener) {
        getModel().removePropertyListener("list", listener);
    }

    /**
     * Goes to the assignment layer's per-item registration under the given property name, separate
     * from the layer-level listeners above.
     */
    public void addListener(String propertyName, PropertyChangeListener listener) {
        getModel().addItemListener(propertyName, listener);
    }

    public void removeListener(String propertyName, PropertyChangeListener listener) {
        getModel().removeItemListener(propertyName, listener);
    }

    public Drawable getSymbol(Assignment.AssignmentStatus status) { return getModel().getStatusIcon(status); }

    /**
     * Gets the templates related to the specified assignment.
     * @param element feature
     * @return templates
     */
    public Collection<Template> getRelated(Assignment element) {
        return getModel().getSymbolsFor(element);
    }
    /**
     * Gets the coded values.
     * @return coded values
     */
    public List<CodedValue> getCodedValues() {
        return getModel().getCodedValues();
    }
    /**
     * Obtains the coded text (i.e., name) associated with the specified code.
     * @param code code
     * @return name
     */
    public String getDisplayValue(Object code) {
        return getModel().nameForCode(code);
    }

    /**
     * Returns the feature layer containing worker data.
     * @return layer
     */
    public FeatureLayer getWorkerFeatureLayer() {
        return getWorkerService().getFeatureLayer();
    }
    /**
     * Obtains the set of worker features.
     * @return workers
     */
    public Set<WorkerItem> getWorkers() {
        return getWorkerService().getItems();
    }
    /**
     * Locates the worker feature associated with the specified Id.
     * @param id objectid of worker
     * @return worker item, if found; otherwise, null
     */
    public WorkerItem findWorker(long id) {
        return getWorkerService().findItem(id);
    }
    /**
     * Locates the worker feature associated with the specified element.
     * @param element feature
     * @return worker item, if found; otherwise, null
     */
    public WorkerItem findWorker(GeoElement element) {
        return getWorkerService().findItem(element);
    }
    /**
     * Adds a listener to the set of observable worker list changes.
     * @param listener listener
     */
    public void addWorkerListener(PropertyChangeListener listener) {
        getWorkerService().addPropertyListener("list", listener);
    }
    /**
     * Removes a listener from the set of observable worker list changes.
     * @param listener listener
     */
    public void removeWorkerListener(PropertyChangeListener listener) {
        getWorkerService().removePropertyListener("list", listener);
    }

    /**
     * Gets the active assignment from the worker service.
     * @return active assignment
     */
    public PointFeatureItem getWorkerStatuses() {
        return getWorkerService().getActiveAssignment();
    }

    /**
     * Returns null both when no worker table was supplied and when the id is not cached.
     */
    public UserItem findItem(long oid) {
        WorkerTable table = getWorkerTable();
        return (table == null) ? null : table.findItem(oid);
    }

    /**
     * Null when no refresh policy was configured, so callers must check before requesting
     * exclusive access.
     */
    public ExclusiveAccessor<ServiceFeatureTable> getServiceTable() {
        final RefreshPolicy policy = getRefreshPolicy();
        return (policy == null) ? null : policy.getTableCache();
    }

    /**
     * Auto refresh counts as off when no refresh policy exists.
     */
    public boolean isAutoRefresh() {
        final RefreshPolicy handler = getRefreshPolicy();
        return (handler == null) ? false : handler.isAutoRefresh();
    }

    /**
     * -1 means no refresh policy exists; otherwise the policy's seconds in milliseconds, e.g. 30
     * gives 30000.
     */
    public long getRefreshInterval() {
        final RefreshPolicy handler = getRefreshPolicy();
        return (handler == null) ? -1 : handler.getIntervalMillis();
    }

    /**
     * Fixed at one minute, 60000 ms, regardless of the refresh policy.
     */
    public long getRetryDelay() {
        return TimeUnit.MINUTES.toMillis(1);
    }

    /**
     * Returns the assignment layer component; every assignment method above routes through it.
     */
    public AssignmentLayer getModel() {
        return components.getModel();
    }

    public WorkerService getWorkerService() {
        return components.getWorkerService();
    }

    public WorkerTable getWorkerTable() {
        return components.getWorkerTable();
    }

    public RefreshPolicy getRefreshPolicy() {
        return components.getRefreshPolicy();
    }

    // The ArcGIS Map class.
    private ArcGISMap map;
    // Our portal item.
    private PortalItem portalItem;
    // The model components.
    private ModelComponents components;

}
