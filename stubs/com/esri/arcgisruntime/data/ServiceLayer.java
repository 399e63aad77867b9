// Stand-in for a feature service layer, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.EditFieldsInfo;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.Where;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * The service side of one layer file (services/.../FeatureServer/n.json): its definition, and
 * its features and attachments, kept in memory for the life of the process.
 */
final class ServiceLayer {

  /** A stored feature. */
  static final class Row {
    final Map<String, Object> mAttributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Geometry mGeometry;
  }

  /** A stored attachment; its bytes come from a file of the folder until they are replaced. */
  static final class StoredAttachment {
    final long mId;
    String mName;
    String mContentType;
    String mFile;
    byte[] mData;

    StoredAttachment(long id) {
      mId = id;
    }

    long size() {
      return mData != null ? mData.length : mFile == null ? 0 : PortalFolder.size(mFile);
    }

    synchronized byte[] data() {
      return mData != null ? mData : PortalFolder.bytes(mFile);
    }

    /** Handed out again until the attachment changes: fetching an unchanged feature's attachments gives the same objects. */
    private Attachment mAttachment;

    synchronized Attachment toAttachment() {
      if (mAttachment == null) {
        mAttachment = newAttachment();
      }
      return mAttachment;
    }

    private Attachment newAttachment() {
      return new Attachment(mId, mName, mContentType, size(), new Callable<byte[]>() {
        @Override
        public byte[] call() {
          return data();
        }
      });
    }
  }

  private static final Map<String, ServiceLayer> LAYERS = new HashMap<>();

  final JsonObject mJson;
  final List<Field> mFields = new ArrayList<>();
  private final Map<String, Field> mFieldsByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  final List<FeatureType> mTypes = new ArrayList<>();
  final String mObjectIdField;
  final String mTypeIdField;
  final EditFieldsInfo mEditFields;
  final int mMaxRecordCount;
  private final String mCapabilities;
  private final Map<Long, Row> mRows = new LinkedHashMap<>();
  private final Map<Long, List<StoredAttachment>> mAttachments = new HashMap<>();
  private long mNextObjectId = 1;
  private long mNextAttachmentId = 1;

  /** The layer of the URL; a service whose file has left the folder (deleted on the server) is not found. */
  static synchronized ServiceLayer get(String url) {
    String path = PortalFolder.servicePath(url);
    if (!new File(PortalFolder.dir(), path).isFile()) {
      throw Errors.notFound(url);
    }
    ServiceLayer layer = LAYERS.get(path);
    if (layer == null) {
      layer = new ServiceLayer(PortalFolder.service(url));
      LAYERS.put(path, layer);
    }
    return layer;
  }

  private ServiceLayer(JsonObject json) {
    mJson = json;
    for (JsonElement element : array("fields")) {
      Field field = new Field(element.getAsJsonObject());
      mFields.add(field);
      mFieldsByName.put(field.getName(), field);
    }
    String objectIdField = PortalFolder.string(json, "objectIdField");
    for (Field field : mFields) {
      if (objectIdField == null && field.getFieldType() == Field.Type.OID) {
        objectIdField = field.getName();
      }
    }
    if (objectIdField == null || field(objectIdField) == null) {
      throw Errors.invalid("The layer has no object id field.");
    }
    mObjectIdField = field(objectIdField).getName();
    mTypeIdField = PortalFolder.string(json, "typeIdField");
    mCapabilities = String.valueOf(PortalFolder.string(json, "capabilities")).toLowerCase(Locale.ROOT);
    mMaxRecordCount = json.has("maxRecordCount") ? json.get("maxRecordCount").getAsInt() : 1000;
    JsonObject edit = json.getAsJsonObject("editFields");
    mEditFields = edit == null ? null : new EditFieldsInfo(PortalFolder.string(edit, "creationDate"),
        PortalFolder.string(edit, "creator"), PortalFolder.string(edit, "editDate"), PortalFolder.string(edit, "editor"));
    for (JsonElement element : array("types")) {
      mTypes.add(type(element.getAsJsonObject()));
    }
    for (JsonElement element : array("features")) {
      JsonObject feature = element.getAsJsonObject();
      Row row = new Row();
      for (Field field : mFields) {
        row.mAttributes.put(field.getName(), null);
      }
      JsonObject attributes = feature.getAsJsonObject("attributes");
      if (attributes != null) {
        for (Map.Entry<String, JsonElement> entry : attributes.entrySet()) {
          Field field = field(entry.getKey());
          if (field != null) {
            row.mAttributes.put(field.getName(), field.convert(entry.getValue()));
          }
        }
      }
      JsonObject point = feature.getAsJsonObject("geometry");
      if (point != null) {
        // Only point geometry is read from the layer file, as x and y taken to be in WGS84,
        // whereas a real feature service layer can also hold polylines and polygons and keeps them
        // in the layer's own spatial reference.
        row.mGeometry = new Point(point.get("x").getAsDouble(), point.get("y").getAsDouble(), SpatialReferences.getWgs84());
      }
      Object id = row.mAttributes.get(mObjectIdField);
      long objectId = id == null ? mNextObjectId : (Long) id;
      row.mAttributes.put(mObjectIdField, objectId);
      mRows.put(objectId, row);
      mNextObjectId = Math.max(mNextObjectId, objectId + 1);
    }
    for (JsonElement element : array("attachments")) {
      JsonObject json1 = element.getAsJsonObject();
      StoredAttachment attachment = new StoredAttachment(json1.has("id") ? json1.get("id").getAsLong() : mNextAttachmentId);
      attachment.mName = PortalFolder.string(json1, "name");
      attachment.mContentType = PortalFolder.string(json1, "contentType");
      attachment.mFile = PortalFolder.string(json1, "file");
      attachmentsOf(json1.get("featureId").getAsLong()).add(attachment);
      mNextAttachmentId = Math.max(mNextAttachmentId, attachment.mId + 1);
    }
  }

