package unnamed;

/**
 * Base of the map gesture listeners: the controller they are added to attaches them, and detaches
 * them when they are removed.
 *
 * @param <T> the controller's type.
 */
public interface MapGestureListener<T> extends Attachable<T> {
}
