/*
 * Connects a drawer layout to a toolbar's drawer toggle, unlocking the drawer when a toolbar
 * attaches and locking it closed when one detaches. attachToolbar builds a new toggle only for a
 * toolbar different from the current one. detachToolbar forgets the toolbar, so a later attach of
 * the same toolbar builds a fresh toggle again.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.esri.workforce.R;

public class DrawerToggleHelper 
{
    private Toolbar toolbar;         
    private DrawerLayout drawerLayout;

    public DrawerToggleHelper(@NonNull DrawerLayout drawerLayout)
    {
        this.drawerLayout = drawerLayout;
    }

    public void attachToolbar(Activity activity, Toolbar toolbar)
    {
        // The reference check stops a repeated attach of the same toolbar from creating and
        // registering another toggle.
        if (this.toolbar != toolbar)
        {
            // This must be set before createToggle runs, because createToggle reads the field and
            // not a parameter.
            this.toolbar = toolbar;             
            ActionBarDrawerToggle drawerToggle = createToggle(activity);            
            drawerLayout.setDrawerListener(drawerToggle);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);          
            // syncState runs last, after the listener and the unlocked mode are in place, so the
            // indicator shows the drawer's current state.
            drawerToggle.syncState();  
        }
    }

    public void detachToolbar(Toolbar toolbar)
    {   
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.toolbar = null;
    }

    private ActionBarDrawerToggle createToggle(Activity activity)
    {
        return  new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.eaf_drawer_open_description,
                                          R.string.eaf_drawer_close_description);
    }
}
