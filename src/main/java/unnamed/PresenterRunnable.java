/*
 * Runnable that defers a setFilter call on the captured AssignmentLayer with the captured
 * AssignmentNote, so the filter change can be posted and applied later.
 */
package unnamed;

final class PresenterRunnable implements Runnable {
    private final AssignmentLayer presenter;
    private final AssignmentNote request;

    private PresenterRunnable(AssignmentLayer presenter, AssignmentNote request) {
        this.presenter = presenter;
        this.request = request;
    }

    public static Runnable create(AssignmentLayer presenter, AssignmentNote request) {
        return new PresenterRunnable(presenter, request);
    }

    @Override
    public void run() {
        this.presenter.setFilter(this.request);
    }
}
