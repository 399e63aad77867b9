package unnamed;

/**
 * Runnable that defers AssignmentLayer.setFilter, using the presenter and request captured at
 * creation.
 */
final class PresenterRunnable implements Runnable {
    private final AssignmentLayer presenter;
    private final StatusFilter request;

    private PresenterRunnable(AssignmentLayer presenter, StatusFilter request) {
        this.presenter = presenter;
        this.request = request;
    }

    public static Runnable create(AssignmentLayer presenter, StatusFilter request) {
        return new PresenterRunnable(presenter, request);
    }

    @Override
    public void run() {
        AssignmentLayer.setFilter(this.presenter, this.request);
    }
}
