// Stand-in part of the mapping runtime's symbology: the JSON form of symbols, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads symbols from JSON objects with a "type": esriSMS (simple marker), esriPMS (picture marker
 * with base64 "imageData"), esriSLS (simple line, with an optional arrow "marker") and esriSFS
 * (simple fill with an "outline").
 */
final class SymbolJson {

  private SymbolJson() {
  }

  static Symbol read(String json) {
    try {
      return read(new JSONObject(json));
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid symbol JSON: " + json, e);
    }
  }

  /**
   * This stub reads only these four symbol types and rejects any other with
   * IllegalArgumentException, where the runtime's JSON reader also accepts further types such as
   * text symbols.
   */
  static Symbol read(JSONObject object) throws JSONException {
    String type = object.optString("type");
    String style = object.optString("style");
    switch (type) {
      case "esriSMS":
        return new SimpleMarkerSymbol("esriSMSSquare".equals(style) ? SimpleMarkerSymbol.Style.SQUARE
            : SimpleMarkerSymbol.Style.CIRCLE, color(object), (float) object.optDouble("size", 8));
      // The image is taken only from the base64 "imageData" of the JSON form; unlike the runtime,
      // a "url" for the image is ignored, so a symbol without imageData fails here.
      case "esriPMS":
        byte[] image = Base64.decode(object.getString("imageData"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
          throw new IllegalArgumentException("The picture marker's image cannot be read");
        }
        PictureMarkerSymbol picture = new PictureMarkerSymbol(new BitmapDrawable(Resources.getSystem(), bitmap));
        if (object.has("width")) {
          picture.setWidth((float) object.getDouble("width"));
        }
        if (object.has("height")) {
          picture.setHeight((float) object.getDouble("height"));
        }
        picture.setAngle((float) object.optDouble("angle", 0));
        picture.setOffsetX((float) object.optDouble("xoffset", 0));
        picture.setOffsetY((float) object.optDouble("yoffset", 0));
        return picture;
      case "esriSLS":
        return line(object);
      case "esriSFS":
        JSONObject outline = object.optJSONObject("outline");
        return new SimpleFillSymbol("esriSFSNull".equals(style) ? SimpleFillSymbol.Style.NULL
            : SimpleFillSymbol.Style.SOLID, color(object), outline == null ? null : line(outline));
      default:
        throw new IllegalArgumentException("Unsupported symbol type: " + type);
    }
  }

  private static SimpleLineSymbol line(JSONObject object) throws JSONException {
    SimpleLineSymbol line = new SimpleLineSymbol("esriSLSNull".equals(object.optString("style"))
        ? SimpleLineSymbol.Style.NULL : SimpleLineSymbol.Style.SOLID, color(object),
        (float) object.optDouble("width", 1));
    JSONObject marker = object.optJSONObject("marker");
    if (marker != null && "arrow".equals(marker.optString("style"))) {
      line.setEndArrowSize((float) marker.optDouble("size", 3 * object.optDouble("width", 1)));
    }
    return line;
  }

  /**
   * Reads [red, green, blue, alpha] (each 0-255); a missing colour is transparent.
   */
  private static int color(JSONObject object) throws JSONException {
    JSONArray rgba = object.optJSONArray("color");
    if (rgba == null) {
      return Color.TRANSPARENT;
    }
    return Color.argb(rgba.length() > 3 ? rgba.getInt(3) : 255, rgba.getInt(0), rgba.getInt(1),
        rgba.getInt(2));
  }
}
