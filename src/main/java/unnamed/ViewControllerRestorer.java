package unnamed;

/**
 * Interface for an object that can restore view controllers.
 */
public interface ViewControllerRestorer {

    /**
     * Test if view controller of the specified class can be restored. If it cannot be restored,
     * then the container will call .newInstance() to create it.
     * @param controllerClass the class of the controller that needs to be retrieved.
     * @param key optional unique identifier for the controller.
     * @return true if restoring is supported, otherwise false.
     */
    boolean canRestore(Class controllerClass, String key);

    /**
     * Restores a controller of the specified class.
     * @param controllerClass the ViewController class to restore.
     * @param key optional unique identifier for the controller.
     * @return restored view controller.
     */
    ViewController restore(Class controllerClass, String key);
}
