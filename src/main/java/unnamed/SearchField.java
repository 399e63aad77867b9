/*
 * Builds a search field description from a map of web map JSON properties. fromMap reads the name,
 * the type name and the exactMatch flag through MapValues. It passes the type name to
 * parseFieldType, which turns web map field type names into the runtime's Field.Type values.
 */
package unnamed;

import com.esri.arcgisruntime.data.Field;

import java.util.Map;

public class SearchField
{
    private static final String TAG = SearchField.class.getSimpleName();

    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_EXACT_MATCH = "exactMatch";

    private String mName;
    private Field.Type mType;
    private boolean mExactMatch;

    /**
     * Returns null only for a null map. Otherwise it always returns a new SearchField, even when
     * no key is present, so the name and type may be null.
     */
    public static SearchField fromMap(Map<String, Object> map)
    {
        SearchField output = null;

        if(map == null) {
            output = null;

        } else {
            output = new SearchField();

            output.mName = MapValues.getString(map, KEY_NAME);

            final String typeName = MapValues.getString(map, KEY_TYPE);
            output.mType = parseFieldType(typeName);

            // When getBoolean yields null, mExactMatch keeps its default of false. Callers of
            // isExactMatch cannot tell an absent flag from an explicit false.
            final Boolean exactMatch = MapValues.getBoolean(map, KEY_EXACT_MATCH);
            if(exactMatch != null) {
                output.mExactMatch = exactMatch;
            }
        }

        return output;
    }

    @SuppressWarnings("unused")
    public String getName()
    {
        return mName;
    }

    public boolean isExactMatch()
    {
        return mExactMatch;
    }

    /*
     * Web map field type names
     */
    private static final String FIELD_TYPE_STRING = "esriFieldTypeString";
    /**
     * Each constant below is compared exactly, with case, against the incoming type name in
     * parseFieldType.
     */
    private static final String FIELD_TYPE_OID = "esriFieldTypeOID";
    private static final String FIELD_TYPE_GLOBAL_ID = "esriFieldTypeGlobalID";
    private static final String FIELD_TYPE_INTEGER = "esriFieldTypeInteger";
    private static final String FIELD_TYPE_SINGLE = "esriFieldTypeSingle";
    private static final String FIELD_TYPE_SMALL_INTEGER = "esriFieldTypeSmallInteger";
    private static final String FIELD_TYPE_DATE = "esriFieldTypeDate";
    private static final String FIELD_TYPE_DOUBLE = "esriFieldTypeDouble";
    private static final String FIELD_TYPE_GUID = "esriFieldTypeGUID";
    private static final String FIELD_TYPE_GEOMETRY = "esriFieldTypeGeometry";
    private static final String FIELD_TYPE_BLOB = "esriFieldTypeBlob";
    private static final String FIELD_TYPE_RASTER = "esriFieldTypeRaster";
    private static final String FIELD_TYPE_XML = "esriFieldTypeXML";

    /**
     * Input that StringUtils.isEmpty treats as empty returns null. Any other name that matches no
     * constant, such as "esriFieldTypeText", returns UNKNOWN, so an absent type stays distinct
     * from an unsupported one.
     */
    private static Field.Type parseFieldType(String stringType)
    {
        if(StringUtils.isEmpty(stringType)) {
            return null;
        }

        final Field.Type output;
        if(FIELD_TYPE_STRING.equals(stringType)) {
            output = Field.Type.TEXT;

        } else if(FIELD_TYPE_OID.equals(stringType)) {
            output = Field.Type.OID;

        } else if(FIELD_TYPE_GLOBAL_ID.equals(stringType)) {
            output = Field.Type.GLOBALID;

        } else if(FIELD_TYPE_INTEGER.equals(stringType)) {
            output = Field.Type.INTEGER;

        } else if(FIELD_TYPE_SINGLE.equals(stringType)) {
            // Single-precision web map fields map to FLOAT. Small integers map to SHORT just
            // below.
            output = Field.Type.FLOAT;

        } else if(FIELD_TYPE_SMALL_INTEGER.equals(stringType)) {
            output = Field.Type.SHORT;

        } else if(FIELD_TYPE_DATE.equals(stringType)) {
            output = Field.Type.DATE;

        } else if(FIELD_TYPE_DOUBLE.equals(stringType)) {
            output = Field.Type.DOUBLE;

        } else if(FIELD_TYPE_GUID.equals(stringType)) {
            output = Field.Type.GUID;

        } else if(FIELD_TYPE_GEOMETRY.equals(stringType)) {
            output = Field.Type.GEOMETRY;

        } else if(FIELD_TYPE_BLOB.equals(stringType)) {
            output = Field.Type.BLOB;

        } else if(FIELD_TYPE_RASTER.equals(stringType)) {
            output = Field.Type.RASTER;

        } else if(FIELD_TYPE_XML.equals(stringType)) {
            output = Field.Type.XML;

        } else {
            // This fallback keeps the result non-null for every non-empty input.
            output = Field.Type.UNKNOWN;
        }

        return output;
    }
}