  private Iterable<JsonElement> array(String key) {
    JsonElement element = mJson.get(key);
    return element != null && element.isJsonArray() ? element.getAsJsonArray() : Collections.<JsonElement>emptyList();
  }

  private FeatureType type(JsonObject json) {
    Field typeField = mTypeIdField == null ? null : field(mTypeIdField);
    Object id = typeField == null ? PortalFolder.plain(json.get("id")) : typeField.convert(json.get("id"));
    Map<String, Domain> domains = new LinkedHashMap<>();
    JsonObject domainsJson = json.getAsJsonObject("domains");
    if (domainsJson != null) {
      for (Map.Entry<String, JsonElement> entry : domainsJson.entrySet()) {
        Field field = field(entry.getKey());
        if (field != null) {
          domains.put(field.getName(), field.domain(entry.getValue()));
        }
      }
    }
    List<FeatureTemplate> templates = new ArrayList<>();
    JsonElement templatesJson = json.get("templates");
    if (templatesJson != null && templatesJson.isJsonArray()) {
      for (JsonElement element : templatesJson.getAsJsonArray()) {
        JsonObject template = element.getAsJsonObject();
        Map<String, Object> attributes = new LinkedHashMap<>();
        JsonObject prototype = template.getAsJsonObject("attributes");
        if (prototype != null) {
          for (Map.Entry<String, JsonElement> entry : prototype.entrySet()) {
            Field field = field(entry.getKey());
            attributes.put(entry.getKey(), field == null ? PortalFolder.plain(entry.getValue()) : field.convert(entry.getValue()));
          }
        }
        templates.add(new FeatureTemplate(PortalFolder.string(template, "name"), attributes));
      }
    }
    return new FeatureType(id, PortalFolder.string(json, "name"), domains, templates);
  }

  Field field(String name) {
    return name == null ? null : mFieldsByName.get(name);
  }

  boolean can(String capability) {
    return mCapabilities.contains(capability);
  }

  boolean hasGeometry() {
    return PortalFolder.bool(mJson, "hasGeometry", true);
  }

  /**
   * Copies of the rows that match, ordered, with geometry in the wanted spatial reference.
   */
  synchronized List<Row> query(String whereClause, List<Long> objectIds, final List<QueryParameters.OrderBy> orderBy,
      boolean returnGeometry, SpatialReference outSpatialReference) {
    Where where = Where.parse(whereClause);
    List<Row> found = new ArrayList<>();
    for (Row row : mRows.values()) {
      if ((objectIds.isEmpty() || objectIds.contains((Long) row.mAttributes.get(mObjectIdField)))
          && where.matches(row.mAttributes)) {
        Row copy = new Row();
        copy.mAttributes.putAll(row.mAttributes);
        copy.mGeometry = returnGeometry ? project(row.mGeometry, outSpatialReference) : null;
        found.add(copy);
      }
    }
    sort(found, orderBy);
    return found;
  }

  static void sort(List<Row> rows, final List<QueryParameters.OrderBy> orderBy) {
    if (orderBy.isEmpty()) {
      return;
    }
    Collections.sort(rows, new Comparator<Row>() {
      @Override
      public int compare(Row a, Row b) {
        for (QueryParameters.OrderBy order : orderBy) {
          Object x = a.mAttributes.get(order.mFieldName);
          Object y = b.mAttributes.get(order.mFieldName);
          Integer result = x == null || y == null ? Integer.valueOf(x == null ? (y == null ? 0 : -1) : 1)
              : Where.compare(x, y);
          if (result != 0) {
            return order.mSortOrder == QueryParameters.SortOrder.ASCENDING ? result : -result;
          }
        }
        return 0;
      }
    });
  }

