/*
 * Wraps a sync callback for AssignmentLayer. On success it re-runs the owner's filter query
 * through syncAndRun and forwards the result only after visibility is updated. Failures go
 * straight to the wrapped callback, and a null callback is tolerated.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Set;

class PresenterCallbacks implements FutureCallback<Set<Assignment>>
{
    final AssignmentLayer owner;
    final FutureCallback callback;

    PresenterCallbacks(AssignmentLayer owner, FutureCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Set<Assignment> result)
    {
        handleResult(result);
    }

    public void handleResult(Set<Assignment> result)
    {
        owner.syncAndRun(() -> {
            if(callback != null)
                callback.onSuccess(result);
        });
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        if(callback != null)
            callback.onFailure(throwable);
    }
}
