/*
 * Holds one stop as either a coordinate pair or an address, plus a name, and converts it to and
 * from JSON with Gson. Boxed Double fields let an unset coordinate stay null.
 * hasLatitudeAndLongitude and hasAddress report which form is set, while the coordinate getters
 * return 0 for unset values. equals and hashCode agree with each other by comparing through those
 * getters along with name and address.
 */
package com.esri.navigator.applink;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

public class RouteStop {

  /**
   * Null until a coordinate constructor or setter runs, so an address-only stop leaves both fields
   * null, and Gson, which skips nulls by default, leaves them out of its JSON.
   */
  private Double latitude;
  private Double longitude;
  private String address;
  private String name;

  public RouteStop(@FloatRange(from = -90, to = 90) double latitude, @FloatRange(from = -180, to = 180) double longitude, @NonNull String name) {

    setLatitude(latitude);
    setLongitude(longitude);
    setName(name);
  }

  public RouteStop(@NonNull String address, @NonNull String name) {

    setAddress(address);
    setName(name);
  }

  /**
   * A new Gson instance is built for each call, and Gson fills fields by name without calling
   * either constructor.
   */
  static RouteStop fromJson(@NonNull String json) {

    RouteStop stop = getGson().fromJson(json, RouteStop.class);

    return stop;
  }

  String toJson() {

    return getGson().toJson(this);
  }

  public boolean hasLatitudeAndLongitude() {

    return latitude != null && longitude != null;
  }

  @FloatRange(from = -90, to = 90)
  public double getLatitude() {

    // Unset reads as 0, so an address-only stop prints and compares as if it sat at 0,0.
    return latitude == null ? 0 : latitude.doubleValue();
  }

  public void setLatitude(@FloatRange(from = -90, to = 90) double latitude) {

    this.latitude = latitude;
  }

  @FloatRange(from = -180, to = 180)
  public double getLongitude() {

    return longitude == null ? 0 : longitude.doubleValue();
  }

  public void setLongitude(@FloatRange(from = -180, to = 180) double longitude) {

    this.longitude = longitude;
  }

  public boolean hasAddress() {

    return address != null;
  }

  public String getAddress() {

    return address;
  }

  public void setAddress(String address) {

    this.address = address;
  }

  public String getName() {

    return name;
  }

  public void setName(@NonNull String name) {

    this.name = name;
  }

  @Override
  public String toString() {

    // Always uses the coordinate getters, so an address-only stop named "Depot" prints
    // "Depot,0.0,0.0" and the address is never shown.
    return String.format("%s,%s,%s", getName(), Double.toString(getLatitude()), Double.toString(getLongitude()));
  }

  @Override
  public boolean equals(Object o) {

    boolean result = false;

    if (o != null && o instanceof RouteStop) {

      RouteStop stop = (RouteStop) o;
      // Double == treats -0.0 and 0.0 as equal and NaN as unequal to itself; unset coordinates
      // compare as 0.
      boolean coordinatesEqual = getLatitude() == stop.getLatitude() && getLongitude() == stop.getLongitude();
      boolean namesEqual = equals(name, stop.name);
      boolean addressesEqual = equals(address, stop.address);
      result = coordinatesEqual && namesEqual && addressesEqual;
    }

    return result;
  }

  /**
   * Null-safe helper: two nulls are equal, a null and a non-null are not.
   */
  private boolean equals(Object o1, Object o2) {

    return o1 == null ? o2 == null : o1.equals(o2);
  }

  @Override
  public int hashCode() {

    // Adding 0.0 maps -0.0 to 0.0, matching the == comparison in equals.
    int result = Double.valueOf(getLatitude() + 0.0).hashCode();
    // Combines the parts with the usual multiplier of 31; a null name or address contributes 0.
    result = 31 * result + Double.valueOf(getLongitude() + 0.0).hashCode();
    result = 31 * result + (name == null ? 0 : name.hashCode());
    result = 31 * result + (address == null ? 0 : address.hashCode());
    return result;
  }

  private static Gson getGson() {
    return new Gson();
  }
}