  static Geometry project(Geometry geometry, SpatialReference spatialReference) {
    if (geometry == null || spatialReference == null || geometry.getSpatialReference() == null
        || geometry.getSpatialReference().getWkid() == spatialReference.getWkid()) {
      return geometry;
    }
    return GeometryEngine.project(geometry, spatialReference);
  }

  private static Geometry stored(Geometry geometry) {
    // Added and updated geometry is always stored in WGS84 in this stub, whereas a real feature
    // service stores edits in the layer's own spatial reference.
    return project(geometry, SpatialReferences.getWgs84());
  }

  private void stamp(Row row, String user, boolean created) {
    if (mEditFields == null) {
      return;
    }
    Object now = PortalFolder.calendar(System.currentTimeMillis());
    if (created) {
      put(row, mEditFields.getCreatorField(), user);
      put(row, mEditFields.getCreationDateField(), now);
    }
    put(row, mEditFields.getEditorField(), user);
    put(row, mEditFields.getEditDateField(), now);
  }

  private void put(Row row, String fieldName, Object value) {
    Field field = field(fieldName);
    if (field != null) {
      row.mAttributes.put(field.getName(), value);
    }
  }

  private void copyValues(Row row, Map<String, Object> attributes) {
    for (Map.Entry<String, Object> entry : attributes.entrySet()) {
      Field field = field(entry.getKey());
      if (field != null && !field.getName().equalsIgnoreCase(mObjectIdField)) {
        Object value = field.convert(entry.getValue());
        if (value == null && !field.isNullable()) {
          throw Errors.invalid("Field " + field.getName() + " may not be null.");
        }
        row.mAttributes.put(field.getName(), value);
      }
    }
  }

  synchronized long add(Map<String, Object> attributes, Geometry geometry, String user) {
    Row row = new Row();
    for (Field field : mFields) {
      row.mAttributes.put(field.getName(), null);
    }
    copyValues(row, attributes);
    long objectId = mNextObjectId++;
    row.mAttributes.put(mObjectIdField, objectId);
    row.mGeometry = stored(geometry);
    stamp(row, user, true);
    mRows.put(objectId, row);
    return objectId;
  }

  synchronized Row update(long objectId, Map<String, Object> attributes, Geometry geometry, String user) {
    Row row = existing(objectId);
    Row changed = new Row();
    changed.mAttributes.putAll(row.mAttributes);
    copyValues(changed, attributes);
    changed.mGeometry = geometry == null ? row.mGeometry : stored(geometry);
    stamp(changed, user, false);
    mRows.put(objectId, changed);
    return changed;
  }

  private Row existing(long objectId) {
    Row row = mRows.get(objectId);
    if (row == null) {
      throw Errors.notFound("feature " + objectId);
    }
    return row;
  }

  private List<StoredAttachment> attachmentsOf(long objectId) {
    List<StoredAttachment> list = mAttachments.get(objectId);
    if (list == null) {
      list = new ArrayList<>();
      mAttachments.put(objectId, list);
    }
    return list;
  }

  synchronized List<Attachment> attachments(long objectId) {
    List<Attachment> list = new ArrayList<>();
    for (StoredAttachment attachment : attachmentsOf(objectId)) {
      list.add(attachment.toAttachment());
    }
    return list;
  }

  synchronized void addAttachment(long objectId, String name, String contentType, byte[] data) {
    existing(objectId);
    StoredAttachment attachment = new StoredAttachment(mNextAttachmentId++);
    attachment.mName = name;
    attachment.mContentType = contentType;
    attachment.mData = data;
    attachmentsOf(objectId).add(attachment);
  }

  synchronized void updateAttachment(long objectId, long attachmentId, String name, String contentType, byte[] data) {
    StoredAttachment attachment = storedAttachment(objectId, attachmentId);
    attachment.mAttachment = null;
    attachment.mName = name;
    attachment.mContentType = contentType;
    attachment.mData = data;
  }

  synchronized void deleteAttachment(long objectId, long attachmentId) {
    attachmentsOf(objectId).remove(storedAttachment(objectId, attachmentId));
  }

  private StoredAttachment storedAttachment(long objectId, long attachmentId) {
    existing(objectId);
    for (StoredAttachment attachment : attachmentsOf(objectId)) {
      if (attachment.mId == attachmentId) {
        return attachment;
      }
    }
    throw Errors.notFound("attachment " + attachmentId);
  }
}
