/*
 * Fills a spinner's drop-down rows from a list of entries, inflating a row layout and setting its
 * text to the entry label and its image to the entry icon. Selection hiding and item lookup come
 * from HideSelectedSpinnerAdapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;

import java.util.List;

/**
 * Adapter for a spinner where every item is an image and a label.
 *
 */
public class SpinnerItemAdapter extends HideSelectedSpinnerAdapter {


    public SpinnerItemAdapter(List<SpinnerEntry> entries) {
        super(entries);
    }

    @Override
    protected View createDropDownView(int position, ViewGroup parent) {
        // The row is inflated with the parent only for layout parameters and not attached, as the
        // adapter's caller adds it.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hide_selected_spinner_item, parent, false);
    }

    @Override
    protected void bindDropDownView(int position, View view) {
        // Every entry passed to this adapter must be an Entry; any other SpinnerEntry fails this
        // cast.
        Entry entry = (Entry) getItemAt(position);

        TextView textView = (TextView) view.findViewById(R.id.spinner_item_text_view);
        textView.setText(entry.getLabel());

        ImageView imageView = (ImageView) view.findViewById(R.id.spinner_item_image_view);
        imageView.setImageDrawable(entry.getIcon());
    }

    /**
     * Label and drawable pair for one row; a null icon leaves the row's image empty.
     */
    public static class Entry implements SpinnerEntry {
        private Drawable icon;
        private String label;

        public Entry(String label, Drawable icon) {
            this.icon = icon;
            this.label = label;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public Drawable getIcon() {
            return icon;
        }
    }
}
