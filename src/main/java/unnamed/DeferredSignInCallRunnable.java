/*
 * Runnable that, when run, calls WorkspaceViewController.retryPortalSignIn with the target and
 * sign-in controller captured by create, so the retry can be posted and run later.
 */
package unnamed;

final class DeferredSignInCallRunnable implements Runnable {

  private final SignInController argument;

  private final WorkspaceViewController target;

  private DeferredSignInCallRunnable(
      WorkspaceViewController target,
      SignInController argument) {
    this.target = target;
    this.argument = argument;
  }

  public static Runnable create(
      WorkspaceViewController target,
      SignInController argument) {
    return new DeferredSignInCallRunnable(target, argument);
  }

  @Override
  public void run() {
    WorkspaceViewController.retryPortalSignIn(target, argument);
  }
}
