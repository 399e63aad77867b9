/*
 * Diffs the adapter's current items against a fresh buildSections snapshot with move detection on,
 * then posts both through DeviceUtils.post for DispatchDiffRunnable to apply.
 */
package unnamed;

import android.support.v7.util.DiffUtil;

import java.util.List;

final class CalculateDiffRunnable implements Runnable {
    private final AssignmentListController owner;

    private CalculateDiffRunnable(AssignmentListController owner) {
        this.owner = owner;
    }

    public static Runnable create(AssignmentListController owner) {
        return new CalculateDiffRunnable(owner);
    }

    @Override
    public void run() {

        // The same snapshot is diffed and handed on, so the applied diff matches the sections the
        // adapter receives.
        List<List<RecyclerItem>> sections = owner.buildSections();
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(owner.new DiffCallback(sections), true);

        DeviceUtils.post(DispatchDiffRunnable.create(owner, sections, diffResult));
    }

}
