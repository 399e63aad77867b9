package unnamed;

import android.databinding.Bindable;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;

/**
 * Drives a list of layers.
 */
public class LayerListViewModel extends BaseViewModel {

	@SuppressWarnings("unused")
	private static final String TAG = LayerListViewModel.class.getSimpleName();

	// Title of the layer list
	private String mTitle;

	// Layers in the list
	private ObservableList<LayerViewModel> mLayers;

	// Fires whenever one is selected.
	private EventDispatcher<LayerViewModel> mLayerSelectedEvent;

	/**
	 * Returns the list itself rather than a copy, so changes made through it reach the
	 * ObservableList's observers.
	 */
	@Bindable
	@NonNull
	public ObservableList<LayerViewModel> getLayers() {
		return mLayers;
	}

	@Bindable
	public String getTitle() {
		return mTitle;
	}

	protected LayerListViewModel() {
		super(0);
	}
}
