// Stand-in for the mapping runtime's PortalGroup, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * A group of the folder's groups.json.
 */
public class PortalGroup {

  private final JsonObject mJson;

  PortalGroup(JsonObject json) {
    mJson = json;
  }

  public String getGroupId() {
    return PortalFolder.string(mJson, "id");
  }

  public Calendar getModified() {
    return PortalFolder.calendar(mJson.get("modified"));
  }

  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return PortalInfo.Thumbnails.fetch(PortalFolder.string(mJson, "thumbnail"));
  }
}
