package unnamed;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom binding adapters for Toolbar views.
 */
public class ToolbarBindingAdapters {

    /**
     * Set (or clear) the navigation icon.
     *
     * @param toolbar The toolbar.
     * @param iconResId The navigation icon resource ID or 0.
     */
    @BindingAdapter("bind:navigationIcon")
    public static void setNavigationIcon(Toolbar toolbar,
                                         int iconResId) {
        // 0 is never a valid resource id, so it means no icon.
        if (iconResId == 0) {
            // null clears the navigation icon
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(iconResId);
        }
    }

    /**
     * Set (or clear) the navigation button click listener.
     *
     * @param toolbar The toolbar.
     * @param navigationClickListener The {@link Runnable} to be executed when the navigation button is clicked. The
     *                                runnable is passed no variables. Can be null to clear the listener.
     */
    @BindingAdapter("bind:navigationClickListener")
    public static void setNavigationClickListener(Toolbar toolbar,
                                                  final Runnable navigationClickListener) {
        // The Runnable is wrapped as a click listener. A null Runnable passes null, which clears
        // the listener.
        toolbar.setNavigationOnClickListener(navigationClickListener != null ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationClickListener.run();
            }
        } : null);
    }

    /**
     * Set (or clear) the toolbar menu items.
     *
     * @param toolbar The toolbar.
     * @param menuItems The new menu items. Can be null to only clear the menu.
     */
    @BindingAdapter("bind:menuItems")
    public static void setMenuItems(Toolbar toolbar,
                                    ObservableList<MenuItemViewModel> menuItems) {
        Menu menu = toolbar.getMenu();
        // The menu is cleared on every bind, so rebinding replaces the items instead of appending
        // them.
        menu.clear();

        if (menuItems != null) {
            // Maps item id to view model for the click listener below. If two items share an id,
            // the last one wins.
            final Map<Integer, MenuItemViewModel> itemMap = new HashMap<>(menuItems.size());

            for (MenuItemViewModel menuItem : menuItems) {
                // Each view model inflates its own menu resource into the same menu.
                toolbar.inflateMenu(menuItem.getMenuId());
                // Update the item visibility. Important for items that may not need to be visible.
                MenuItemBinder.applyVisibility(menuItem, menu);
                // These run right after inflation, so the item they look up already exists.
                MenuItemBinder.applyIcon(menuItem, menu);
                MenuItemBinder.applyActionView(menuItem, menu);
                itemMap.put(menuItem.getItemId(), menuItem);

                // The menu resource must contain an item with getItemId(). Otherwise item is null
                // and the search-host branch fails.
                final MenuItem item = toolbar.getMenu().findItem(menuItem.getItemId());

                if (menuItem instanceof SearchHost) {

                    // Configure the search host view model
                    final SearchHost expandableMenuItem = ((SearchHost)menuItem);
                    final View actionView = item.getActionView();
                    // The action view has to come from a data-binding layout. It is then bound to
                    // the search host's view model.
                    DataBindingUtil.bind(actionView);
                    ViewInflater.bindView(actionView, expandableMenuItem.getViewModel());

                    // Hook into the collapse/expand events
                    MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionExpand(MenuItem menuItem) {
                            // Register on the bus so we know when to clean up in case the action view gets suspended.
                            EventBus.getInstance().register(this);

                            // If the menu item is not active yet, activate it and set the focus on the action view.
                            if (!expandableMenuItem.isActive()) {
                                expandableMenuItem.setActive(true);
                                actionView.requestFocus();
                            }
                            // Returning true lets the expansion proceed.
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                            // Pairs with the register call made on expand.
                            EventBus.getInstance().unregister(this);
                            // The query is cleared on every collapse, even when the item was not
                            // active.
                            expandableMenuItem.clearQuery();
                            // Deactivate only if the state was active.
                            if (expandableMenuItem.isActive()) {
                                expandableMenuItem.setActive(false);
                                actionView.clearFocus();
                            }
                            return true;
                        }

                        // Receives events only while registered, that is, between expand and
                        // collapse or suspension.
                        @Subscribe
                        public void onActionViewSuspended(ActionViewSuspendedEvent event) {
                            actionView.clearFocus();
                            EventBus.getInstance().unregister(this);
                        }
                    });

                    // If the state is active, expand the action view.
                    if (expandableMenuItem.isActive()) {
                        // Re-expands an item that was already active, for example after a rebind.
                        // The expand callback then sees it active and leaves the state as it is.
                        item.expandActionView();
                    }
                }
            }

            // Set only for a non-null list. With null, the menu is empty but any earlier listener
            // is kept.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    MenuItemViewModel vm = itemMap.get(menuItem.getItemId());
                    if (vm != null) {
                        // true consumes the click. Ids missing from the map return false so other
                        // handling can run.
                        vm.invokeAction();
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Invoke the {@link ToolbarConfigurer#configure} method on any configurer that was set on the {@link Toolbar}.
     *
     * @param toolbar The toolbar.
     * @param configurer The optional configurer (can be null).
     */
    @BindingAdapter("bind:toolbarConfigurer")
    public static void setToolbarConfigurer(Toolbar toolbar, ToolbarConfigurer configurer) {
        // A null configurer is ignored.
        if (configurer != null) {
            configurer.configure(toolbar);
        }
    }
}
