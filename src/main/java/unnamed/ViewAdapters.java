/*
 * Binding adapters that fill a container from a view model, open popup menus built from menu item
 * view models, color a refresh spinner and raise a toolbar shadow once a list scrolls away from
 * its top. The popup adapters rebuild their menu on every click and route a selection through a
 * map from item id to view model. The scroll adapter records one listener per RecyclerView in a
 * static weak map, so a new binding can replace the listener it added earlier.
 */
package unnamed;

import android.annotation.TargetApi;
import android.databinding.BindingAdapter;
import android.databinding.ObservableList;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binding adapters for view creation, popup menus, refresh colors and scroll-dependent elevation.
 */
public class ViewAdapters {
    /**
     * Weak keys let a RecyclerView be collected while still listed; the listener stays reachable
     * through the RecyclerView it was added to for as long as it is attached.
     */
    private static final Map<RecyclerView, WeakReference<RecyclerView.OnScrollListener>> scrollListeners = new WeakHashMap<>();

    public static void replaceContent( ViewGroup viewGroup, BaseViewModel viewModel ) {
        // Every call empties the group first, so it holds at most the one inflated view, and none
        // for a null view model.
        viewGroup.removeAllViews();
        if ( viewModel != null ) {
            viewGroup.addView( ViewInflater.inflate( viewGroup.getContext(), viewGroup, viewModel ) );
        }
    }

    @BindingAdapter( "bind:createView" )
    public static void setCreateView( FrameLayout frameLayout, BaseViewModel viewModel ) {
        replaceContent( frameLayout, viewModel );
    }

    @BindingAdapter( "bind:popupMenu" )
    public static void setPopupMenu( ImageButton imageButton, final ObservableList<MenuItemViewModel> menuItems ) {
        // A null or empty list returns without touching the button, leaving any click listener
        // from an earlier binding in place.
        if ( menuItems == null || menuItems.isEmpty() ) {
            // Nothing to do
            return;
        }
        imageButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The menu is built on each click from the list's contents at that moment, so
                // items added after binding still appear; a later view model with the same item id
                // takes the click.
                PopupMenu popupMenu = new PopupMenu( v.getContext(), v );
                final Map<Integer, MenuItemViewModel> itemMap = new HashMap<>( menuItems.size() );
                for ( MenuItemViewModel itemViewModel : menuItems ) {
                    popupMenu.inflate( itemViewModel.getMenuId() );
                    MenuItemBinder.applyVisibility( itemViewModel, popupMenu.getMenu() );
                    MenuItemBinder.applyIcon( itemViewModel, popupMenu.getMenu() );
                    MenuItemBinder.applyActionView( itemViewModel, popupMenu.getMenu() );
                    itemMap.put( itemViewModel.getItemId(), itemViewModel );
                }
                popupMenu.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick( MenuItem item ) {
                        MenuItemViewModel itemViewModel = itemMap.get( item.getItemId() );
                        if ( itemViewModel != null ) {
                            itemViewModel.invokeAction();
                            return true;
                        }
                        return false;
                    }
                } );
                popupMenu.show();
            }
        } );
    }

    @BindingAdapter( "bind:popupMenuOnClick" )
    public static void setPopupMenuOnClick( View view, final ItemListProvider<MenuItemViewModel> menuItemProvider ) {
        if ( view == null || menuItemProvider == null ) {
            return;
        }
        view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                final PopupMenu popupMenu = new PopupMenu( v.getContext(), v );
                // The provider is asked on every click, so the menu reflects its current items.
                List<MenuItemViewModel> menuItemViewModels = menuItemProvider.getItems();
                final Map<Integer, MenuItemViewModel> itemMap = new HashMap<>( menuItemViewModels.size() );
                for ( MenuItemViewModel itemViewModel : menuItemViewModels ) {
                    popupMenu.inflate( itemViewModel.getMenuId() );
                    MenuItemBinder.applyVisibility( itemViewModel, popupMenu.getMenu() );
                    MenuItemBinder.applyIcon( itemViewModel, popupMenu.getMenu() );
                    MenuItemBinder.applyActionView( itemViewModel, popupMenu.getMenu() );
                    itemMap.put( itemViewModel.getItemId(), itemViewModel );
                }
                popupMenu.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick( MenuItem item ) {
                        MenuItemViewModel itemViewModel = itemMap.get( item.getItemId() );
                        if ( itemViewModel != null ) {
                            itemViewModel.invokeAction();
                            return true;
                        }
                        return false;
                    }
                } );
                // The controller is started before the menu shows and stopped when it is
                // dismissed, tying its work to the time the menu is on screen.
                final PopupMenuController controller = new PopupMenuController( popupMenu );
                controller.start();
                popupMenu.setOnDismissListener( new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss( PopupMenu menu ) {
                        controller.stop();
                    }
                } );
                popupMenu.show();
            }
        } );
    }

    @BindingAdapter( "bind:color" )
    public static void setColor( SwipeRefreshLayout swipeRefreshLayout, @ColorInt int color ) {
        // Only one color is passed, so the spinner uses a single color.
        swipeRefreshLayout.setColorSchemeColors( color );
    }

    @BindingAdapter( {"bind:recyclerViewScrollPosition", "bind:elevation", "bind:divider"} )
    public static void bindScrollElevation( TextView toolbarShadow, RecyclerView recyclerView, float elevation, final View divider ) {
        final TextView textView = toolbarShadow;
        {
            // Each binding call replaces the scroll listener added by the previous call.
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @TargetApi( 21 )
                @Override
                public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                    // canScrollVertically(-1) is true once the list is scrolled away from its top;
                    // back at the top, the divider is hidden or the elevation is reset to 0.
                    if ( recyclerView.canScrollVertically( -1 ) ) {
                        // Up to KitKat, the divider view's visibility is toggled; later versions
                        // set the elevation on the shadow view instead.
                        if ( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT ) {
                            divider.setVisibility( View.VISIBLE );
                        }
                        else {
                            ViewCompat.setElevation( textView, elevation );
                        }
                    }
                    else {
                        if ( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT ) {
                            divider.setVisibility( View.GONE );
                        }
                        else {
                            ViewCompat.setElevation( textView, 0 );
                        }
                    }
                }
            };
            // put returns the reference stored by the previous binding, whose listener is removed
            // before the new one is added.
            WeakReference<RecyclerView.OnScrollListener> oldRef = scrollListeners.put( recyclerView, new WeakReference<>( listener ) );
            RecyclerView.OnScrollListener oldListener = oldRef != null ? oldRef.get() : null;
            if ( oldListener != null ) {
                recyclerView.removeOnScrollListener( oldListener );
            }
            // Nothing is applied until the first scroll event, so the shadow keeps its layout
            // state until then.
            recyclerView.addOnScrollListener( listener );
        }
    }
}
