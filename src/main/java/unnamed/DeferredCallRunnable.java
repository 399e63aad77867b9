/*
 * Runnable that, when run, calls WorkspaceViewController.onPortalSignedIn with the target and
 * navigation controller captured by create, so the call can be posted and run later.
 */
package unnamed;

final class DeferredCallRunnable implements Runnable {

  private final NavigationController argument;

  private final WorkspaceViewController target;

  private DeferredCallRunnable(
      WorkspaceViewController target,
      NavigationController argument) {
    this.target = target;
    this.argument = argument;
  }

  public static Runnable create(
      WorkspaceViewController target,
      NavigationController argument) {
    return new DeferredCallRunnable(target, argument);
  }

  @Override
  public void run() {
    WorkspaceViewController.onPortalSignedIn(target, argument);
  }
}
