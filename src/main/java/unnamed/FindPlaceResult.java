/*
 * Holds one place-search result, built either from a geocoder GeocodeResult or from a JSON string
 * written by toJson. From a GeocodeResult, the label and attribute map are turned into title,
 * short title, detail, address, type, phone, URL, geometry, extent and distance. The GeocodeResult
 * constructor runs a fixed chain of parse steps, each reading the attribute map; parseDetail runs
 * last because it compares against the title and may rewrite it. The JSON form stores geometry and
 * extent as nested JSON strings and carries no distance.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single result from a place search.
 */

public class FindPlaceResult {

  private static final String TAG = FindPlaceResult.class.getSimpleName();

  /**
   * Values of the Addr_type attribute that parseAbbreviatedTitle switches on; "City" is instead
   * compared with the Type attribute in parseDetail.
   */
  private static final String GEOCODER_RESULT_TYPE_POINT_ADDRESS = "PointAddress";
  private static final String GEOCODER_RESULT_TYPE_STREET_ADDRESS = "StreetAddress";
  private static final String GEOCODER_RESULT_TYPE_POI = "POI";
  private static final String GEOCODER_RESULT_TYPE_LOCALITY = "Locality";
  private static final String GEOCODER_RESULT_TYPE_CITY = "City";
  private static final String GEOCODER_RESULT_TYPE_ADMIN = "Admin";
  /**
   * Attribute names looked up in the GeocodeResult attribute map; FindPlaceTask requests every
   * attribute with "*" so that these can be present.
   */
  private static final String GEOCODER_ATTRIBUTE_ADDRESS_TYPE = "Addr_type";
  private static final String GEOCODER_ATTRIBUTE_PLACE_ADDRESS = "Place_addr";
  private static final String GEOCODER_ATTRIBUTE_MATCH_ADDRESS = "Match_addr";
  private static final String GEOCODER_ATTRIBUTE_STREET_ADDRESS = "StAddr";
  private static final String GEOCODER_ATTRIBUTE_PLACE_NAME = "PlaceName";
  private static final String GEOCODER_ATTRIBUTE_CITY = "City";
  private static final String GEOCODER_ATTRIBUTE_SUBREGION = "Subregion";
  private static final String GEOCODER_ATTRIBUTE_REGION = "Region";
  private static final String GEOCODER_ATTRIBUTE_COUNTRY = "Country";
  private static final String GEOCODER_ATTRIBUTE_TYPE = "Type";
  private static final String GEOCODER_ATTRIBUTE_PHONE = "Phone";
  private static final String GEOCODER_ATTRIBUTE_URL = "URL";
  /**
   * Keys of the JSON object written by toJson. fromJson needs all ten of them, since a missing key
   * throws and the whole result becomes null.
   */
  private static final String KEY_SEARCH_STRING = "searchString";
  private static final String KEY_TITLE = "title";
  private static final String KEY_ABBREVIATED_TITLE = "abbreviatedTitle";
  private static final String KEY_DETAIL = "detail";
  private static final String KEY_GEOMETRY = "geometry";
  private static final String KEY_EXTENT = "extent";
  private static final String KEY_PLACE_TYPE = "placeType";
  private static final String KEY_ADDRESS = "address";
  private static final String KEY_PHONE = "phone";
  private static final String KEY_URL = "url";

  private String mSearchString;
  private String mTitle;
  private String mAbbreviatedTitle;
  private String mDetail;
  private Geometry mGeometry;
  private Envelope mExtent;
  private String mPlaceType;
  private String mAddress;
  private String mPhone;
  private String mUrl;
  /**
   * Filled only by the GeocodeResult constructor; toJson does not write it, so a result rebuilt by
   * fromJson reports 0.
   */
  private double mDistance;

