package unnamed;

import android.support.annotation.StringRes;

import com.esri.arcgisruntime.geometry.Unit;

/**
 * Pairs a unit with two string resource ids: a full name for lists and an abbreviation for
 * graphical items. The ids are resolved by the caller.
 */
public class UnitItem
{

    /**
     * Unit.
     */
    private Unit mUnit;

    /**
     * String id for the full unit description.
     */
    private int mStringId;

    /**
     * String id for the unit abbreviation.
     */
    private int mStringAbbreviationId;

    /**
     * Constructor.
     *
     * @param unit                  the unit
     * @param detailedStringId      resource id for detailed unit name (for lists)
     * @param abbreviationStringId  resource id for unit abbreviation (for graphical items)
     */
    public UnitItem( Unit unit, @StringRes int detailedStringId, @StringRes int abbreviationStringId )
    {
        mUnit = unit;
        mStringId = detailedStringId;
        mStringAbbreviationId = abbreviationStringId;
    }

    /**
     * Returns this unit instance
     *
     * @return unit instance
     */
    public Unit getUnit()
    {
        return mUnit;
    }

    /**
     * Returns this unit description resource String id
     *
     * @return resource String id
     */
    @StringRes
    public int getStringId()
    {
        return mStringId;
    }

    /**
     * Returns this unit abbreviation resource String id
     *
     * @return resource String id
     */
    @StringRes
    public int getStringAbbreviationId()
    {
        return mStringAbbreviationId;
    }
}
