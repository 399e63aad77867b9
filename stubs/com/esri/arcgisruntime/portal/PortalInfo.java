// Stand-in for the mapping runtime's PortalInfo, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.PortalFolder;
import com.esri.arcgisruntime.standin.Tasks;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The portal's description, from the folder's portal.json.
 */
public class PortalInfo {

  private final JsonObject mJson;
  private final HelperServices mHelperServices;

  PortalInfo(JsonObject json) {
    mJson = json;
    mHelperServices = new HelperServices(json.getAsJsonObject("helperServices"));
  }

  public String getOrganizationId() {
    return PortalFolder.string(mJson, "id");
  }

  public String getOrganizationName() {
    return PortalFolder.string(mJson, "name");
  }

  public String getOrganizationDescription() {
    return PortalFolder.string(mJson, "description");
  }

  public Calendar getModified() {
    return PortalFolder.calendar(mJson.get("modified"));
  }

  public boolean isSupportsOAuth() {
    return PortalFolder.bool(mJson, "supportsOAuth", false);
  }

  public boolean isPortal() {
    return PortalFolder.bool(mJson, "isPortal", true);
  }

  public HelperServices getHelperServices() {
    return mHelperServices;
  }

  /**
   * Every key of portal.json (such as "units"), as plain values.
   */
  public Map<String, Object> getUnsupportedJson() {
    // In the runtime this map holds only the keys the API does not otherwise expose. Here keys
    // that have their own getters, such as "id" and "name", are in it too.
    return PortalFolder.map(mJson);
  }

  public ListenableFuture<byte[]> fetchOrganizationThumbnailAsync() {
    return Thumbnails.fetch(PortalFolder.string(mJson, "thumbnail"));
  }

  /**
   * Reads thumbnail files of the folder.
   */
  static final class Thumbnails {

    private Thumbnails() {
    }

    static ListenableFuture<byte[]> fetch(final String file) {
      return Tasks.submit(new Callable<byte[]>() {
        @Override
        public byte[] call() {
          if (file == null) {
            throw Errors.notFound("thumbnail");
          }
          return PortalFolder.bytes(file);
        }
      });
    }
  }
}
