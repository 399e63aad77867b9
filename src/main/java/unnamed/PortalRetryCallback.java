package unnamed;

/**
 * Runs when a retried portal sign-in reaches an outcome: hides the progress dialog the retry
 * showed.
 */
final class PortalRetryCallback implements Runnable {
    private final WorkspaceViewController controller;

    private PortalRetryCallback(WorkspaceViewController controller) {
        this.controller = controller;
    }

    public static Runnable create(WorkspaceViewController controller) {
        return new PortalRetryCallback(controller);
    }

    @Override
    public void run() {
        controller.hideProgress();
    }
}
