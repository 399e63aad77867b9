/*
 * Receives the result of reloading the assignment layer. Both outcomes clear the list's refreshing
 * indicator. Success redraws the list, and failure shows a snackbar whose retry starts another
 * load.
 */
package unnamed;

import com.esri.workforce.R;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Set;

class RefreshCallback implements FutureCallback<Set<Assignment>> {

  final BaseAssignmentController controller;

  RefreshCallback(BaseAssignmentController controller) {
    this.controller = controller;
  }

  /**
   * Lets RefreshRetryHandler pass this same callback to loadItems again, so every retry reports
   * back here.
   */
  final FutureCallback<Set<Assignment>> asCallback() {
    return this;
  }

  @Override
  public void onSuccess(Set<Assignment> result) {
    handleRefreshSuccess(result);
  }

  public void handleRefreshSuccess(Set<Assignment> result) {
    controller.getSelectionController().setRefreshing(false);
    controller.getSelectionController().refreshView();
  }

  @Override
  public void onFailure(Throwable t) {
    controller.getSelectionController().setRefreshing(false);
    ErrorDialogs.showSnackbar(controller.getActivity(), controller.getString(R.string.list_refresh_failure), controller.getContentView(), new RefreshRetryHandler(this));
  }
}
