/*
 * Bindable state for a sharing screen: a toolbar, a name, organization and public checkable
 * options, and a list of groups. Only the name has a setter, and it notifies only on change.
 */
package unnamed;

import android.databinding.Bindable;

import java.util.List;

public class SharingViewModel extends BaseViewModel {

  protected SharingViewModel() {
    super(0);
  }

  @Bindable
  public ToolbarViewModel getToolbar() {
    return mToolbar;
  }

  @Bindable
  public String getName() {
    return mName;
  }

  public void setName(final String name) {
    String oldValue = mName;
    mName = name;
    setIfChanged(oldValue, name, BindingKeys.name);
  }

  @Bindable
  public CheckableViewModel getShareOrg() {
    return mShareOrg;
  }

  @Bindable
  public CheckableViewModel getSharePublic() {
    return mSharePublic;
  }

  @Bindable
  public List<Object> getGroups() {
    return mGroups;
  }

  public boolean hasSharing() {
    // Sharing counts as present if either checkable option exists.
    return mShareOrg != null || mSharePublic != null;
  }

  public boolean hasGroups() {
    // Requires mGroups to be non-null. An empty list gives false.
    return !mGroups.isEmpty();
  }

  private ToolbarViewModel mToolbar;
  private String mName;
  private CheckableViewModel mShareOrg;
  private CheckableViewModel mSharePublic;
  private List<Object> mGroups;
  private static final String TAG = SharingViewModel.class.getSimpleName();
}
