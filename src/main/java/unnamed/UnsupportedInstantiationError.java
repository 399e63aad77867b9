package unnamed;

/**
 * An error to be thrown when a class should not be instantiated.
 */
public class UnsupportedInstantiationError extends AssertionError {

    /**
     * Constructs a new {@code UnsupportedInstantiationError} with an appropriate
     * description.
     */
    public UnsupportedInstantiationError() {
        // As an AssertionError it is unchecked, and catch (Exception) blocks do not catch it.
        super("No instance creation supported");
    }

}
