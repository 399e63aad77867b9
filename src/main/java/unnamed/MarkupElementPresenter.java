package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;

/**
 * Allows for showing markup elements from a markup layer.
 */
public class MarkupElementPresenter extends GraphicPresenter {

	private static final String TAG = MarkupElementPresenter.class.getSimpleName();

	// The markup layer that contains elements to present.
	private final MarkupLayer mMarkupLayer;

	// Drives tool palette operations
	private MarkupToolPaletteViewModel mToolPaletteViewModel = new MarkupToolPaletteViewModel();

	// Broadcasts events when the user clicks 'add label' in the detail view.
	private final EventDispatcher<MarkupElement> mNewLabelEvent = new EventDispatcher<>();

	// If true, details can be modified
	private boolean mEditable;

	/**
	 * @param markupLayer The layer that contains markup elements
	 */
	public MarkupElementPresenter(@NonNull MarkupLayer markupLayer) {
		mMarkupLayer = markupLayer;
	}

	@Override
	public String getTitle() {
		return mMarkupLayer.getName();
	}

	@Override
	public boolean canShowElement(@NonNull GeoElement geoElement) {
		if (!(geoElement instanceof Graphic)) {
			return false;
		}

		Graphic graphic = (Graphic)geoElement;
		MarkupElement element = mMarkupLayer.findElement(graphic);
		// The element's own graphic must be this exact instance; finding an element for the
		// graphic is not enough.
		return element != null && graphic == element.getGraphic();
	}

	@Override
	protected String getElementTitle(Context context, GeoElement geoElement) {
		// Relies on canShowElement having accepted the graphic; a null element here would throw.
		String label = mMarkupLayer.findElement((Graphic) geoElement).getLabel();
		// A null or empty label shows the localized 'none' text.
		return !StringUtils.isNotEmpty(label)
				? context.getString(R.string.eaf_none)
				: label;
	}

	@Override
	protected String getElementDetail(Context context, GeoElement geoElement) {
		return mMarkupLayer.findElement((Graphic)geoElement).getNotes();
	}

	@Override
	public View createSummaryView(LayoutInflater inflater, ViewGroup parent, GeoElement geoElement) {

		ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.eaf_markup_element_summary_view_model,
				parent, false);
		return dataBinding.getRoot();
	}

	@Override
	public void onViewAttached(View view, GeoElement geoElement) {

		MarkupElement element = mMarkupLayer.findElement((Graphic)geoElement);

		// Create our summary view model
		MarkupSummaryViewModel summaryViewModel = new MarkupSummaryViewModel();
		summaryViewModel.setMarkupElement(element);
		// Non-editable presenters pass null, so the summary has no palette. The same palette
		// instance is shared by every summary this presenter attaches.
		summaryViewModel.setToolPaletteViewModel(isEditable() ? mToolPaletteViewModel : null);

		// Bind the view model to the content view
		ViewInflater.bindView(view, summaryViewModel);
		// The tag keeps the summary view model reachable from its view.
		view.setTag(summaryViewModel);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, final GeoElement geoElement) {

		// Infer the markup element from the graphic
		final MarkupElement element = mMarkupLayer.findElement((Graphic)geoElement);

		// Create our view model
		final MarkupDetailViewModel viewModel = new MarkupDetailViewModel(mMarkupLayer, element);
		// Read only when the view is created; changing mEditable later doesn't update views that
		// already exist.
		viewModel.setEditable(mEditable);

		// Register for when the user adds a new label.
		viewModel.getNewLabelEvent().addHandler(new EventHandler<Void>() {
			@Override
			public void handle(Object sender, Void args) {
				// Re-dispatched with the element, so listeners of this presenter learn which
				// element needs a new label.
				mNewLabelEvent.dispatch(this, element);
			}
		});

		// Use data binding to create the content view
		ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, viewModel.getLayoutResId(), container, false);
		dataBinding.setVariable(BindingKeys.viewModel, viewModel);
		View view = dataBinding.getRoot();

		// Captured at creation so that detaching can tell whether the notes were edited while this
		// view was shown.
		final String originalDescription = element.getNotes();

		// Stop listening when the view is detached
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {
			}

			// Clearing the element makes the view model remove its callback from the element.
			@Override
			public void onViewDetachedFromWindow(View view) {

				// Allow the view model to deactivate itself
				viewModel.setMarkupElement(null);

				// Track an event if the note was changed
				String description = element.getNotes();
				// Only a change to a non-empty note is tracked; clearing a note or leaving it
				// unchanged is not.
				if (StringUtils.isNotEmpty(description) && !StringUtils.areEqual(description, originalDescription)) {
					AnalyticsTracker.getInstance().trackEvent("Markup", "Note Added");
				}
			}
		});

		return view;
	}

	public boolean isEditable() {
		return mEditable;
	}

	public void setEditable(boolean editable) {
		mEditable = editable;
	}

	public EventDispatcher<MarkupElement> getNewLabelEvent() {
		return mNewLabelEvent;
	}
}
