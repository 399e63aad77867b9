/*
 * Bindable state for a toolbar: title, subtitle, visibility, navigation icon and action, a
 * configurer, optional child content and an observable list of menu item view models. The
 * constructor subscribes to the menu list so that inserted items gain a property callback and
 * removed items lose it. mTrackedMenuItems holds a snapshot of the list, used to find items that
 * have left. When a menu item reports a visible, icon or actionViewModel change, the toolbar
 * re-notifies menuItems. Most setters notify unconditionally; only setSubtitle checks for a
 * change.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import com.esri.appframework.R;

public class ToolbarViewModel extends BaseViewModel {

  public ToolbarViewModel(final String title, @LayoutRes int layoutResId) {
    super(layoutResId);
    mTitle = title;
    mVisible = true;
    mMenuItems = new ObservableArrayList<>();
    mMenuItems.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<MenuItemViewModel>>() {
      // Only insertions and removals adjust subscriptions; change and move events leave them as
      // they are.
      @Override
      public void onChanged(ObservableList<MenuItemViewModel> menuItemViewModels) {

      }

      @Override
      public void onItemRangeChanged(ObservableList<MenuItemViewModel> menuItemViewModels, int i, int i1) {

      }

      @Override
      public void onItemRangeInserted(ObservableList<MenuItemViewModel> menuItemViewModels, int i, int i1) {
        // Every item in the list is subscribed, not only the inserted range, and then the snapshot
        // is replaced with the current contents.
        for (MenuItemViewModel menuItem : menuItemViewModels) {
          menuItem.addOnPropertyChangedCallback(mOnMenuItemPropertyChanged);
        }
        mTrackedMenuItems.clear();
        mTrackedMenuItems.addAll(menuItemViewModels);
      }

      @Override
      public void onItemRangeMoved(ObservableList<MenuItemViewModel> menuItemViewModels, int i, int i1, int i2) {

      }

      @Override
      public void onItemRangeRemoved(ObservableList<MenuItemViewModel> menuItemViewModels, int i, int i1) {
        // Compares the previous snapshot with the list as it is now and unsubscribes any item no
        // longer present. For example, snapshot [a,b,c] with the list now [a,c] unsubscribes b.
        for (MenuItemViewModel menuItem : mTrackedMenuItems) {
          if (!menuItemViewModels.contains(menuItem)) {
            menuItem.removeOnPropertyChangedCallback(mOnMenuItemPropertyChanged);
          }
        }
        mTrackedMenuItems.clear();
        mTrackedMenuItems.addAll(menuItemViewModels);
      }
    });
  }

  /**
   * Subclasses may override this. Property ids other than these three are ignored.
   */
  protected void onItemPropertyChanged(Observable sender, int propertyId) {
    if (propertyId == BindingKeys.visible ||
        propertyId == BindingKeys.icon ||
        propertyId == BindingKeys.actionViewModel) {
      notifyPropertyChanged(BindingKeys.menuItems);
    }
  }

  public ToolbarViewModel(String title) {
    // Falls back to the framework's default toolbar layout.
    this(title, R.layout.eaf_toolbar_view_model);
  }

  @Bindable
  public boolean isVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
    notifyPropertyChanged(BindingKeys.visible);
  }

  @Bindable
  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
    notifyPropertyChanged(BindingKeys.title);
  }

  @Bindable
  public String getSubtitle() {
    return mSubtitle;
  }

  public void setSubtitle(String subtitle) {
    String oldValue = mSubtitle;
    mSubtitle = subtitle;
    setIfChanged(oldValue, subtitle, BindingKeys.subtitle);
  }

  @Bindable
  public int getNavigationIconId() {
    return mNavigationIconId;
  }

  public void setNavigationIconId(int navigationIconId) {
    mNavigationIconId = navigationIconId;
    notifyPropertyChanged(BindingKeys.navigationIconId);
  }

  @Bindable
  public Runnable getNavigationRunnable() {
    return mNavigationRunnable;
  }

  public void setNavigationRunnable(Runnable navigationRunnable) {
    mNavigationRunnable = navigationRunnable;
    notifyPropertyChanged(BindingKeys.navigationRunnable);
  }

  @Bindable
  public ToolbarConfigurer getConfigurer() {
    return mConfigurer;
  }

  public void setConfigurer(ToolbarConfigurer configurer) {
    mConfigurer = configurer;
    notifyPropertyChanged(BindingKeys.configurer);
  }

  @Bindable
  public ObservableList<MenuItemViewModel> getMenuItems() {
    return mMenuItems;
  }

  @Bindable
  public BaseViewModel getChildContent() {
    return mChildContent;
  }

  private ToolbarConfigurer mConfigurer;
  private String mSubtitle;
  private int mNavigationIconId;
  private Runnable mNavigationRunnable;
  private BaseViewModel mChildContent;
  private String mTitle;
  private boolean mVisible;
  /**
   * Final and created in the constructor, so bindings always see the same list instance. Callers
   * change its contents rather than replacing it.
   */
  private final ObservableList<MenuItemViewModel> mMenuItems;
  /**
   * Snapshot of the menu list after the last insert or removal. It is needed because the removal
   * callback only sees the list after the removal.
   */
  private final List<MenuItemViewModel> mTrackedMenuItems = new ArrayList<>();
  /**
   * A single shared instance, so removeOnPropertyChangedCallback matches exactly what was added.
   * As a field initializer, it is set before the constructor can subscribe any item.
   */
  private Observable.OnPropertyChangedCallback mOnMenuItemPropertyChanged = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      onItemPropertyChanged(sender, propertyId);
    }
  };
}
