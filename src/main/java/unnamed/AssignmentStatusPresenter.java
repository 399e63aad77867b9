/*
 * Controller that inflates a status update view for one assignment and fills its statuses from the
 * WorkerMapModel. The action listener may be set before or after createView. It is stored and
 * applied to any existing view, and createView applies whichever listener is stored.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.workforce.R;
import com.esri.workforce.views.AssignmentStatusUpdateView;
import com.esri.workforce.views.AssignmentStatusView;

/**
 * Controller that shows an AssignmentStatusUpdateView for an assignment.
 */
public class AssignmentStatusPresenter extends BaseController {

  private WorkerMapModel lookup;
  private Assignment assignment;

  private AssignmentStatusUpdateView view;
  private AssignmentStatusView.ActionListener listener;

  public AssignmentStatusPresenter(WorkerMapModel lookup, Assignment assignment) {
    this.lookup = lookup;
    this.assignment = assignment;
  }

  @Override
  public View createView(ViewGroup parent, Bundle savedInstanceState) {
    LayoutInflater inflater = getHost().getLayoutInflater();
    view = (AssignmentStatusUpdateView) inflater.inflate(R.layout.assignment_status_view_controller,
        parent, false);
    view.updateStatuses(lookup, assignment);
    view.setListener(listener);
    return view;
  }

  public void setListener(AssignmentStatusView.ActionListener listener) {
    this.listener = listener;
    if (view != null) {
      view.setListener(this.listener);
    }
  }
}
