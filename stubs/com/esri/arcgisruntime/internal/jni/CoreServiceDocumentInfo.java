// Stand-in for the mapping runtime's native service document info: read from the JSON object a service gives for it
// (keys named as the getters: title, author, category, comments, subject, keywords, antiAliasingMode,
// textAntiAliasingMode).
package com.esri.arcgisruntime.internal.jni;

import org.json.JSONObject;

public class CoreServiceDocumentInfo {

  private final JSONObject mJson;

  public CoreServiceDocumentInfo(JSONObject json) {
    mJson = json;
  }

  public CoreAntiAliasingMode getAntiAliasingMode() {
    return mJson.has("antiAliasingMode") ? new CoreAntiAliasingMode(mJson.optString("antiAliasingMode")) : null;
  }

  public CoreTextAntiAliasingMode getTextAntiAliasingMode() {
    return mJson.has("textAntiAliasingMode")
        ? new CoreTextAntiAliasingMode(mJson.optString("textAntiAliasingMode")) : null;
  }

  public String getAuthor() {
    return mJson.optString("author");
  }

  public String getCategory() {
    return mJson.optString("category");
  }

  public String getComments() {
    return mJson.optString("comments");
  }

  public String getSubject() {
    return mJson.optString("subject");
  }

  public String getTitle() {
    return mJson.optString("title");
  }

  /** The keywords, given as one comma-separated string. */
  public CoreVector getKeywords() {
    CoreVector keywords = new CoreVector();
    for (String keyword : mJson.optString("keywords").split(",")) {
      if (!keyword.trim().isEmpty()) {
        keywords.add(keyword.trim());
      }
    }
    return keywords;
  }
}
