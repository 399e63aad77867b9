/*
 * Stateless shared Runnable that calls WorkspaceViewController.ignoreRetryCancel; getInstance
 * always returns the same instance.
 */
package unnamed;

final class SingletonCallRunnable implements Runnable {

  private static final SingletonCallRunnable INSTANCE = new SingletonCallRunnable();

  private SingletonCallRunnable() {
  }

  public static Runnable getInstance() {
    return INSTANCE;
  }

  @Override
  public void run() {
    WorkspaceViewController.ignoreRetryCancel();
  }
}
