/*
 * View model for one sort option. It exposes the sort type and whether it is selected, and
 * selectItem reports its type to the OnItemSelectedListener.
 */
package unnamed;

import android.databinding.Bindable;
import android.support.annotation.NonNull;

public class SortItemViewModel extends BaseViewModel {
  protected SortItemViewModel() {
    super(0);
  }

  @Bindable
  public PortalBrowseOptions.SortType getType() {
    return mType;
  }

  @Bindable
  public boolean isSelected() {
    return mSelected;
  }

  public void selectItem() {
    // Reports the type whatever mSelected is, leaving the listener to decide what selection means.
    mItemSelectedListener.onItemSelected(mType);
  }

  @NonNull
  private PortalBrowseOptions.SortType mType;
  @NonNull
  private boolean mSelected;
  @NonNull
  private OnItemSelectedListener mItemSelectedListener;

  public interface OnItemSelectedListener {
    void onItemSelected(PortalBrowseOptions.SortType type);
  }
}