  /**
   * Rebuilds a result from toJson output. Any JSONException, whether from malformed text or a
   * missing key, is swallowed and null is returned, so callers must check for null. Geometry and
   * extent come back from their nested JSON strings, and a JSON null leaves them null.
   */
  public static FindPlaceResult fromJson(@NonNull String jsonString) {
    String searchString;
    String title;
    String abbreviatedTitle;
    String detail;
    String geometryJson;
    String extentJson;
    String place_type_type;
    String address;
    String phone;
    String url;
    Geometry geometry;
    Envelope extent;
    FindPlaceResult findPlaceResult = null;

    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      searchString = getNullableString(jsonObject, KEY_SEARCH_STRING);
      title = getNullableString(jsonObject, KEY_TITLE);
      abbreviatedTitle = getNullableString(jsonObject, KEY_ABBREVIATED_TITLE);
      detail = getNullableString(jsonObject, KEY_DETAIL);
      geometryJson = getNullableString(jsonObject, KEY_GEOMETRY);
      extentJson = getNullableString(jsonObject, KEY_EXTENT);
      place_type_type = getNullableString(jsonObject, KEY_PLACE_TYPE);
      address= getNullableString(jsonObject, KEY_ADDRESS);
      phone = getNullableString(jsonObject, KEY_PHONE);
      url = getNullableString(jsonObject, KEY_URL);

      geometry = geometryJson != null ? Geometry.fromJson(geometryJson) : null;
      // The extent was written from an Envelope, so the parsed Geometry is cast back to Envelope.
      extent = extentJson != null ? (Envelope) Envelope.fromJson(extentJson) : null;
      findPlaceResult = new FindPlaceResult(searchString, title, abbreviatedTitle, detail, geometry, extent, place_type_type, address, phone, url);
    } catch (JSONException ignore) { }

