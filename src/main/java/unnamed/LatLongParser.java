package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses "latitude, longitude" text in decimal degrees. The two numbers are separated by a comma,
 * white space or both; a latitude outside [-90, 90] or a longitude outside [-180, 180] is invalid.
 */
public class LatLongParser
{
    private static final String NUMBER = "([+-]?(?:\\d+(?:\\.\\d*)?|\\.\\d+))";
    private static final Pattern LAT_LONG = Pattern.compile(
            "^\\s*" + NUMBER + "\\s*(?:,|\\s)\\s*" + NUMBER + "\\s*$");

    private boolean mValid;
    private double mLatitude;
    private double mLongitude;

    public LatLongParser(String text)
    {
        if (text != null)
        {
            Matcher matcher = LAT_LONG.matcher(text);
            if (matcher.matches())
            {
                mLatitude = Double.parseDouble(matcher.group(1));
                mLongitude = Double.parseDouble(matcher.group(2));
                mValid = Math.abs(mLatitude) <= 90 && Math.abs(mLongitude) <= 180;
            }
        }
    }

    public boolean isValid()
    {
        return mValid;
    }

    public double getLatitude()
    {
        return mLatitude;
    }

    public double getLongitude()
    {
        return mLongitude;
    }
}
