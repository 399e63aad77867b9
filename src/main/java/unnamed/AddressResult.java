/*
 * Turns either a geocode result or a bare map point into a titled address string for display.
 * fromPoint projects the point to WGS84, formats those coordinates as the address text and keeps
 * the unprojected point as the geometry. The GeocodeResult constructor instead takes its title
 * from a resource string and builds the text from the result's label, or from its attributes when
 * the label is blank. getExtent only has data in the geocode case, so a point-based result returns
 * null.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.appframework.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;

import java.util.Map;

public class AddressResult
{
    /**
     * Attribute keys read from the geocode result's attribute map when the label is blank;
     * buildAddress looks them up case-sensitively by these exact strings.
     */
    private static final String KEY_ADDRESS = "Address";
    private static final String KEY_CITY = "City";
    private static final String KEY_HOUSE_NUMBER = "HouseNumber";
    private static final String KEY_MATCH_ADDRESS = "Match_addr";
    private static final String KEY_POSTAL = "Postal";
    private static final String KEY_REGION = "Region";
    private static final String KEY_SINGLE_KEY = "SingleKey";
    private static final String KEY_STREET = "Street";

    private String mTitle;
    private String mAddress;
    private Geometry mGeometry;

    /**
     * Set only by the GeocodeResult constructor, and stays null for point-based results.
     */
    private GeocodeResult mGeocodeResult;

    /**
     * The title is passed through as given, while the address text is the formatted WGS84
     * coordinates of the point.
     */
    public static @NonNull AddressResult fromPoint(@NonNull Point point, String title)
    {
        // project the map point to WGS84 and format to display
        Point displayPoint = (Point) GeometryEngine.project(
                point,
                SpatialReferences.getWgs84()
        );
        String addressText = CoordinateFormatter.format(displayPoint);

        // Stores the original point, not the projected one, so the geometry keeps the caller's
        // spatial reference.
        return new AddressResult(title, addressText, point);
    }

    public AddressResult(String title, String address, Geometry geometry)
    {
        mTitle = title;
        mAddress = address;
        mGeometry = geometry;
    }

    /**
     * A null geocodeResult is accepted; the title is still set, but the address stays null and
     * getExtent returns null.
     */
    public AddressResult(GeocodeResult geocodeResult)
    {
        mTitle = AppContext.getApplicationContext().getString(R.string.eaf_address);
        mGeocodeResult = geocodeResult;
        if (mGeocodeResult != null)
        {
            mAddress = buildAddress(mGeocodeResult);
        }
    }

    public String getAddress()
    {
        return mAddress;
    }

    public Envelope getExtent()
    {
        return mGeocodeResult != null ? mGeocodeResult.getExtent() : null;
    }

    /**
     * Starts from the result's label, and a non-blank label is returned unchanged. For a blank
     * label, the text is rebuilt from the attribute map instead, with a trailing space after each
     * appended part.
     */
    private String buildAddress(GeocodeResult geocodeResult)
    {
        String address = geocodeResult.getLabel();
        if (StringUtils.isBlank(address))
        {
            StringBuilder sb = new StringBuilder();

            Map<String, Object> attributes = geocodeResult.getAttributes();
            if (attributes != null)
            {
                // Address wins when present. Otherwise Match_addr is tried, and only if that is
                // also blank are HouseNumber and Street joined, e.g. HouseNumber "5" and Street
                // "Elm" give "5 Elm ".
                String addr = getAttribute(attributes, KEY_ADDRESS);
                if (StringUtils.isNotBlank(addr))
                {
                    sb.append(addr).append(" ");
                }
                else
                {
                    // Holds the Match_addr value despite its name. A non-blank value stands in for
                    // both the house number and the street.
                    String num = getAttribute(attributes, KEY_MATCH_ADDRESS);
                    if (StringUtils.isNotBlank(num))
                    {
                        sb.append(num).append(" ");
                    }
                    else
                    {
                        // HouseNumber and Street are each checked alone, so either one can appear
                        // without the other.
                        num = getAttribute(attributes, KEY_HOUSE_NUMBER);
                        if (StringUtils.isNotBlank(num))
                        {
                            sb.append(num).append(" ");
                        }

                        addr = getAttribute(attributes, KEY_STREET);
                        if (StringUtils.isNotBlank(addr))
                        {
                            sb.append(addr).append(" ");
                        }
                    }
                }

                String city = getAttribute(attributes, KEY_CITY);
                if (StringUtils.isNotBlank(city))
                {
                    sb.append(city).append(" ");
                }

                String region = getAttribute(attributes, KEY_REGION);
                if (StringUtils.isNotBlank(region))
                {
                    sb.append(region).append(" ");
                }

                String postal = getAttribute(attributes, KEY_POSTAL);
                if (StringUtils.isNotBlank(postal))
                {
                    sb.append(postal).append(" ");
                }

                // SingleKey is a last resort, used only when none of the other keys produced any
                // text. It is appended without a trailing space.
                if (sb.length() == 0)
                {
                    String key = getAttribute(attributes, KEY_SINGLE_KEY);
                    if (StringUtils.isNotBlank(key))
                    {
                        sb.append(key);
                    }
                }
            }

            // An empty builder yields null. This includes the case of a null attribute map, so a
            // blank label can end with no address text.
            address = sb.length() > 0 ? sb.toString() : null;
        }

        return address;
    }

    /**
     * Returns the value's toString(), or null when the key is absent or its value is null. An
     * exception thrown from toString() is swallowed and also gives null.
     */
    private static String getAttribute(Map<String, Object> attributes, String key)
    {
        String s = null;

        Object o = attributes.get(key);
        if (o != null)
        {
            try
            {
                s = o.toString();
            }
            catch (Throwable e)
            {
                // ignore
            }
        }

        return s;
    }
}
