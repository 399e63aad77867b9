// Stand-in for the mapping runtime's ServiceFeatureTable, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Access;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.Tasks;
import com.esri.arcgisruntime.standin.Where;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * A layer of a feature service in the portal folder (the URL names its file). In manual cache
 * mode, queries read the features that populateFromServiceAsync fetched; otherwise they go to the
 * service. Edits stay local until applyEditsAsync sends them.
 */
public class ServiceFeatureTable extends ArcGISFeatureTable implements RemoteResource {

  /**
   * Only MANUAL_CACHE is declared in this stub, while the runtime's enum also has
   * ON_INTERACTION_CACHE, ON_INTERACTION_NO_CACHE and UNDEFINED; here any other mode, including
   * one never set, sends queries to the service.
   */
  public enum FeatureRequestMode {
    MANUAL_CACHE
  }

  /**
   * Only IDS_ONLY is declared in this stub, while the runtime also offers MINIMUM and LOAD_ALL;
   * any other value, null included, is queried as the one-argument queryFeaturesAsync does.
   */
  public enum QueryFeatureFields {
    IDS_ONLY
  }

  private final String mUri;
  private volatile Credential mCredential;
  /**
   * This stub keeps the configuration only for its getter: no load or request reads it, whereas
   * the runtime applies a table's request configuration to its service requests.
   */
  private RequestConfiguration mRequestConfiguration;
  private volatile FeatureRequestMode mFeatureRequestMode;
  private volatile ServiceLayer mLayer;
  private final Map<Long, ServiceFeature> mCache = new LinkedHashMap<>();
  private final Set<ServiceFeature> mAdded = new LinkedHashSet<>();
  private final Set<ServiceFeature> mUpdated = new LinkedHashSet<>();
  private final Set<ServiceFeature> mAttachmentsEdited = new LinkedHashSet<>();

  public ServiceFeatureTable(String uri) {
    mUri = uri;
  }

  @Override
  void load() {
    ServiceLayer layer = ServiceLayer.get(mUri);
    String challenge = PortalFolder.string(layer.mJson, "challenge");
    if (challenge != null) {
      Access.checkCertificate(this, mUri, challenge);
    }
    mCredential = Access.signIn(this, mUri, mCredential, PortalFolder.bool(layer.mJson, "secured", false),
        PortalFolder.bool(layer.mJson, "federated", false));
    mLayer = layer;
  }

  /** The loaded layer, asked of the service again for each request (it fails once the service is deleted). */
  ServiceLayer layer() {
    mLoad.requireLoaded();
    return ServiceLayer.get(mUri);
  }

  private ServiceLayer layerOrNull() {
    return mLayer;
  }

