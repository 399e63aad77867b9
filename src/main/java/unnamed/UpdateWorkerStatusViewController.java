/*
 * Shows the worker status picker, bound to the model and its list of worker statuses, and forwards
 * the chosen status to a listener the caller sets. The view gets an inner listener that reads the
 * field at the moment of the change. Because of that, setListener works whether it is called
 * before or after createView, and while the listener is null the change is simply dropped.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.esri.workforce.R;
import com.esri.workforce.views.UpdateWorkerStatusView;

public class UpdateWorkerStatusViewController extends BaseController
{
    private UpdateWorkerStatusView.WorkerStatusListener listener;
    private final WorkerMapModel projectSource;

    public UpdateWorkerStatusViewController(WorkerMapModel projectSource)
    {
        this.projectSource = projectSource;
    }

    public void setListener(UpdateWorkerStatusView.WorkerStatusListener listener) 
    {
        this.listener = listener;
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) 
    {
        // The cast assumes the layout's root view is an UpdateWorkerStatusView.
        UpdateWorkerStatusView view = (UpdateWorkerStatusView)getHost().getLayoutInflater().inflate(R.layout.update_worker_status_view_controller, container, false);

        view.bind(projectSource, projectSource.getWorkerStatuses(), new UpdateWorkerStatusView.WorkerStatusListener() 
        {
            @Override
            public void onStatusChanged(WorkerItem.WorkerStatus status) 
            {
                // The field is read at change time, so the latest listener set is the one that
                // gets the status.
                if (listener != null) 
                {
                    listener.onStatusChanged(status);
                }
            }
        });

        return view;
    }
}
