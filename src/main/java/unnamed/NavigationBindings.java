/*
 * Binding adapters that connect a DrawerLayout and a NavigationView to view models. A drawer
 * toggle is installed through the toolbar view model's configurer, and the header and menu are
 * built from view models. Menu clicks are routed back through a map from item id to view model.
 * The drawerOpen attribute is two-way: setDrawerOpen opens or closes the start drawer,
 * isDrawerOpen reads it back, and setDrawerListeners raises the change event when the drawer
 * finishes opening or closing.
 */
package unnamed;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.databinding.ObservableList;
import android.databinding.adapters.ListenerUtil;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.esri.appframework.R;

import java.util.HashMap;
import java.util.Map;

@InverseBindingMethods( {
        @InverseBindingMethod( type = DrawerLayout.class, attribute = "drawerOpen", method = "isDrawerOpen" ),
} )
public class NavigationBindings {

    @BindingAdapter( "bind:createDrawerToggle" )
    public static void setDrawerToggle( final DrawerLayout drawerLayout, ToolbarViewModel toolbarViewModel ) {
        // Installs a configurer that attaches a drawer toggle and the menu icon to the toolbar.
        if ( toolbarViewModel != null ) {
            toolbarViewModel.setConfigurer( new ToolbarConfigurer() {
                @Override
                public void configure( Toolbar toolbar ) {
                    // The drawer's context is cast to Activity, so this layout must be inflated
                    // with an activity context; the icon is set after syncState so that the menu
                    // icon replaces the one the toggle installs.
                    ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle( (Activity) drawerLayout.getContext(), drawerLayout, toolbar, R.string.eaf_open, R.string.eaf_close );
                    actionBarDrawerToggle.syncState();
                    toolbar.setNavigationIcon( R.drawable.eaf_menu_white_24dp );
                }
            } );
        }
    }

    @BindingAdapter( "bind:createHeaderView" )
    public static void setHeaderView( NavigationView navigationView, BaseViewModel headerViewModel ) {
        if ( headerViewModel != null ) {
            // Each call adds another header, so binding a new view model leaves earlier headers in
            // place.
            View headerView = ViewInflater.inflate( navigationView.getContext(), navigationView, headerViewModel );
            navigationView.addHeaderView( headerView );
        }
    }

    @BindingAdapter( "bind:navigationMenuItems" )
    public static void setNavigationMenuItems( final NavigationView navigationView, final ObservableList<MenuItemViewModel> navigationItemDetailViewModel ) {
        // Clearing first keeps a rebind from appending a second copy of every item.
        navigationView.getMenu().clear();

        if ( navigationItemDetailViewModel != null ) {
            final Map<Integer, MenuItemViewModel> itemMap = new HashMap<>( navigationItemDetailViewModel.size() );
            for ( MenuItemViewModel itemViewModel : navigationItemDetailViewModel ) {
                // Every view model inflates its own menu resource into the same menu, so items
                // appear in list order; if two view models share an item id, the later one
                // receives the click.
                navigationView.inflateMenu( itemViewModel.getMenuId() );
                MenuItemBinder.applyVisibility( itemViewModel, navigationView.getMenu() );
                MenuItemBinder.applyIcon( itemViewModel, navigationView.getMenu() );
                MenuItemBinder.applyActionView( itemViewModel, navigationView.getMenu() );
                itemMap.put( itemViewModel.getItemId(), itemViewModel );
            }

            navigationView.setNavigationItemSelectedListener( new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected( @NonNull MenuItem menuItem ) {
                    // Returning false for an unmapped id leaves that item unselected.
                    MenuItemViewModel itemViewModel = itemMap.get( menuItem.getItemId() );
                    if ( itemViewModel != null ) {
                        itemViewModel.invokeAction();
                        return true;
                    }
                    return false;
                }
            } );
        }
    }

    @InverseBindingAdapter( attribute = "bind:drawerOpen" )
    public static boolean isDrawerOpen( DrawerLayout drawerLayout ) {
        // Only the start-side drawer counts, so an open end drawer still reads as closed.
        return drawerLayout.isDrawerOpen( GravityCompat.START );
    }

    @BindingAdapter( "bind:drawerOpen" )
    public static void setDrawerOpen( DrawerLayout drawerLayout, boolean open ) {
        if ( open ) {
            drawerLayout.openDrawer( GravityCompat.START );
        }
        else {
            // Closing acts on all drawers, not just the start one.
            drawerLayout.closeDrawers();
        }
    }

    @BindingAdapter( value = {"bind:onDrawerChanged", "bind:drawerOpenAttrChanged"}, requireAll = false )
    public static void setDrawerListeners( DrawerLayout drawerLayout, DrawerLayout.DrawerListener newDrawerListener, final InverseBindingListener openChanged ) {

        // With requireAll false, either argument may be null. With only a listener, it is used as
        // is; with only the inverse listener, a wrapper is built whose delegate is null.
        final DrawerLayout.DrawerListener delegate = newDrawerListener;
        DrawerLayout.DrawerListener listener = newDrawerListener;
        if ( openChanged != null ) {
            listener = new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide( View drawerView, float slideOffset ) {
                    if ( delegate != null ) {
                        delegate.onDrawerSlide( drawerView, slideOffset );
                    }
                }

                @Override
                public void onDrawerOpened( View drawerView ) {
                    if ( delegate != null ) {
                        delegate.onDrawerOpened( drawerView );
                    }
                    // The change event fires only when the drawer is fully opened or closed, not
                    // while sliding, so the bound value flips once per gesture.
                    openChanged.onChange();
                }

                @Override
                public void onDrawerClosed( View drawerView ) {
                    if ( delegate != null ) {
                        delegate.onDrawerClosed( drawerView );
                    }
                    openChanged.onChange();
                }

                @Override
                public void onDrawerStateChanged( int newState ) {
                    if ( delegate != null ) {
                        delegate.onDrawerStateChanged( newState );
                    }
                }
            };
        }
        final DrawerLayout.DrawerListener newListener = listener;

        // trackListener keeps the current listener in a view tag and returns the previous one,
        // which is removed so repeated bindings do not stack listeners; if both arguments are
        // null, the old listener is just removed.
        DrawerLayout.DrawerListener oldListener = ListenerUtil.trackListener( drawerLayout, newListener, R.id.onDrawerChanged );
        if ( oldListener != null ) {
            drawerLayout.removeDrawerListener( oldListener );
        }
        if ( newListener != null ) {
            drawerLayout.addDrawerListener( newListener );
        }
    }
}
