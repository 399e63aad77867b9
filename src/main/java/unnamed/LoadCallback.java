/*
 * Extends FutureCallback with notices for when loading starts and when it is cancelled.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

public interface LoadCallback<V> extends FutureCallback<V> {
    public void onCancelled();
    public void onLoadStart();
}
