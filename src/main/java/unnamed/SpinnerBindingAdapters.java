/*
 * Two-way data binding for a Spinner's selected position, plus an adapter that fills a spinner
 * with measurement units. The setter pushes a model position into the spinner, the item-selected
 * listener tells binding that the value changed, and the inverse adapter reads the position back
 * for the bound model.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Binding adapters for supporting spinners.
 */
@InverseBindingMethods(
		@InverseBindingMethod(attribute = "selectedItemPosition", type = Spinner.class))
public class SpinnerBindingAdapters {

	@SuppressWarnings("unused")
	private static final String TAG = SpinnerBindingAdapters.class.getSimpleName();

	// Cannot be instantiated
	private SpinnerBindingAdapters() {}

	@BindingAdapter("bind:measureUnitSpinnerAdapter")
	public static void bindMeasureUnitAdapter(Spinner view, MeasureToolViewModel viewModel) {
		// The spinner's items come from the view model's adapter, and each rebind replaces the
		// adapter.
		view.setAdapter(viewModel.getMeasureUnitsSpinnerAdapter());
	}

	@BindingAdapter("bind:selectedItemPositionAttrChanged")
	public static void bindSelectionListener(final Spinner spinner, final InverseBindingListener selectedItemPositionChange) {
		// A null listener removes any earlier selection listener, so stale callbacks stop
		// reporting changes.
		if (selectedItemPositionChange == null) {
			spinner.setOnItemSelectedListener(null);
		} else {
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					// This only signals a change; binding then calls getSelectedItemPosition to
					// fetch the value.
					selectedItemPositionChange.onChange();
				}

				// When the selection is cleared, no change is reported.
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}
	}

	@InverseBindingAdapter(attribute = "bind:selectedItemPosition")
	public static int getSelectedItemPosition(Spinner view) {
		return view.getSelectedItemPosition();
	}

	@BindingAdapter("bind:selectedItemPosition")
	public static void setSelectedItemPosition(Spinner view, int position) {
		// setSelection is called only when the position differs, so a position that came from the
		// spinner itself is not written back to it.
		if (position != view.getSelectedItemPosition()) {
			view.setSelection(position);
		}
	}
}
