// Stand-in for the mapping runtime's PopupDefinition, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * What a popup shows: its title and description (with {field} tokens), fields, media, and whether
 * it allows edits. It is read from a web map layer's popup info: title, description, fieldInfos
 * (fieldName, label, isEditable, visible, format with places, digitSeparator and dateFormat),
 * mediaInfos (type, title, caption, value.sourceURL), showAttachments, and allowEdit, allowDelete
 * and allowEditGeometry (each true when absent).
 */
public class PopupDefinition {

  private String mTitle;
  private String mDescription;
  private final List<PopupField> mFields = new ArrayList<>();
  private final List<PopupMedia> mMedia = new ArrayList<>();
  private boolean mShowAttachments;
  private boolean mAllowEdit = true;
  private boolean mAllowDelete = true;
  private boolean mAllowEditGeometry = true;

  /**
   * The constructor is private in this stub, so a definition can come only from fromJson. The
   * runtime's PopupDefinition also has public constructors, including one that builds a default
   * definition for a geo element.
   */
  private PopupDefinition() {
  }

  public static PopupDefinition fromJson(String json) {
    JsonObject popupInfo = JsonParser.parseString(json).getAsJsonObject();
    PopupDefinition definition = new PopupDefinition();
    definition.mTitle = string(popupInfo, "title");
    definition.mDescription = string(popupInfo, "description");
    definition.mShowAttachments = bool(popupInfo, "showAttachments", false);
    definition.mAllowEdit = bool(popupInfo, "allowEdit", true);
    definition.mAllowDelete = bool(popupInfo, "allowDelete", true);
    definition.mAllowEditGeometry = bool(popupInfo, "allowEditGeometry", true);
    for (JsonObject fieldInfo : objects(popupInfo, "fieldInfos")) {
      JsonObject format = fieldInfo.has("format") && fieldInfo.get("format").isJsonObject()
          ? fieldInfo.getAsJsonObject("format") : null;
      String fieldName = string(fieldInfo, "fieldName");
      String label = string(fieldInfo, "label");
      definition.mFields.add(new PopupField(fieldName, label != null ? label : fieldName,
          bool(fieldInfo, "isEditable", false), bool(fieldInfo, "visible", true),
          format == null ? null : new PopupFieldFormat(format.has("places") ? format.get("places").getAsInt() : 0,
              bool(format, "digitSeparator", false),
              PopupFieldFormat.DateFormat.fromName(string(format, "dateFormat")))));
    }
    for (JsonObject mediaInfo : objects(popupInfo, "mediaInfos")) {
      JsonObject value = mediaInfo.has("value") && mediaInfo.get("value").isJsonObject()
          ? mediaInfo.getAsJsonObject("value") : new JsonObject();
      definition.mMedia.add(new PopupMedia(mediaType(string(mediaInfo, "type")), string(mediaInfo, "title"),
          string(mediaInfo, "caption"), new PopupMediaValue(string(value, "sourceURL"))));
    }
    return definition;
  }

  /**
   * Web map media types are lower case without separators: image, barchart, piechart...
   */
  private static PopupMedia.Type mediaType(String type) {
    for (PopupMedia.Type value : PopupMedia.Type.values()) {
      if (value.name().replace("_", "").toLowerCase(Locale.ROOT).equals(type)) {
        return value;
      }
    }
    return PopupMedia.Type.UNKNOWN;
  }

  private static String string(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? null : element.getAsString();
  }

  private static boolean bool(JsonObject object, String key, boolean absent) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? absent : element.getAsBoolean();
  }

  private static List<JsonObject> objects(JsonObject object, String key) {
    JsonElement element = object.get(key);
    if (element == null || !element.isJsonArray()) {
      return Collections.emptyList();
    }
    List<JsonObject> objects = new ArrayList<>();
    for (JsonElement item : element.getAsJsonArray()) {
      if (item.isJsonObject()) {
        objects.add(item.getAsJsonObject());
      }
    }
    return objects;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getDescription() {
    return mDescription;
  }

  public List<PopupField> getFields() {
    return mFields;
  }

  public List<PopupMedia> getMedia() {
    return mMedia;
  }

  public boolean isShowAttachments() {
    return mShowAttachments;
  }

  public boolean isAllowEdit() {
    return mAllowEdit;
  }

  public boolean isAllowDelete() {
    return mAllowDelete;
  }

  public boolean isAllowEditGeometry() {
    return mAllowEditGeometry;
  }
}
