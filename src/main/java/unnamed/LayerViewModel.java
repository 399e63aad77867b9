package unnamed;

import android.databinding.Bindable;
import android.databinding.ObservableList;

/**
 * Drives a view of a markup layer.
 */
public class LayerViewModel extends BaseViewModel {

	@SuppressWarnings("unused")
	private static final String TAG = LayerViewModel.class.getSimpleName();

	private MarkupLayer mLayer;

	// Items that appear next to the layer.
	private ObservableList<MenuItemViewModel> mMenuItems;

	// Indicates whether the layer is selected in a list.
	private boolean mSelected;

	@Bindable
	public String getLayerTitle() {
		// Read from the layer on each call, so mLayer must be set before this is bound.
		return mLayer.getName();
	}

	@Bindable
	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
		// Selection is held per view model; setting it here doesn't deselect other layers in the
		// list.
		notifyPropertyChanged(BindingKeys.selected);
	}

	@Bindable
	public ObservableList<MenuItemViewModel> getMenuItems() {
		return mMenuItems;
	}

	protected LayerViewModel() {
		super(0);
	}

}
