/*
 * Builds a spinner from the eaf_spinner layout, fills it from the adapter a subclass supplies,
 * selects a start position and relays selection events to one optional callback. Subclasses also
 * map a position back to their own item type, which is what the callback receives. Setting the
 * callback after a view is created still reaches that view, since its listener reads the field at
 * event time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.esri.appframework.common.spinner.HideSelectedItemSpinner;
import com.esri.workforce.R;

/**
 * Base class for building spinners. Inheriting classes build the adapters from a source and the
 * other responsibilities of this class are to handle events and inflate the view layout.
 *
 */
public abstract class SpinnerViewFactory<T> {

    private SelectionCallback<T> callback;

    /**
     * -1 asks for the subclass default position.
     */
    public View createView(ViewGroup parent) {
        return createView(parent, -1);
    }

    public View createView(ViewGroup parent, int selectedItem) {
        HideSelectedItemSpinner spinner = (HideSelectedItemSpinner) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eaf_spinner, parent, false);
        // A fresh adapter is made on each call, so every created spinner has its own.
        spinner.setAdapter(createAdapter());
        // Selection is set before the listener is attached, so the initial position is not passed
        // to the callback from here.
        spinner.setSelection(selectedItem == -1 ? getDefaultPosition() : selectedItem);
        spinner.setOnItemSelectedListener(createSelectionListener());
        return spinner;
    }

    public void setSelectionCallback(SelectionCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Events are dropped while no callback is set.
     */
    protected AdapterView.OnItemSelectedListener createSelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (callback != null) {
                    // The adapter position is turned into an item by the subclass, so it must use
                    // the same ordering as its adapter.
                    callback.onItemSelected(getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if (callback != null) {
                    callback.onNothingSelected();
                }
            }
        };
    }

    protected abstract HideSelectedSpinnerAdapter createAdapter();

    /**
     * Position 0 unless a subclass overrides it.
     */
    protected int getDefaultPosition() {
        return 0;
    }

    protected abstract T getItem(int position);

    public interface SelectionCallback<T> {

        void onNothingSelected();

        void onItemSelected(T item);
    }
}
