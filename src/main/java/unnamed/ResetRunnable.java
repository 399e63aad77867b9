/*
 * Runnable that calls resetToSplash on the controller captured by create whenever it runs.
 */
package unnamed;

final class ResetRunnable implements Runnable {

  private final WorkspaceViewController target;

  private ResetRunnable(
      WorkspaceViewController target) {
    this.target = target;
  }

  public static Runnable create(
      WorkspaceViewController target) {
    return new ResetRunnable(target);
  }

  @Override
  public void run() {
    target.resetToSplash();
  }
}
