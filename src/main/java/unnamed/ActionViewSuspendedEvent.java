package unnamed;

/**
 * A POJO posted on the {@link EventBus} when the toolbar's expanded action view is suspended, so
 * that its listener can clear the focus and stop listening.
 */
public class ActionViewSuspendedEvent {
}
