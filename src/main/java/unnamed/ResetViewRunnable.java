/*
 * Cancel action that puts the workspace back on the splash screen and then ends its loading phase.
 */
package unnamed;

final class ResetViewRunnable implements Runnable {
    private final WorkspaceViewController controller;

    private ResetViewRunnable(WorkspaceViewController controller) {
        this.controller = controller;
    }

    public static Runnable create(WorkspaceViewController controller) {
        return new ResetViewRunnable(controller);
    }

    @Override
    public void run() {
        controller.resetToSplash();
        controller.finishLoading();
    }
}
