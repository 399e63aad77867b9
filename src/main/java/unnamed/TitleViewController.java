/*
 * Shows the title splash layout and, while its view exists, colors the status bar with the splash
 * color through a StatusBarColorHelper taken from the host. The helper is given this controller
 * both when setting and when restoring the color. destroyView restores the color only if
 * createView found a helper.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.esri.workforce.R;

public class TitleViewController extends SplashScreenViewController
{
    private StatusBarColorHelper statusBarManager;

    public TitleViewController()
    {
        super(R.layout.app_title_layout);
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.createView(container, savedInstanceState);             

        // The helper is optional; without one the status bar is left unchanged.
        statusBarManager = getHost().getDependency(StatusBarColorHelper.class);
        if (statusBarManager != null)
        {
            statusBarManager.setStatusBarColor(getActivity(), ResourceUtils.getColor(R.color.splash_screen_status_bar), this);
        }
            
        return view;
    }

    @Override
    public void destroyView() 
    {
        if (statusBarManager != null)
        {
            statusBarManager.restoreStatusBarColor(getActivity(), this);
            // The field is cleared after restoring, so a second destroyView does not restore
            // again.
            statusBarManager = null;
        }

        super.destroyView();
    }
}
