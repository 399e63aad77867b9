// Stand-in for the mapping runtime's Field, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * A field of a layer: {"name", "type" (a Type name), "length", "nullable", "domain"} in the
 * layer's file, where a domain is {"codedValues": [{"code", "name"}]} or {"range": [min, max]}.
 */
public class Field {

  public enum Type {
    BLOB, DATE, DOUBLE, FLOAT, GEOMETRY, GLOBALID, GUID, INTEGER, OID, RASTER, SHORT, TEXT, UNKNOWN, XML
  }

  private final String mName;
  private final Type mType;
  private final int mLength;
  private final boolean mNullable;
  private final Domain mDomain;

  Field(JsonObject json) {
    mName = PortalFolder.string(json, "name");
    String type = PortalFolder.string(json, "type");
    Type parsed = Type.UNKNOWN;
    for (Type value : Type.values()) {
      // A "type" that matches no Type name, ignoring case, leaves UNKNOWN, and convert then hands
      // values back unchanged.
      if (value.name().equalsIgnoreCase(type)) {
        parsed = value;
      }
    }
    mType = parsed;
    // Without a "length" entry, a TEXT field gets 255 and any other type 0; convert checks text
    // length only when the length is above 0.
    mLength = json.has("length") ? json.get("length").getAsInt() : (mType == Type.TEXT ? 255 : 0);
    mNullable = PortalFolder.bool(json, "nullable", mType != Type.OID);
    mDomain = domain(json.get("domain"));
  }

  Domain domain(JsonElement json) {
    if (json == null || !json.isJsonObject()) {
      return null;
    }
    JsonObject domain = json.getAsJsonObject();
    if (domain.has("codedValues")) {
      List<CodedValue> values = new ArrayList<>();
      for (JsonElement element : domain.getAsJsonArray("codedValues")) {
        JsonObject value = element.getAsJsonObject();
        values.add(new CodedValue(convert(value.get("code")), PortalFolder.string(value, "name")));
      }
      return new CodedValueDomain(values);
    }
    if (domain.has("range")) {
      JsonArray range = domain.getAsJsonArray("range");
      return new RangeDomain(convert(range.get(0)), convert(range.get(1)));
    }
    if (domain.has("inherited")) {
      return new InheritedDomain();
    }
    return null;
  }

  public String getName() {
    return mName;
  }

  public Type getFieldType() {
    return mType;
  }

  public int getLength() {
    return mLength;
  }

  public boolean isNullable() {
    return mNullable;
  }

  public Domain getDomain() {
    return mDomain;
  }

  Object convert(JsonElement json) {
    if (json == null || json.isJsonNull()) {
      return null;
    }
    if (mType == Type.DATE) {
      return PortalFolder.calendar(json);
    }
    JsonPrimitive primitive = json.getAsJsonPrimitive();
    return convert(primitive.isNumber() ? (Object) primitive.getAsDouble() : primitive.getAsString());
  }

  /**
   * The value in this field's type (Short, Integer, Long, Float, Double, String or Calendar).
   */
  Object convert(Object value) {
    if (value == null) {
      return null;
    }
    try {
      switch (mType) {
        case SHORT:
          // The cast goes through the double from number, so a fraction is cut toward zero (2.9
          // gives 2); a string that is not a number throws NumberFormatException, which the catch
          // below turns into an invalid-value error.
          return (short) number(value);
        case INTEGER:
          return (int) number(value);
        case OID:
          return (long) number(value);
        case FLOAT:
          return (float) number(value);
        case DOUBLE:
          return number(value);
        case DATE:
          if (value instanceof Calendar) {
            return value;
          }
          if (value instanceof Date) {
            return PortalFolder.calendar(((Date) value).getTime());
          }
          return value instanceof Number ? PortalFolder.calendar(((Number) value).longValue())
              : PortalFolder.parseDate(value.toString());
        case GLOBALID:
        case GUID:
          return value instanceof UUID ? value.toString() : value.toString().toUpperCase(Locale.ROOT);
        case TEXT:
          String text = value.toString();
          if (mLength > 0 && text.length() > mLength) {
            throw Errors.invalid("Value longer than " + mLength + " for field " + mName);
          }
          return text;
        default:
          return value;
      }
    } catch (NumberFormatException e) {
      throw Errors.invalid("Not a number for field " + mName + ": " + value);
    }
  }

  private static double number(Object value) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof Boolean) {
      return (Boolean) value ? 1 : 0;
    }
    return Double.parseDouble(value.toString().trim());
  }
}
