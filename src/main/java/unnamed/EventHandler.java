package unnamed;

/**
 * Callback for EventDispatcher. It runs on the dispatching thread, in the order handlers were
 * added.
 */
public interface EventHandler<T> {

    /**
     * An interface used by the EventDispatcher to call handlers.
     *
     * @param sender The object causing the event to dispatch.
     * @param args   Arguments passed to the handler.
     */
    void handle(Object sender, T args);
}