  @Override
  public String getUri() {
    return mUri;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  public void setFeatureRequestMode(FeatureRequestMode featureRequestMode) {
    mFeatureRequestMode = featureRequestMode;
  }

  @Override
  public List<Field> getFields() {
    ServiceLayer layer = layerOrNull();
    return layer == null ? Collections.<Field>emptyList() : Collections.unmodifiableList(layer.mFields);
  }

  public Field getField(String fieldName) {
    ServiceLayer layer = layerOrNull();
    return layer == null ? null : layer.field(fieldName);
  }

  /**
   * This stub always gives WGS 84 for a loaded table with geometry, whereas the runtime gives the
   * spatial reference the service describes for the layer.
   */
  public SpatialReference getSpatialReference() {
    return layerOrNull() != null && hasGeometry() ? SpatialReferences.getWgs84() : null;
  }

  @Override
  public String getObjectIdField() {
    ServiceLayer layer = layerOrNull();
    return layer == null ? null : layer.mObjectIdField;
  }

  @Override
  public String getTypeIdField() {
    ServiceLayer layer = layerOrNull();
    return layer == null ? null : layer.mTypeIdField;
  }

  @Override
  public List<FeatureType> getFeatureTypes() {
    ServiceLayer layer = layerOrNull();
    return layer == null ? Collections.<FeatureType>emptyList() : Collections.unmodifiableList(layer.mTypes);
  }

  @Override
  public ArcGISFeatureLayerInfo getLayerInfo() {
    ServiceLayer layer = layerOrNull();
    return layer == null ? null : new ArcGISFeatureLayerInfo(layer.mEditFields);
  }

  @Override
  public boolean hasGeometry() {
    ServiceLayer layer = layerOrNull();
    return layer != null && layer.hasGeometry();
  }

  @Override
  public boolean hasAttachments() {
    ServiceLayer layer = layerOrNull();
    return layer != null && PortalFolder.bool(layer.mJson, "hasAttachments", false);
  }

  @Override
  public boolean canAdd() {
    ServiceLayer layer = layerOrNull();
    return layer != null && layer.can("create");
  }

  @Override
  public boolean canUpdate(Feature feature) {
    ServiceLayer layer = layerOrNull();
    return layer != null && layer.can("update") && feature != null && feature.getFeatureTable() == this;
  }

  @Override
  public boolean canDelete(Feature feature) {
    ServiceLayer layer = layerOrNull();
    return layer != null && layer.can("delete") && feature != null && feature.getFeatureTable() == this;
  }

  @Override
  public boolean canEditGeometry() {
    ServiceLayer layer = layerOrNull();
    return layer != null && hasGeometry() && PortalFolder.bool(layer.mJson, "allowGeometryUpdates", true);
  }

  /**
   * A new feature of this table (not yet added): every field, null unless given.
   */
  public Feature createFeature(Map<String, Object> attributes, Geometry geometry) {
    mLoad.requireLoaded();
    ServiceLayer layer = mLayer;
    ServiceFeature feature = new ServiceFeature(this);
    for (Field field : layer.mFields) {
      feature.mAttributes.put(field.getName(), null);
    }
    if (attributes != null) {
      for (Map.Entry<String, Object> entry : attributes.entrySet()) {
        Field field = layer.field(entry.getKey());
        feature.mAttributes.put(field == null ? entry.getKey() : field.getName(),
            field == null ? entry.getValue() : field.convert(entry.getValue()));
      }
    }
    feature.mGeometry = geometry;
    return feature;
  }

  /**
   * Adds the feature locally, under a temporary negative object id until the edits are applied.
   */
  public ListenableFuture<Void> addFeatureAsync(final Feature feature) {
    return Tasks.submit(new Callable<Void>() {
      @Override
      public Void call() {
        ServiceLayer layer = layer();
        if (!canAdd() || !(feature instanceof ServiceFeature) || feature.getFeatureTable() != ServiceFeatureTable.this) {
          throw Errors.error(Errors.EDIT_FAILED, "The feature cannot be added to this table.", null);
        }
        ServiceFeature added = (ServiceFeature) feature;
        long id = ServiceFeature.nextLocalId();
        added.mAttributes.put(layer.mObjectIdField, id);
        synchronized (mCache) {
          mCache.put(id, added);
          mAdded.add(added);
        }
        return null;
      }
    });
  }

  @Override
  public ListenableFuture<Void> updateFeatureAsync(final Feature feature) {
    return Tasks.submit(new Callable<Void>() {
      @Override
      public Void call() {
        layer();
        if (!canUpdate(feature)) {
          throw Errors.error(Errors.EDIT_FAILED, "The feature cannot be updated.", null);
        }
        ServiceFeature updated = (ServiceFeature) feature;
        synchronized (mCache) {
          mCache.put(updated.objectId(), updated);
          if (!mAdded.contains(updated)) {
            mUpdated.add(updated);
          }
        }
        return null;
      }
    });
  }

  void markEdited(ServiceFeature feature) {
    synchronized (mCache) {
      mAttachmentsEdited.add(feature);
    }
  }

  /**
   * Sends the local edits to the service: added features get their object ids, and each edited
   * feature gets a result with those of its attachment changes.
   */
  public ListenableFuture<List<FeatureEditResult>> applyEditsAsync() {
    return Tasks.submit(new Callable<List<FeatureEditResult>>() {
      @Override
      public List<FeatureEditResult> call() {
        ServiceLayer layer = layer();
        String user = Access.username(mCredential);
        Set<ServiceFeature> features = new LinkedHashSet<>();
        Set<ServiceFeature> added;
        Set<ServiceFeature> updated;
        synchronized (mCache) {
          added = new LinkedHashSet<>(mAdded);
          updated = new LinkedHashSet<>(mUpdated);
          features.addAll(mAdded);
          features.addAll(mUpdated);
          features.addAll(mAttachmentsEdited);
          mAdded.clear();
          mUpdated.clear();
          mAttachmentsEdited.clear();
        }
        List<FeatureEditResult> results = new ArrayList<>();
        for (ServiceFeature feature : features) {
          ArcGISRuntimeException error = null;
          try {
            if (added.contains(feature)) {
              long localId = feature.objectId();
              long objectId = layer.add(feature.mAttributes, feature.mGeometry, user);
              synchronized (mCache) {
                mCache.remove(localId);
                feature.mAttributes.put(layer.mObjectIdField, objectId);
                mCache.put(objectId, feature);
              }
            } else if (updated.contains(feature)) {
              ServiceLayer.Row row = layer.update(feature.objectId(), feature.mAttributes, feature.mGeometry, user);
              feature.mAttributes.putAll(row.mAttributes);
            }
          } catch (RuntimeException e) {
            error = Errors.from(e);
          }
          results.add(new FeatureEditResult(error, applyAttachmentEdits(layer, feature, error)));
        }
        return results;
      }
    });
  }

  private List<EditResult> applyAttachmentEdits(ServiceLayer layer, ServiceFeature feature, ArcGISRuntimeException featureError) {
    List<ServiceFeature.AttachmentEdit> edits;
    synchronized (feature.mAttachmentEdits) {
      edits = new ArrayList<>(feature.mAttachmentEdits);
      feature.mAttachmentEdits.clear();
    }
    List<EditResult> results = new ArrayList<>();
    for (ServiceFeature.AttachmentEdit edit : edits) {
      ArcGISRuntimeException error = featureError;
      if (error == null) {
        try {
          long id = edit.mAttachment.getId();
          if (edit.mDelete) {
            layer.deleteAttachment(feature.objectId(), id);
          } else if (id < 0) {
            layer.addAttachment(feature.objectId(), edit.mAttachment.getName(), edit.mAttachment.getContentType(), edit.mData);
          } else {
            layer.updateAttachment(feature.objectId(), id, edit.mAttachment.getName(),
                edit.mAttachment.getContentType(), edit.mData);
          }
        } catch (RuntimeException e) {
          error = Errors.from(e);
        }
      }
      results.add(new EditResult(error));
    }
    return results;
  }

  /**
   * Empties the cache; with keepLocalEdits, features with edits not yet applied stay.
   */
  public void clearCache(boolean keepLocalEdits) {
    synchronized (mCache) {
      Set<ServiceFeature> kept = new LinkedHashSet<>();
      if (keepLocalEdits) {
        kept.addAll(mAdded);
        kept.addAll(mUpdated);
        kept.addAll(mAttachmentsEdited);
      } else {
        mAdded.clear();
        mUpdated.clear();
        mAttachmentsEdited.clear();
      }
      mCache.clear();
      for (ServiceFeature feature : kept) {
        mCache.put(feature.objectId(), feature);
      }
    }
  }

  /**
   * Fetches the matching features from the service into the cache (at most the layer's record
   * count; the result says when more matched). Cached features are refreshed in place unless
   * they hold local edits.
   */
  public ListenableFuture<FeatureQueryResult> populateFromServiceAsync(final QueryParameters queryParameters,
      final boolean clearCache, final Collection<String> outFields) {
    return Tasks.submit(new Callable<FeatureQueryResult>() {
      @Override
      public FeatureQueryResult call() {
        ServiceLayer layer = layer();
        if (clearCache) {
          clearCache(true);
        }
        return fetch(layer, queryParameters, outFields, true, false);
      }
    });
  }

  @Override
  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters queryParameters) {
    return query(queryParameters, false);
  }

  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters queryParameters,
      QueryFeatureFields queryFeatureFields) {
    return query(queryParameters, queryFeatureFields == QueryFeatureFields.IDS_ONLY);
  }

  private ListenableFuture<FeatureQueryResult> query(final QueryParameters queryParameters, final boolean idsOnly) {
    return Tasks.submit(new Callable<FeatureQueryResult>() {
      @Override
      public FeatureQueryResult call() {
        ServiceLayer layer = layer();
        if (mFeatureRequestMode == FeatureRequestMode.MANUAL_CACHE) {
          return queryCache(layer, queryParameters);
        }
        return fetch(layer, queryParameters, idsOnly ? Collections.singleton(layer.mObjectIdField) : null, !idsOnly, idsOnly);
      }
    });
  }

  private FeatureQueryResult queryCache(ServiceLayer layer, QueryParameters parameters) {
    Where where = Where.parse(parameters.getWhereClause());
    List<ServiceLayer.Row> rows = new ArrayList<>();
    Map<ServiceLayer.Row, Feature> features = new LinkedHashMap<>();
    synchronized (mCache) {
      for (ServiceFeature feature : mCache.values()) {
        if ((parameters.getObjectIds().isEmpty() || parameters.getObjectIds().contains(feature.objectId()))
            && where.matches(feature.mAttributes)) {
          ServiceLayer.Row row = new ServiceLayer.Row();
          row.mAttributes.putAll(feature.mAttributes);
          rows.add(row);
          features.put(row, feature);
        }
      }
    }
    ServiceLayer.sort(rows, parameters.getOrderByFields());
    List<Feature> result = new ArrayList<>();
    for (ServiceLayer.Row row : rows) {
      result.add(features.get(row));
    }
    return FeatureQueryResult.of(result, false);
  }

  private FeatureQueryResult fetch(ServiceLayer layer, QueryParameters parameters, Collection<String> outFields,
      boolean cache, boolean idsOnly) {
    List<ServiceLayer.Row> rows = layer.query(parameters.getWhereClause(), parameters.getObjectIds(),
        parameters.getOrderByFields(), parameters.mReturnGeometry && !idsOnly, parameters.mOutSpatialReference);
    // A query for ids only answers every matching id, as a feature service does.
    boolean exceeded = !idsOnly && rows.size() > layer.mMaxRecordCount;
    if (exceeded) {
      rows = rows.subList(0, layer.mMaxRecordCount);
    }
    List<Feature> result = new ArrayList<>();
    for (ServiceLayer.Row row : rows) {
      if (outFields != null && !outFields.contains("*")) {
        row.mAttributes.keySet().retainAll(withObjectId(layer, outFields));
      }
      long objectId = (Long) row.mAttributes.get(layer.mObjectIdField);
      ServiceFeature feature;
      synchronized (mCache) {
        feature = mCache.get(objectId);
        boolean edited = feature != null && (mUpdated.contains(feature) || mAttachmentsEdited.contains(feature));
        if (feature == null || !cache) {
          feature = new ServiceFeature(this);
          if (cache) {
            mCache.put(objectId, feature);
          }
        }
        if (!edited) {
          // Replaced in place without a moment where the object id is missing: the app reads
          // cached features on the main thread while a query refreshes them.
          feature.mAttributes.keySet().retainAll(row.mAttributes.keySet());
          feature.mAttributes.putAll(row.mAttributes);
          feature.mGeometry = row.mGeometry;
        }
      }
      result.add(feature);
    }
    return FeatureQueryResult.of(result, exceeded);
  }

  private static Set<String> withObjectId(ServiceLayer layer, Collection<String> outFields) {
    Set<String> fields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    fields.addAll(outFields);
    fields.add(layer.mObjectIdField);
    return fields;
  }
}
