/*
 * Holds a portal URL so that a later action, such as the retry button of the no-internet dialog,
 * can call signInWithPortal on the workspace controller with that URL again.
 */
package unnamed;

final class PortalSignInRunnable implements Runnable {
    private final String portalUrl;
    private final WorkspaceViewController controller;

    private PortalSignInRunnable(WorkspaceViewController controller, String portalUrl) {
        this.controller = controller;
        this.portalUrl = portalUrl;
    }

    public static Runnable create(WorkspaceViewController controller, String portalUrl) {
        return new PortalSignInRunnable(controller, portalUrl);
    }

    @Override
    public void run() {
        controller.signInWithPortal(portalUrl);
    }
}
