package unnamed;

import android.support.v7.util.DiffUtil;

import java.util.List;

final class DispatchDiffRunnable implements Runnable {
    private final AssignmentListController owner;
    private final List<List<RecyclerItem>> sections;
    private final DiffUtil.DiffResult diffResult;

    private DispatchDiffRunnable(AssignmentListController owner, List<List<RecyclerItem>> sections, DiffUtil.DiffResult diffResult) {
        this.owner = owner;
        this.sections = sections;
        this.diffResult = diffResult;
    }

    public static Runnable create(AssignmentListController owner, List<List<RecyclerItem>> sections, DiffUtil.DiffResult diffResult) {
        return new DispatchDiffRunnable(owner, sections, diffResult);
    }

    @Override
    public void run() {

        // The diffed sections and the diff are applied only if no full rebuild or sort change
        // cancelled the batch meanwhile; the rebuild has set newer sections. pendingUpdate is then
        // always cleared, so the next edit opens a new batch.
        if (owner.pendingUpdate != null) {
            owner.adapter.setSections(sections);
            diffResult.dispatchUpdatesTo(owner.adapter);
        }

        owner.pendingUpdate = null;
    }
}
