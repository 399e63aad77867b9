// Stand-in for the mapping runtime's HelperServices, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.standin.PortalFolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The portal's helper services: its geocoders ("geocode": [{"url", "suggest"}] in portal.json).
 */
public class HelperServices {

  private final List<GeocodeServiceInfo> mGeocodeServices = new ArrayList<>();

  HelperServices(JsonObject json) {
    JsonArray geocode = json == null ? null : json.getAsJsonArray("geocode");
    if (geocode != null) {
      for (JsonElement element : geocode) {
        JsonObject service = element.getAsJsonObject();
        mGeocodeServices.add(new GeocodeServiceInfo(PortalFolder.string(service, "url"),
            PortalFolder.bool(service, "suggest", false)));
      }
    }
  }

  public List<GeocodeServiceInfo> getGeocodeServices() {
    return Collections.unmodifiableList(mGeocodeServices);
  }
}
