/*
 * Map tool that starts the device location display and draws its symbols from drawables picked by
 * the worker's status. setState and setMapViewController may arrive in either order; each calls
 * updateSymbols, which does nothing until both a location display and a status exist. Activation
 * starts the display, deactivation stops it, and a menu click zooms to the location. The menu icon
 * tracks whether device location is enabled.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.workforce.R;
import com.google.common.util.concurrent.FutureCallback;

public class WorkerMapToolController extends MapTool {
    private static final String TAG = WorkerMapToolController.class.getSimpleName();

    /**
     * Worker status that picks the symbol drawables; null until setState is called, which keeps
     * updateSymbols and updateMenuIcon as no-ops.
     */
    private WorkerItem.WorkerStatus mState;
    /**
     * Taken from the map view controller in setMapViewController; deactivate calls stop on it, so
     * a controller must be set first.
     */
    private LocationDisplay mLocationDisplay;

    public WorkerMapToolController() {
        super(R.menu.worker_map_tool_menu, new int[]{R.id.worker_map_tool_item});
    }

    public void setState(WorkerItem.WorkerStatus state) {
        mState = state;
        updateSymbols();
        updateMenuIcon();
    }

    @Override
    public void onToolReset() {
        updateMenuIcon();
    }

    @Override
    public void setMapViewController(MapViewController mapViewController) {
        super.setMapViewController(mapViewController);
        mLocationDisplay = mapViewController.getLocationDisplay();
        // Panning is turned off so the map does not follow the location; zooming to it happens
        // only on a menu click.
        mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
        mLocationDisplay.setShowPingAnimation(false);
        updateSymbols();
    }

    private void updateSymbols() {
        // Zero means no drawable chosen yet; each status case in the switch replaces both ids.
        int defaultId = 0, courseId = 0;
        // only update the symbols if we have a location display and a state
        if (mLocationDisplay != null && mState != null) {
            // create the symbols for the current state
            final Activity activity = mMapViewController.getActivityHolder().getActivity();
            // With no activity there is no context to load drawables from, so the symbols are left
            // unchanged.
            if (activity != null) {
                // determine which drawables to load based on state
                switch (mState) {
                    case WORKING:
                        defaultId = R.drawable.location_display_default_working;
                        courseId = R.drawable.location_display_course_working;
                        break;
                    case ON_BREAK:
                        defaultId = R.drawable.location_display_default_on_break;
                        courseId = R.drawable.location_display_course_on_break;
                        break;
                    case NOT_WORKING:
                        defaultId = R.drawable.location_display_default_not_working;
                        courseId = R.drawable.location_display_course_not_working;
                        break;
                }
                // The cast needs the drawable to be a bitmap drawable, as the PictureMarkerSymbol
                // is built from one here.
                final BitmapDrawable defaultDrawable = (BitmapDrawable) ContextCompat.getDrawable(activity, defaultId);
                final PictureMarkerSymbol defaultSymbol = new PictureMarkerSymbol(defaultDrawable);
                // The symbol is loaded asynchronously; only on success is it applied, and a
                // failure leaves the display's current symbols in place.
                new LoadableFuture<>(defaultSymbol, new FutureCallback<PictureMarkerSymbol>() {
                    @Override
                    public void onSuccess(PictureMarkerSymbol result) {
                        onSymbolLoaded(result);
                    }

                    public void onSymbolLoaded(final PictureMarkerSymbol loadedSymbol) {
                        // The display is changed on the UI thread rather than on the thread that
                        // delivers the load result.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLocationDisplay.setDefaultSymbol(loadedSymbol);
                                mLocationDisplay.setAcquiringSymbol(loadedSymbol);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // ignore error and just use default symbol
                    }
                }).load();

                // The course symbol is loaded separately, so it may be applied before or after the
                // default symbol.
                final BitmapDrawable courseDrawable = (BitmapDrawable) ContextCompat.getDrawable(activity, courseId);
                final PictureMarkerSymbol courseSymbol = new PictureMarkerSymbol(courseDrawable);
                new LoadableFuture<>(courseSymbol, new FutureCallback<PictureMarkerSymbol>() {
                    @Override
                    public void onSuccess(final PictureMarkerSymbol result) { onSymbolLoaded(result); }

                    public void onSymbolLoaded(final PictureMarkerSymbol loadedSymbol) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLocationDisplay.setCourseSymbol(loadedSymbol);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // ignore error and just use default symbol
                    }
                }).load();
            }
        }
    }

    @Override
    public boolean activate() {
        // If the base tool refuses to activate, the location display is not started.
        if (!super.activate()) {
            return false;
        }
        startLocationDisplay();
        updateMenuIcon();
        return true;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        mLocationDisplay.stop();
        updateMenuIcon();
    }

    @Override
    public void onMapReady(ArcGISMap map) {

    }

    public void updateMenuIcon() {
        // only update if we have a state and a menu item
        if (getMenuItem() != null && mState != null) {
            MenuItem menuItem = getMenuItem();
            // The icon reflects whether location services are enabled on the device, not whether
            // this tool is active.
            if (LocationUtils.isLocationEnabled(mMapViewController.getContext())) {
                menuItem.setIcon(ThemedDrawables.getDrawable(mMapViewController.getContext(), R.drawable.ic_gps_enabled));
            } else {
                menuItem.setIcon(ThemedDrawables.getDrawable(mMapViewController.getContext(), R.drawable.ic_gps_disabled));
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ((ProjectMapViewController)mMapViewController).zoomToLocation();
        return true;
    }

    /**
     * Starts the LocationDisplay if it has not been started yet.
     */
    private void startLocationDisplay() {
        // Skipping an already started display avoids starting it a second time when the tool is
        // reactivated.
        if (mLocationDisplay != null && !mLocationDisplay.isStarted()) {
            mLocationDisplay.startAsync();
        }
    }

    private MenuItem getMenuItem() {
        // Null until a map view controller is set, which makes updateMenuIcon a no-op.
        return mMapViewController == null ? null : mMapViewController.findMenuItem(R.id.worker_map_tool_item);
    }
}
