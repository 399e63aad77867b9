package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.common.util.concurrent.FutureCallback;

/**
 * Drives the UI of the summary view of a markup element.
 */
public class MarkupSummaryViewModel extends BaseViewModel {

	@SuppressWarnings("unused")
	private static final String TAG = MarkupSummaryViewModel.class.getSimpleName();

	private final ElementSummaryViewModel mElementSummaryViewModel = new ElementSummaryViewModel();
	private MarkupToolPaletteViewModel mToolPaletteViewModel;
	private MarkupElement mMarkupElement;
	private ElementCallback mPropertyChangedCallback;

	public MarkupSummaryViewModel() {
		super(R.layout.eaf_markup_element_summary_view_model);
	}

	/**
	 * The markup element to drive.
	 */
	public void setMarkupElement(MarkupElement element) {

		// Stop listening to the current element
		detachElementCallback();

		// Null is accepted: the title becomes null, the notes fall back to the hint, and the
		// thumbnail stays cleared.
		mMarkupElement = element;

		// Start listening to the new element
		attachElementCallback();

		// Calculate properties that depend on the elements
		updateThumbnail();
		updateLabel();
		updateNotes();
		updateToolPalette();
		notifyPropertyChanged(BindingKeys.element);
	}

	@Bindable
	public MarkupToolPaletteViewModel getToolPaletteViewModel() {
		return mToolPaletteViewModel;
	}

	public void setToolPaletteViewModel(MarkupToolPaletteViewModel toolPaletteViewModel) {
		mToolPaletteViewModel = toolPaletteViewModel;
		updateToolPalette();
		notifyPropertyChanged(BindingKeys.toolPaletteViewModel);
	}

	@Bindable
	public ElementSummaryViewModel getElementSummaryViewModel() {
		return mElementSummaryViewModel;
	}

	/**
	 * Starts listening to property changes on the active element.
	 */
	private void attachElementCallback() {

		if (mMarkupElement != null) {
			// See also detachElementCallback() which undoes this.
			mPropertyChangedCallback = new ElementCallback();
			mMarkupElement.addOnPropertyChangedCallback(mPropertyChangedCallback);
		}
	}

	/**
	 * Stops listening to property changes on the active element, if there is one.
	 */
	private void detachElementCallback() {

		if (mPropertyChangedCallback != null) {
			// Removes the callback from the element it was attached to, so this must run before
			// mMarkupElement is replaced.
			mMarkupElement.removeOnPropertyChangedCallback(mPropertyChangedCallback);
			mPropertyChangedCallback = null;
		}
	}

	/**
	 * Updates the title component with the label, if there is one. Otherwise, uses localized 'none'
	 */
	private void updateLabel() {
		// With no element the title is null; with an element but no label it is the localized
		// 'none'.
		String label = null;
		if (mMarkupElement != null) {
			label = mMarkupElement.getLabel();
			if (StringUtils.isEmpty(label)) {
				label = AppContext.getApplicationContext().getString(R.string.eaf_none);
			}
		}
		mElementSummaryViewModel.setTitle(label);
	}

	/**
	 * Updates the first detail component with the notes, if there is any. Otherwise, use the "add note..." hint.
	 */
	private void updateNotes() {
		String notes = mMarkupElement != null ? mMarkupElement.getNotes() : null;
		// Null or empty notes, including when no element is set, show the hint text.
		if (StringUtils.isEmpty(notes)) {
			notes = AppContext.getApplicationContext().getString(R.string.eaf_markup_note_hint);
		}
		mElementSummaryViewModel.setDetail1(notes);
	}

	/**
	 * Renders the markup symbol into a bitmap and assigns the bitmap to the view model.
	 */
	private void updateThumbnail() {

		// Be definitive about clearing the bitmap
		mElementSummaryViewModel.setThumbnail((Bitmap)null);

		// The thumbnail is cleared first, so a stale swatch isn't shown while loading, without a
		// symbol, or after a failed load.
		Symbol symbol = mMarkupElement != null ? mMarkupElement.getSymbol() : null;

		if (symbol != null) {
			// If the graphic has a polyline geometry, the thumbnail displays the line inside an unfilled swatch.
			if (mMarkupElement instanceof MarkupGraphicElement && symbol instanceof SimpleLineSymbol && ((MarkupGraphicElement)mMarkupElement).hasPolyline()) {
				// NULL fill style with color 0 draws no fill, leaving only the line as the
				// outline.
				symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, 0, (SimpleLineSymbol)symbol);
			}

			// Captured so the loaded bitmap is compared against whichever element is current when
			// the load finishes.
			final MarkupElement markupElement = mMarkupElement;
			SymbolBitmaps.loadSwatch(AppContext.getApplicationContext(), symbol,
					new FutureCallback<Bitmap>() {
						@Override
						public void onSuccess(Bitmap bitmap) {
							updateBitmap(bitmap);
						}

						public void updateBitmap(Bitmap bitmap) {
							// To prevent overlapping results, only update the thumbnail if the element that loaded is still the same.
							if (markupElement == mMarkupElement) {
								mElementSummaryViewModel.setThumbnail(bitmap);
							}
						}

						@Override
						public void onFailure(Throwable throwable) {
							// A failed load leaves the thumbnail cleared.
							Log.w(TAG, "updateThumbnail: failed.", throwable);
						}
					});
		}
	}

	/**
	 * Updates the state of the tool palette.
	 */
	private void updateToolPalette() {
		if (mMarkupElement != null && mToolPaletteViewModel != null) {
			// Mirrors the element color into the palette. This needs both an element and a
			// palette; because summaries can share one palette, the last update wins.
			mToolPaletteViewModel.setCurrentColor(mMarkupElement.getColor());
		}
	}

	/**
	 * Updates the summary view when the element updates.
	 */
	class ElementCallback extends Observable.OnPropertyChangedCallback {

		@Override
		public void onPropertyChanged(Observable sender, int propertyId) {
			// Each property refreshes only the part that depends on it; other properties are
			// ignored.
			if (propertyId == BindingKeys.symbol) {
				updateThumbnail();
			} else if (propertyId == BindingKeys.label) {
				updateLabel();
			} else if (propertyId == BindingKeys.notes) {
				updateNotes();
			} else if (propertyId == BindingKeys.color) {
				updateToolPalette();
			}
		}
	}
}
