/*
 * View model for a sort list that exposes a bindable list of view models. It also holds an
 * item-selection listener and a PortalBrowseOptions instance as fields.
 */
package unnamed;

import android.databinding.Bindable;
import android.support.annotation.NonNull;

import java.util.List;

public class SortViewModel extends BaseViewModel {

  protected SortViewModel() {
    super(0);
  }

  @Bindable
  public List<BaseViewModel> getItemViewModels() {
    return mItemViewModels;
  }

  @NonNull
  private SortItemViewModel.OnItemSelectedListener mItemSelectedListener;
  private List<BaseViewModel> mItemViewModels;
  @NonNull
  private PortalBrowseOptions mBrowseItemSortManager;
}
