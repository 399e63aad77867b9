/*
 * Feeds an array of UnitItem to a spinner. The closed spinner shows each unit's abbreviation
 * string, and the drop-down list shows its full string. Both views inflate the same layout from
 * the application context, or reuse a recycled view when one is given. Each item's id is its
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.appframework.R;

/**
 * Adapter for a spinner of measurement units.
 */
public class UnitSpinnerAdapter extends BaseAdapter {

    private UnitItem[] mUnitItems;

    /**
     * Creates a new UnitSpinnerAdapter.
     *
     * @param unitItems array of UnitItems
     */
    public UnitSpinnerAdapter(UnitItem[] unitItems) {
        setUnitItems(unitItems);
    }

    /**
     * Sets the mUnitItems array.
     *
     * @param unitItems the UnitItem array
     */
    public void setUnitItems(UnitItem[] unitItems) {
        // The array is kept by reference, not copied; the spinner redraws only after
        // notifyDataSetChanged is called.
        mUnitItems = unitItems;
    }

    @Override
    public int getCount() {
        // A null array makes this throw a NullPointerException.
        return mUnitItems.length;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change when the array is replaced.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return mUnitItems[i];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            Context context = AppContext.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null parent, layout parameters from the layout's root element are not
            // applied.
            view = inflater.inflate(R.layout.eaf_measure_units_spinner_item, null);
        }
        // This cast needs the layout's root view to be a TextView.
        TextView textView = (TextView) view;
        UnitItem item = (UnitItem) getItem(i);
        // The int passed to setText is treated as a string resource id.
        textView.setText(item.getStringAbbreviationId());
        return textView;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            Context context = AppContext.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.eaf_measure_units_spinner_item, null);
        }
        TextView textView = (TextView) view;
        UnitItem item = (UnitItem) getItem(i);
        textView.setText(item.getStringId());
        return textView;
    }
}
