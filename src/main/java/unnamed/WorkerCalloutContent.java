/*
 * Builds the summary and detail views shown for a selected worker feature, on top of a feature
 * locator tool given the layer and locator task. Both paths find the worker in the WorkerMapModel
 * by the selected GeoElement. The summary view is inflated empty and filled once attached, while
 * the detail view is filled straight after inflation. When no worker matches, the view is still
 * returned unfilled and the miss is logged.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.workforce.R;
import com.esri.workforce.views.WorkerDetailContentView;
import com.esri.workforce.views.WorkerView;

public class WorkerCalloutContent extends FeatureLocatorTool {
    private static final String TAG = WorkerCalloutContent.class.getSimpleName();

    private final WorkerMapModel itemSource;
    public WorkerCalloutContent(@NonNull FeatureLayer layer, LocatorTask locatorTask, WorkerMapModel itemSource) {
        super(layer, locatorTask);
        this.itemSource = itemSource;
    }

    @Override
    public View createSummaryView(LayoutInflater inflater, ViewGroup parent, GeoElement feature) {
        //  inflate a worker view to hold the worker's information.
        return inflater.inflate(R.layout.worker_summary_view, parent, false);
    }

    @Override
    public void onViewAttached(View view, GeoElement geoElement) {
        // The summary layout's root must be a WorkerView, since the attached view is cast to it.
        WorkerItem worker = itemSource.findWorker(geoElement);
        if (worker == null) {
            Log.e(TAG, "bindSummaryView: could not find Worker for GeoElement!");
        } else {
            ((WorkerView)view).setWorker(worker);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, GeoElement feature) {
        // inflate layout and set worker instance
        WorkerDetailContentView workerDetailContentView = (WorkerDetailContentView) inflater.inflate(R.layout.worker_detail_content, parent, false);
        WorkerItem worker = itemSource.findWorker(feature);
        if (worker == null) {
            Log.w(TAG, "createDetailContentView: could not find Worker for GeoElement!");
        } else {
            workerDetailContentView.setWorker(worker);
            // The detail view reports its actions to the tool's callback; with no worker it gets
            // no listener.
            workerDetailContentView.setListener(getCallback());
        }
        return workerDetailContentView;
    }
}
