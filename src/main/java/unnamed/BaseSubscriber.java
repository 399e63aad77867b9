package unnamed;

/**
 * Base of the objects that listen on the {@link EventBus} with {@code @Subscribe} methods:
 * {@link #start()} registers them and {@link #stop()} unregisters them.
 */
public abstract class BaseSubscriber {

    public void start() {
        EventBus.getInstance().register(this);
    }

    public void stop() {
        EventBus.getInstance().unregister(this);
    }
}
