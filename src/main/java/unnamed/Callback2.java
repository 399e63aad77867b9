package unnamed;

/**
 * Receives one result of an operation.
 *
 * @param <T> the type of the result
 */
public interface Callback2<T> {

    void onResult(T result);
}
