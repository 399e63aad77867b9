/*
 * Shows a popup menu of actions for a clicked attachment and runs the chosen entry's action.
 * onClick asks the builder for menu view models, inflates each model's menu resource into one
 * PopupMenu, and indexes the models by item id so the nested listener can resolve clicks.
 */
package unnamed

import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View
import java.util.HashMap

class AttachmentMenuListener(private val attachmentMenuItemsHelper: AttachmentMenuBuilder) : AttachmentClickListener {

  override fun onClick(view: View, attachmentItem: AttachmentItem2) {
    val menuItems = attachmentMenuItemsHelper.buildMenuItems(attachmentItem)
    // A null list shows no popup; an empty list still shows one, with nothing inflated.
    if (menuItems != null) {
      val popupMenu = PopupMenu(view.context, view)
      val itemMap = HashMap<Int, MenuItemViewModel>(menuItems.size)
      menuItems.forEach {
        popupMenu.inflate(it.menuId)
        // Models that share an itemId collapse to the last one added, so only that model's action
        // can run.
        itemMap.put(it.itemId, it)
      }
      popupMenu.setOnMenuItemClickListener(MenuItemClickListener(itemMap))
      popupMenu.show()
    }
  }

  private class MenuItemClickListener(private val itemMap: HashMap<Int, MenuItemViewModel>) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
      val item = itemMap.get(item!!.itemId)
      return when (item) {
        // A menu id with no model returns false, leaving the click unhandled.
        null -> false
        else -> {
          item.invokeAction()
          true
        }
      }
    }
  }
}
