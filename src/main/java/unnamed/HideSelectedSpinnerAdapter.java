/*
 * Adapts a list of SpinnerEntry values for a spinner whose drop-down leaves out the selected
 * entry. Drop-down positions are mapped to list indices by shifting past the selected index. The
 * collapsed view shows the selected entry's label, and subclasses create and bind the drop-down
 * rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.appframework.R;

import java.util.List;

public abstract class HideSelectedSpinnerAdapter extends BaseAdapter {

    private List<SpinnerEntry> mItems;

    private int mSelectedIndex;


    public HideSelectedSpinnerAdapter( List<SpinnerEntry> items ) {
        this.mItems = items;
        // Integer.MAX_VALUE marks no selection; it exceeds every position, so mapPosition then
        // returns positions unchanged.
        mSelectedIndex = Integer.MAX_VALUE;
    }

    public boolean hasSelection() {
        return mSelectedIndex != Integer.MAX_VALUE;
    }

    /**
     * Takes a drop-down position, not a list index. Example: with entries A, B, C, D and B
     * selected, drop-down position 1 maps to index 2, selecting C.
     */
    public void setSelectedIndex( int position ) {
        this.mSelectedIndex = mapPosition(position);
    }

    public SpinnerEntry getSelectedItem() {
        // Throws while there is no selection, since MAX_VALUE is out of range; getView calls this,
        // so a selection must exist before the spinner draws its title.
        return mItems.get(mSelectedIndex);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public int getCount() {
        return mItems.size() - 1;
    }

    public SpinnerEntry getItemAt( int position ) {
        return mItems.get(mapPosition(position));
    }

    @Override
    public Object getItem( int position ) {
        return getItemAt(position);
    }

    @Override
    public long getItemId( int position ) {
        return mapPosition(position);
    }

    @Override
    public View getDropDownView( int position, View convertView, ViewGroup parent ) {
        if (convertView == null) {
            convertView = createDropDownView(position, parent);
        }

        bindDropDownView(position, convertView);
        return convertView;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.eaf_hide_selected_spinner_title, parent, false);
        }

        final TextView textView = (TextView)v.findViewById(R.id.eaf_spinner_title_text_view);
        textView.setText(getSelectedItem().getLabel());
        return v;
    }

    // skips the selected entry so it is hidden from the drop-down list
    private int mapPosition( int position ) {
        return (mSelectedIndex <= position) ? position + 1 : position;
    }

    protected abstract View createDropDownView( int position, ViewGroup parent );

    protected abstract void bindDropDownView( int position, View convertView );
}
