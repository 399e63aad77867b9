package unnamed;

import android.support.v7.util.DiffUtil;

final class DispatchDiffRunnable implements Runnable {
    private final AssignmentListController owner;
    private final DiffUtil.DiffResult diffResult;

    private DispatchDiffRunnable(AssignmentListController owner, DiffUtil.DiffResult diffResult) {
        this.owner = owner;
        this.diffResult = diffResult;
    }

    public static Runnable create(AssignmentListController owner, DiffUtil.DiffResult diffResult) {
        return new DispatchDiffRunnable(owner, diffResult);
    }

    @Override
    public void run() {

        // The diff is applied only if no full rebuild or sort change cancelled the batch
        // meanwhile. pendingUpdate is then always cleared, so the next edit opens a new batch.
        if (owner.pendingUpdate != null) {
            diffResult.dispatchUpdatesTo(owner.adapter);
        }

        owner.pendingUpdate = null;
    }
}
