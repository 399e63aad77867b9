package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that maintains a subscriber list of handlers to be called when an event occurs.
 * Subscribers provide a handler to a dispatcher instance to be called when the dispatch method is invoked.
 */
public class EventDispatcher<T> {

    private final List<EventHandler<T>> mHandlers = new ArrayList<>();

    /**
     * Add a handler to this dispatcher.
     *
     * @param handler the handler to add.
     */
    public void addHandler(EventHandler<T> handler) {
        // Duplicates by equals are ignored, so a handler runs at most once per dispatch.
        if (!this.mHandlers.contains(handler)) {
            this.mHandlers.add(handler);
        }
    }

    /**
     * Remove a handler from this dispatcher.
     *
     * @param handler the handler to remove.
     */
    public void removeHandler(EventHandler<T> handler) {
        // Removing an absent handler does nothing.
        if (this.mHandlers.contains(handler)) {
            this.mHandlers.remove(handler);
        }
    }

    /**
     * Dispatch an event to all subscribed handlers.
     *
     * @param sender the source of the event.
     * @param args   the event arguments to be passed to handlers.
     */
    public void dispatch(Object sender, T args) {
        // Iterates a copy, so a handler may add or remove handlers, itself included.
        for (EventHandler<T> handler : new ArrayList<>(this.mHandlers)) {
            handler.handle(sender, args);
        }
    }
}
