/*
 * Drives the main toolbar's menu from two bindable flags, and each setter notifies bindings only
 * when its value changes. Turning search on hides the account item, tints the sort icon dark and
 * focuses the search view. Turning it off shows the account item, tints the icon white, resets the
 * status bar color and clears search focus. When the search item's expanded property changes,
 * onItemPropertyChanged copies its state into searchActive. activate reapplies the menu state, and
 * deactivate resets the toolbar.
 */
package unnamed

import android.databinding.Bindable
import android.databinding.Observable
import android.support.v4.content.ContextCompat
import com.esri.appframework.R

/** Defines an Android Toolbar view model for the application. */
class MainToolbarViewModel protected constructor() : ToolbarViewModel(null), Activatable {

  @Bindable
  var searchActive : Boolean = false
    set(value) {
      val oldValue = field
      field = value
      // Menu updates run only when setIfChanged reports a change, so setting the same value
      // again does nothing more.
      if (setIfChanged(oldValue, value, BindingKeys.searchActive)) {
        findSearchItem()?.isActive = field
        updateMenuItems()
      }
    }

  @Bindable
  var showProgressBar : Boolean = false
    set(value) {
      val oldValue = field
      field = value
      setIfChanged(oldValue, value, BindingKeys.showProgressBar)
    }

  override fun activate() {
    updateMenuItems()
  }

  override fun deactivate() {
    resetToolbar()
  }

  override fun onItemPropertyChanged(observable: Observable?, i: Int) {
    super.onItemPropertyChanged(observable, i)
    if (observable is SearchMenuItemViewModel && i == BindingKeys.expanded) {
      // Copies isActive only on expanded changes; if the value already matches, the setter does no
      // further work.
      searchActive = observable.isActive
    }
  }

  private fun findSearchItem() =
          menuItems.filterIsInstance<SearchMenuItemViewModel>().firstOrNull()

  private fun findAccountMenuItem() =
          menuItems.firstOrNull { it.itemId == R.id.eaf_account_menu_item }

  private fun findSortMenuItem() =
          menuItems.firstOrNull { it.itemId == R.id.eaf_browse_sort_menu_item }

  private fun updateMenuItems() {
    findAccountMenuItem()?.visible = !searchActive
    findSortMenuItem()?.run {
      // The sort icon is reloaded from the white drawable on every update, then tinted with
      // eaf_black_54 while searching and eaf_white otherwise.
      icon = ContextCompat.getDrawable(AppContext.getApplicationContext(), R.drawable.eaf_sort_white_24dp)
              .let {
                val color = when (searchActive) {
                  true -> R.color.eaf_black_54
                  else -> R.color.eaf_white
                }
                BitmapDrawableConverter.tint(it, ContextCompat.getColor(AppContext.getApplicationContext(), color))
              }
    }

    when (searchActive) {
      true -> findSearchItem()?.searchViewModel?.isFocused = true
      else -> resetToolbar()
    }
  }

  private fun resetToolbar() {
    setStatusBarColorRes(AppContext.getCurrentActivity(), R.color.eaf_primary_dark)
    findSearchItem()?.searchViewModel?.isFocused = false
  }

}
