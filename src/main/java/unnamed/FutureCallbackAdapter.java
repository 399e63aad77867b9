/*
 * Implements LoadCallback with empty methods, so subclasses override only the callbacks they need.
 * wrap adapts a Guava FutureCallback: it forwards only success and failure, and drops load start
 * and cancel.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

public class FutureCallbackAdapter<V> implements LoadCallback<V> {
  @Override
  public void onLoadStart() {

  }

  @Override
  public void onSuccess(V v) {

  }

  @Override
  public void onFailure(Throwable throwable) {

  }

  @Override
  public void onCancelled() {

  }
  
    public static <T> LoadCallback<T> wrap(final FutureCallback<T> futureCallback) {
        return new FutureCallbackAdapter<T>() {
            @Override
            public void onSuccess(T t) {
                // A null futureCallback is allowed, and its results are simply discarded.
                if (futureCallback != null) {
                    futureCallback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (futureCallback != null) {
                    futureCallback.onFailure(throwable);
                }
            }
        };
    }
}
