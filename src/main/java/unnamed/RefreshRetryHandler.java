/*
 * Acts on the refresh-failure snackbar. Retry turns the list's refreshing indicator back on and
 * reloads with the same RefreshCallback, while skip only leaves the indicator off.
 */
package unnamed;

/**
 * Retries a refresh.
 */
class RefreshRetryHandler implements ErrorDialogs.ActionCallback {

  final RefreshCallback parent;

  RefreshRetryHandler(RefreshCallback refreshCallback) {
    this.parent = refreshCallback;
  }

  @Override
  public void onRetry() {
    parent.controller.getSelectionController().setRefreshing(true);
    parent.controller.model.getModel().loadItems(parent.asCallback());
  }

  @Override
  public void onSkip() {
    parent.controller.getSelectionController().setRefreshing(false);
  }
}
