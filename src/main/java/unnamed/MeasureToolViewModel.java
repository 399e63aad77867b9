/*
 * Backs a measure tool screen where two mutually exclusive toggles pick linear or area
 * measurement, a spinner adapter lists the matching units and the chosen unit is set on a
 * MeasurementModel. The view model observes the model: a geometry or unit change asks it to
 * recalculate, and a value change is formatted into the bound measurement text. Switching mode
 * swaps the adapter's items and resets the spinner to position 0, which in turn puts that list's
 * first unit on the model.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;

import com.esri.appframework.R;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;

import java.text.NumberFormat;
import java.util.Locale;

public class MeasureToolViewModel extends BaseViewModel {

    private final MeasurementModel mMeasurement;

    private boolean mLinearChecked;
    private boolean mAreaChecked;
    private UnitSpinnerAdapter mMeasureUnitsSpinnerAdapter;

    private int mSelectedItemPosition;
    private String mMeasurementText;
    private final NumberFormat mNumberFormat;

    /**
     * Six linear units; the spinner position indexes this array while linear mode is on, so
     * position 0 means feet.
     */
    public static final UnitItem[] LINEAR_UNIT_ITEMS = new UnitItem[] {
        new UnitItem(new LinearUnit(LinearUnitId.FEET),
                R.string.eaf_unit_linear_feet, R.string.eaf_unit_linear_feet_abbr),
        new UnitItem(new LinearUnit(LinearUnitId.YARDS),
                R.string.eaf_unit_linear_yards, R.string.eaf_unit_linear_yards_abbr),
        new UnitItem(new LinearUnit(LinearUnitId.MILES),
                R.string.eaf_unit_linear_miles, R.string.eaf_unit_linear_miles_abbr),
        new UnitItem(new LinearUnit(LinearUnitId.METERS),
                R.string.eaf_unit_linear_meters, R.string.eaf_unit_linear_meters_abbr),
        new UnitItem(new LinearUnit(LinearUnitId.KILOMETERS),
                R.string.eaf_unit_linear_kilometers, R.string.eaf_unit_linear_kilometers_abbr),
        new UnitItem(new LinearUnit(LinearUnitId.NAUTICAL_MILES),
            R.string.eaf_unit_linear_nautilcal_miles, R.string.eaf_unit_linear_nautical_miles_abbr),
    };

    /**
     * Seven area units, indexed by the spinner position whenever linear mode is off; position 0
     * means square feet.
     */
    public static final UnitItem[] AREA_UNIT_ITEMS = new UnitItem[] {
        new UnitItem(new AreaUnit(AreaUnitId.SQUARE_FEET),
                R.string.eaf_unit_area_sq_feet, R.string.eaf_unit_area_sq_feet_abbr),
        new UnitItem(new AreaUnit(AreaUnitId.SQUARE_YARDS),
                R.string.eaf_unit_area_sq_yards, R.string.eaf_unit_area_sq_yards_abbr),
        new UnitItem(new AreaUnit(AreaUnitId.SQUARE_MILES),
                R.string.eaf_unit_area_sq_miles, R.string.eaf_unit_area_sq_miles_abbr),
        new UnitItem(new AreaUnit(AreaUnitId.ACRES),
                R.string.eaf_unit_area_acres, R.string.eaf_unit_area_acres_abbr),
        new UnitItem(new AreaUnit(AreaUnitId.SQUARE_METERS),
                R.string.eaf_unit_area_sq_meters, R.string.eaf_unit_area_sq_meters_abbr),
        new UnitItem(new AreaUnit(AreaUnitId.SQUARE_KILOMETERS),
                R.string.eaf_unit_area_sq_kilometers, R.string.eaf_unit_area_sq_kilometers_abbr),
        new UnitItem(new AreaUnit(AreaUnitId.HECTARES),
                R.string.eaf_unit_area_hectares, R.string.eaf_unit_area_hectares_abbr),
    };


    public MeasureToolViewModel() {
        super(R.layout.eaf_measure_tool_view_model);
        // Uses the default locale with at most two fraction digits, so 1234.567 shows as 1,234.57
        // under US English and 0.0 shows as 0.
        mNumberFormat = NumberFormat.getInstance(Locale.getDefault());
        mNumberFormat.setMaximumFractionDigits(2);

        // Gives the bound text an initial value before the model exists.
        updateMeasurementText(0.0);

        mMeasurement = new MeasurementModel();
        // Whenever the measurement changes, text is updated
        mMeasurement.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int id) {
                // Geometry and unit changes only ask the model to recalculate; the text is
                // reformatted only when the value property itself changes.
                if (BindingKeys.geometry == id || BindingKeys.unit == id) {
                    mMeasurement.recalculate();
                } else if (BindingKeys.value == id) {
                    updateMeasurementText(mMeasurement.getValue());
                }
            }
        });

        // Must come after mMeasurement is built: it creates the adapter and selects position 0,
        // which calls setUnit on the model with feet.
        setLinearChecked(true);
    }

    public UnitSpinnerAdapter getMeasureUnitsSpinnerAdapter() {
        return mMeasureUnitsSpinnerAdapter;
    }

    @Bindable
    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    /**
     * The position must fit the current mode's array, 0 to 5 for linear and 0 to 6 for area, or
     * the lookup throws ArrayIndexOutOfBoundsException. When neither toggle is checked the area
     * array is used.
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        mSelectedItemPosition = selectedItemPosition;
        notifyPropertyChanged(BindingKeys.selectedItemPosition);

        if (isLinearChecked()) {
            mMeasurement.setUnit(LINEAR_UNIT_ITEMS[selectedItemPosition].getUnit());
        } else {
            mMeasurement.setUnit(AREA_UNIT_ITEMS[selectedItemPosition].getUnit());
        }
    }

    @Bindable
    public String getMeasurementText() {
        return mMeasurementText;
    }

    /**
     * Turning area on turns linear off and reloads the units; turning it off only updates the
     * flag, which is what stops the two setters from calling each other without end.
     */
    public void setAreaChecked(boolean isChecked) {
        Boolean oldValue = mAreaChecked;
        mAreaChecked = isChecked;
        setIfChanged(oldValue, isChecked, BindingKeys.areaChecked);
        if (mAreaChecked) {
            setLinearChecked(false);
            refreshUnitItems();
        }
    }

    @Bindable
    public boolean isAreaChecked() {
        return mAreaChecked;
    }

    /**
     * Mirrors setAreaChecked: true clears the area flag and reloads linear units, while false
     * changes only this flag, so both toggles can end up false.
     */
    public void setLinearChecked(boolean isChecked) {
        Boolean oldValue = mLinearChecked;
        mLinearChecked = isChecked;
        setIfChanged(oldValue, isChecked, BindingKeys.linearChecked);
        if (mLinearChecked) {
            setAreaChecked(false);
            refreshUnitItems();
        }
    }

    @Bindable
    public boolean isLinearChecked() {
        return mLinearChecked;
    }

    private void updateMeasurementText(double newValue) {
        mMeasurementText = mNumberFormat.format(newValue);
        notifyPropertyChanged(BindingKeys.measurementText);
    }

    private void refreshUnitItems() {

        UnitItem[] unitItems = isLinearChecked() ? LINEAR_UNIT_ITEMS : AREA_UNIT_ITEMS;

        // Created once; later mode switches replace its items, so the same adapter object stays
        // bound to the spinner.
        if (mMeasureUnitsSpinnerAdapter == null) {
            mMeasureUnitsSpinnerAdapter = new UnitSpinnerAdapter(unitItems);
        } else {
            mMeasureUnitsSpinnerAdapter.setUnitItems(unitItems);
        }
        // Reset unit
        setSelectedItemPosition(0);
        // Runs after the position reset so the spinner redraws with the new list. The reset is
        // needed because an area position such as 6 (hectares) has no entry in the six-item linear
        // array.
        mMeasureUnitsSpinnerAdapter.notifyDataSetChanged();

    }
}
