package unnamed;

import com.esri.workforce.exceptions.AssignmentDeletedException;

/**
 * Executes when a delete error is acknowledged or dismissed.
 */
final class DeleteErrorRunnable implements Runnable {
    /**
     * Choice completed with skip when this runs.
     */
    private final FeatureItemTable.EditListener.RecoveryChoice callback;
    private final AssignmentDeletedException exception;

    // Initializes a new instance of the callback runnable.
    private DeleteErrorRunnable(FeatureItemTable.EditListener.RecoveryChoice callback, AssignmentDeletedException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    // Creates a new instance of the callback runnable.
    public static Runnable create(FeatureItemTable.EditListener.RecoveryChoice callback, AssignmentDeletedException exception) {
        return new DeleteErrorRunnable(callback, exception);
    }

    @Override
    public void run() {
        // Complete the callback...
        callback.skip();

        // Notify that the element was deleted.
        EventBus.getInstance().post(new GeoElementMessage(exception.getAssignment().getFeature(), exception.getMessage()));
    }
}