    return findPlaceResult;
  }

  /**
   * Returns the string for the key, or null when it holds JSON null. A missing key throws.
   */
  private static String getNullableString(JSONObject jsonObject, String key) throws JSONException {
    return jsonObject.get(key) == JSONObject.NULL ? null : jsonObject.getString(key);
  }

  /**
   * parseTitle must run before parseDetail, because parseDetail compares the detail with the title
   * and may split the title. parseAddress and parseDetail both use parseFullAddress, so for
   * non-City results the detail starts out equal to the address.
   */
  public FindPlaceResult(@NonNull GeocodeResult result) {
    parseTitle(result);
    parseAbbreviatedTitle(result);
    parseGeometry(result);
    parsePlaceType(result);
    parseAddress(result);
    parseExtent(result);
    parsePhone(result);
    parseUrl(result);
    parseDetail(result);
    // A missing or non-numeric Distance attribute leaves the distance at 0.
    Object distance = result.getAttributes().get("Distance");
    mDistance = distance instanceof Number ? ((Number) distance).doubleValue() : 0;
  }

  private FindPlaceResult(String searchString, String title, String abbreviatedTitle,
      String detail, Geometry geometry, Envelope extent, String place_type, String address,
      String phone, String url) {
    mSearchString = searchString;
    mTitle = title;
    mAbbreviatedTitle = abbreviatedTitle;
    mDetail = detail;
    mGeometry = geometry;
    mExtent = extent;
    mPlaceType = place_type;
    mAddress = address;
    mPhone = phone;
    mUrl = url;
  }

  public String getSearchString() {
    return mSearchString;
  }

  public void setSearchString(String searchString) {
    mSearchString = searchString;
  }

  public String getTitle() {
    return mTitle;
  }

  /**
   * Prefers the short title from parseAbbreviatedTitle and falls back to the full title. The short
   * title is null unless Addr_type matched a handled case whose attribute was present.
   */
  public String getDisplayTitle() {
    return mAbbreviatedTitle != null ? mAbbreviatedTitle : mTitle;
  }

  public String getDetail() {
    return mDetail;
  }

  public Geometry getGeometry() {
    return mGeometry;
  }

  public Envelope getExtent() {
    return mExtent;
  }

  public double getDistance() {
    return mDistance;
  }

  public String getPlaceType() {
    return mPlaceType;
  }

  public String getAddress() {
    return mAddress;
  }

  public String getPhone() {
    return mPhone;
  }

  public String getUrl() {
    return mUrl;
  }

  /**
   * Writes every field except distance into a flat JSON object. Geometry and extent are embedded
   * as their own JSON strings, which fromJson parses back.
   */
  public String toJson() {
    final int FLAT_RESULT_NUMBER = 5;
    Map<String, String> map = new HashMap<>(FLAT_RESULT_NUMBER);
    map.put(KEY_SEARCH_STRING, mSearchString);
    map.put(KEY_TITLE, mTitle);
    map.put(KEY_ABBREVIATED_TITLE, mAbbreviatedTitle);
    map.put(KEY_DETAIL, mDetail);
    map.put(KEY_GEOMETRY, mGeometry != null ? mGeometry.toJson() : null);
    map.put(KEY_EXTENT, mExtent != null ? mExtent.toJson() : null);
    map.put(KEY_ADDRESS, mAddress);
    map.put(KEY_PLACE_TYPE, mPlaceType);
    map.put(KEY_PHONE, mPhone);
    map.put(KEY_URL, mUrl);

    JSONObject json = new JSONObject(map);
    return json.toString();
  }

  /**
   * Uses the result label. Only when the label is empty does it try the PlaceName attribute; if
   * that is also missing or empty, the label is put back, so the title can still end up empty.
   */
  private void parseTitle(@NonNull GeocodeResult result) {
    // Get the default title
    mTitle = result.getLabel();

    if (StringUtils.isEmpty(mTitle)) {
      // The default title is missing. Use the 'PlaceName' attribute for the title.
      Map<String, Object> attributes = result.getAttributes();
      Object placeName = attributes.get(GEOCODER_ATTRIBUTE_PLACE_NAME);
      if (placeName != null) {
        try {
          // If toString throws, the error is logged and the empty label stays as the title.
          mTitle = placeName.toString();
        } catch (Throwable e) {
          Log.e(TAG, "FindPlaceResult: converting place name to string failed!", e);
        }
      }

      // If still no title, use the default title
      if (StringUtils.isEmpty(mTitle)) {
        mTitle = result.getLabel();
      }
    }
  }

  /**
   * Picks a short title by Addr_type: point and street addresses use StAddr, POI uses PlaceName,
   * Locality uses City and Admin uses Region. For example, Addr_type "POI" with PlaceName "Central
   * Library" gives "Central Library". Any other type, or a missing attribute for the matched type,
   * leaves the short title null. An empty but present attribute is accepted, because
   * getAttributeString filters only null.
   */
  private void parseAbbreviatedTitle(@NonNull GeocodeResult result) {
    Map<String, Object> attributes = result.getAttributes();
    String addressType = getAttributeString(attributes, GEOCODER_ATTRIBUTE_ADDRESS_TYPE);

    if(addressType != null) {
      switch (addressType) {
        case GEOCODER_RESULT_TYPE_POINT_ADDRESS:
        case GEOCODER_RESULT_TYPE_STREET_ADDRESS: {
          String streetAddressString = getAttributeString(attributes, GEOCODER_ATTRIBUTE_STREET_ADDRESS);
          if (streetAddressString != null) {
            mAbbreviatedTitle = streetAddressString;
          }
          break;
        }

        case GEOCODER_RESULT_TYPE_POI:
          // For point of interest, set the abbreviated title to the place name
          String placeNameString = getAttributeString(attributes, GEOCODER_ATTRIBUTE_PLACE_NAME);
          if (placeNameString != null) {
            mAbbreviatedTitle = placeNameString;
          }
          break;

        case GEOCODER_RESULT_TYPE_LOCALITY: {
          String localityString = getAttributeString(attributes, GEOCODER_ATTRIBUTE_CITY);
          if (localityString != null) {
            mAbbreviatedTitle = localityString;
          }
          break;
        }

        case GEOCODER_RESULT_TYPE_ADMIN: {
          String adminString = getAttributeString(attributes, GEOCODER_ATTRIBUTE_REGION);
          if (adminString != null) {
            mAbbreviatedTitle = adminString;
          }
          break;
        }
      }
    }
  }

  private void parseGeometry(@NonNull GeocodeResult result) {
    mGeometry = result.getDisplayLocation();
  }

  /**
   * The Type attribute, or null when it is missing or empty.
   */
  private void parsePlaceType(@NonNull GeocodeResult result) {
    Map<String, Object> attributes = result.getAttributes();
    mPlaceType = getNonEmptyAttribute(attributes, GEOCODER_ATTRIBUTE_TYPE);
  }

  private void parseAddress(@NonNull GeocodeResult result) {
    mAddress = parseFullAddress(result);
  }

  /**
   * Prefers the result's own extent. When that is null or empty, it falls back to the extent of
   * the display location.
   */
  private void parseExtent(@NonNull GeocodeResult result) {
    mExtent = result.getExtent();
    if (mExtent == null || mExtent.isEmpty()) {
      mExtent = result.getDisplayLocation().getExtent();
    }
  }

  private void parsePhone(@NonNull GeocodeResult result) {
    Map<String, Object> attributes = result.getAttributes();
    mPhone = getNonEmptyAttribute(attributes, GEOCODER_ATTRIBUTE_PHONE);
  }

  private void parseUrl(@NonNull GeocodeResult result) {
    Map<String, Object> attributes = result.getAttributes();
    mUrl = getNonEmptyAttribute(attributes, GEOCODER_ATTRIBUTE_URL);
  }

  /**
   * For Type "City", the detail is "Region, Country", with Subregion used when Region is empty and
   * the comma dropped when either side is missing. For example, Region "Ontario" and Country "CAN"
   * give "Ontario, CAN", while only Country gives "CAN". For other types, the detail is the full
   * address, else the non-empty Type attribute, else it stays null.
   */
  private void parseDetail(@NonNull GeocodeResult result) {
    // Determine detail text based on type
    Map<String, Object> attributes = result.getAttributes();
    Object placeType = attributes.get(GEOCODER_ATTRIBUTE_TYPE);
    // equals is called on the constant, so a missing Type simply takes the non-city branch.
    if (GEOCODER_RESULT_TYPE_CITY.equals(placeType)) {

      // Construct comma-delimited place string from the 'Region, Country' attributes
      StringBuilder placeStringBuilder = new StringBuilder();
      String regionString = getAttributeString(attributes, GEOCODER_ATTRIBUTE_REGION);
      if (StringUtils.isNotEmpty(regionString)) {
        placeStringBuilder.append(regionString);
      } else {
        String subregionString = getAttributeString(attributes, GEOCODER_ATTRIBUTE_SUBREGION);
        if (StringUtils.isNotEmpty(subregionString)) {
          placeStringBuilder.append(subregionString);
        }
      }

      String countryString = getAttributeString(attributes, GEOCODER_ATTRIBUTE_COUNTRY);
      if (StringUtils.isNotEmpty(countryString)) {
        if (placeStringBuilder.length() > 0) {
          placeStringBuilder.append(", ");
        }
        placeStringBuilder.append(countryString);
      }

      mDetail = placeStringBuilder.toString();

    } else {

      // Otherwise use the default address string as the detail text
      String addressString = parseFullAddress(result);
      if (addressString != null) {
        mDetail = addressString;
      } else {
        // Alternatively get the type attribute for the detail text
        String typeString = getNonEmptyAttribute(attributes, GEOCODER_ATTRIBUTE_TYPE);
        if (typeString != null) {
          mDetail = typeString;
        }
      }

      // The detail text should not be identical to the title text
      if (mTitle.equals(mDetail)) {
        String[] titleParses = mTitle.split(", ");
        if (titleParses.length > 1) {
          // Use first part of title for the title text (NOTE: does not include the rest of the commas!)
          mTitle = titleParses[0];

          // Use rest of the parses for the detail
          List<String> detailParses = Lists.newArrayList(titleParses);
          detailParses.remove(0);
          mDetail = TextUtils.join(", ", detailParses);
        } else if (titleParses.length > 0) {
          mTitle = titleParses[0];
          mDetail = "";
        } else {
          // Reached only when the title consists solely of ", " separators, which split reduces to
          // an empty array because trailing empty strings are dropped; the title is left
          // unchanged.
          mDetail = "";
        }
      }
    }
  }

  /**
   * Returns the attribute's toString, or null when the attribute is missing or its toString
   * throws; empty strings pass through unchanged.
   */
  private static String getAttributeString(Map<String, Object> attributes, String attributeName) {
    String resultString = null;
    Object attribute = attributes.get(attributeName);
    if (attribute != null) {
      try {
        resultString = attribute.toString();
      } catch (Throwable ignore) { }
    }

    return resultString;
  }

  private static String getNonEmptyAttribute(Map<String, Object> attributes, String attributeName) {
    String attributeString = getAttributeString(attributes, attributeName);
    return StringUtils.isEmpty(attributeString) ? null : attributeString;
  }

  /**
   * Returns Place_addr if it is non-empty, otherwise Match_addr if it is non-empty, otherwise
   * null.
   */
  private static String parseFullAddress(@NonNull GeocodeResult result) {
    String addressString = null;

    // Create the address string from the address attributes
    Map<String, Object> attributes = result.getAttributes();
    String placeAddress = getNonEmptyAttribute(attributes, GEOCODER_ATTRIBUTE_PLACE_ADDRESS);
    if (placeAddress != null) {
      addressString = placeAddress;
    } else {
      String matchAddress = getNonEmptyAttribute(attributes, GEOCODER_ATTRIBUTE_MATCH_ADDRESS);
      if (matchAddress != null) {
        addressString = matchAddress;
      }
    }

    return addressString;
  }
}
