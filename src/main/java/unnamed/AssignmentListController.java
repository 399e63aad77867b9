/*
 * Keeps a sectioned list of assignment rows for a RecyclerView adapter in step with a
 * SortedAssignmentList that groups assignments into buckets. A full change in onChanged rebuilds
 * every section and notifies the adapter at once. A single insert, removal or move edits the local
 * sections and then schedules a batched diff: ScheduleDispatchRunnable sets pendingUpdate and
 * posts NotifyUpdatedRunnable after a delay, which runs CalculateDiffRunnable, which diffs
 * buildSections against the adapter and posts DispatchDiffRunnable to apply it. While
 * pendingUpdate is set, further edits join that batch. setComparator, setAssignments and onChanged
 * clear it, which cancels the batch.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;

import com.esri.arcgisruntime.data.CodedValue;
import com.esri.workforce.R;
import com.esri.workforce.viewcontrollers.assignments.list.AssignmentComparator;
import com.esri.workforce.views.AssignmentSwipeableView;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssignmentListController implements SortedAssignmentList.ChangeListener {

    private static final String TAG = AssignmentListController.class.getSimpleName();

    final AssignmentSectionAdapter adapter;
    SortedAssignmentList sortedList;
    /**
     * One list of rows per bucket, indexed the same way as sortedList's buckets. It starts empty,
     * so the bucket-indexed callbacks rely on onChanged having filled it first. It holds only
     * assignment rows, never headers or separators.
     */
    private List<List<RecyclerItem>> sections;
    /**
     * Set from the moment a dispatch is scheduled until the diff is applied or cancelled. It is
     * package-visible so that the runnables can read and clear it.
     */
    Runnable pendingUpdate;

    private Comparator<Assignment> comparator;
    private AssignmentSwipeableView.ItemCallbacks swipeListener;

    public AssignmentListController(@NonNull WorkerMapModel appState,
                                    @NonNull AssignmentSectionAdapter adapter) {
        this.adapter = adapter;
        sections = Collections.emptyList();
        // The coded values are copied, then sorted by name with the locale collator before they go
        // to the sorted list.
        List<CodedValue> assignmentList = new ArrayList<>(appState.getCodedValues());
        Collections.sort(assignmentList, CodedValueComparator.getInstance());
        sortedList = new SortedAssignmentList(assignmentList);
        sortedList.setListener(this);
    }

    public void setComparator(@NonNull Comparator<Assignment> comparator) {
        // Clearing pendingUpdate first cancels any queued diff batch, so a diff built for the old
        // order is not applied.
        pendingUpdate = null;
        this.comparator = comparator;
        sortedList.setSortComparator(comparator);
    }

    public void addAssignment(Assignment assignment) {
        sortedList.insert(assignment);
    }

    public void removeAssignment(Assignment assignment) {
        // Removal is handed to the shared executor through RemoveAssignmentRunnable rather than
        // done inline, unlike insert and update, which call the sorted list directly.
        ThreadPools.getMultipleThreadExecutor().submit(RemoveAssignmentRunnable.create(this, assignment));
    }

    public void updateAssignment(Assignment assignment) {
        sortedList.update(assignment);
    }

    public void setAssignments(Collection<Assignment> assignments) {
        pendingUpdate = null;
        sortedList.setAssignments(assignments);
    }


    public void setSwipeListener(AssignmentSwipeableView.ItemCallbacks swipeListener) {
        this.swipeListener = swipeListener;
    }


    @Override
    public void onInserted(int bucket, int index, Assignment object) {
        AssignmentListItem appItem = createItem(object);
        // Only rows added by an insert are highlighted. Rows rebuilt by onChanged are created
        // without highlighting.
        appItem.setHighlighted(true);
        sections.get(bucket).add(index, appItem);
        // Inserts and removals schedule with no delay. Moves wait 500 ms, and edits arriving in
        // that time find pendingUpdate set and join the same diff.
        scheduleDispatch(0);
    }

    @Override
    public void onRemoved(int bucket, int index, Assignment object) {
        sections.get(bucket).remove(index);
        scheduleDispatch(0);
    }

    @Override
    public void onMoved(int oldBucket, int newBucket, int oldIndex, int newIndex, Assignment object) {
        List<RecyclerItem> section = sections.get(oldBucket);
        // The existing row object moves rather than being recreated, so the diff sees the same
        // item, highlight included, at its new position.
        RecyclerItem item = section.remove(oldIndex);
        sections.get(newBucket).add(newIndex, item);
        scheduleDispatch(500);
    }


    private AssignmentListItem createItem(Assignment assignment) {
        return new AssignmentListItem(assignment, swipeListener);
    }

    @Override
    public void onChanged() {
        // A full rebuild supersedes any queued diff. With pendingUpdate null,
        // NotifyUpdatedRunnable does nothing and DispatchDiffRunnable skips applying its stale
        // sections.
        pendingUpdate = null;
        List<List<RecyclerItem>> newSections = new ArrayList<>();
        for (int i = 0; i < sortedList.getBucketCount(); i++) {
            List<RecyclerItem> section = createSection(i);
            newSections.add(section);
        }
        sections = newSections;

        adapter.setSections(buildSections());
        adapter.notifyDataSetChanged();
    }

    private List<RecyclerItem> createSection(int bucketIndex) {
        List<Assignment> assignments = sortedList.getBucket(bucketIndex);
        List<RecyclerItem> section = new ArrayList<>(assignments.size());
        for (Assignment assignment : assignments) {
            section.add(createItem(assignment));
        }
        return section;
    }

    private void scheduleDispatch(long delayMillis) {
        // Only the first edit after a batch ends schedules work. Later edits only change sections,
        // and they are picked up when buildSections runs for that batch.
        if (pendingUpdate == null) {
            ThreadPools.getMultipleThreadExecutor().submit(ScheduleDispatchRunnable.create(this, delayMillis));
        }
    }

    /**
     * Compares the adapter's current flattened items with a flattened buildSections snapshot,
     * which the adapter is given when the diff is dispatched.
     */
    class DiffCallback extends DiffUtil.Callback {
        private List<RecyclerItem> newItems = new ArrayList<>();

        public DiffCallback(List<List<RecyclerItem>> newSections) {
            for (List<RecyclerItem> section : newSections) {
                newItems.addAll(section);
            }
        }

        @Override
        public int getOldListSize() {
            // The old list is whatever the adapter holds when the diff is calculated, flattened
            // again on every call.
            return adapter.getItems().size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows are matched with equals, and their contents count as the same whenever the rows
            // match, so a row that still equals its old row gets no change notification.
            return Objects.equal(adapter.getItems().get(oldItemPosition), newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }
    }

    /**
     * Copies every section so headers and separators never enter the controller's own lists. For
     * example, [[a,b],[],[c]] under PRIORITY becomes [[critical header,a,b,separator],[],[medium
     * header,c]].
     */
    final List<List<RecyclerItem>> buildSections() {
        List<List<RecyclerItem>> newSections = new ArrayList<>();
        for (List<RecyclerItem> section : sections) {
            newSections.add(new ArrayList<>(section));
        }
        addHeaders(newSections);
        addFooters(newSections);
        return newSections;
    }

    private void addHeaders(List<List<RecyclerItem>> newSections) {
        for (int i = 0; i < newSections.size(); i++) {
            List<RecyclerItem> section = newSections.get(i);
            // Empty buckets get no header.
            if (!section.isEmpty()) {
                SectionHeaderItem header = createHeader(i);
                if (header != null) {
                    section.add(0, header);
                }
            }
        }
    }

    private void addFooters(List<List<RecyclerItem>> newSections) {
        List<RecyclerItem> lastSection = null;
        for (int i = 0; i < newSections.size(); i++) {
            List<RecyclerItem> section = newSections.get(i);
            if (!section.isEmpty()) {
                // A separator follows each non-empty section, and the one after the last non-empty
                // section is then removed, so separators sit only between sections.
                section.add(section.size(), new SeparatorItem());
                lastSection = section;
            }
        }
        if (lastSection != null) {
            lastSection.remove(lastSection.size() - 1);
        }
    }

    private SectionHeaderItem createHeader(int index) {
        SectionHeaderItem last = null;
        // Comparators are compared by identity, so only these constant instances choose a header
        // style. DATE_ASSIGNED, DISTANCE and any unlisted comparator produce no header.
        if (comparator == AssignmentComparator.DATE_ASSIGNED || comparator == AssignmentComparator.DISTANCE) {
            // no section headers
        } else if (comparator == AssignmentComparator.TITLE) {
            // addHeaders calls this only for non-empty buckets, so get(0) exists. The first
            // assignment's type name labels the whole bucket.
            Assignment assignment = sortedList.getBucket(index).get(0);
            last = new SectionHeaderItem(assignment.getTypeName());
        } else {
            int resourceId = 0;
            if (comparator == AssignmentComparator.PRIORITY) {
                int[] names = new int[]{R.string.critical_priority, R.string.high, R.string.medium, R.string.low, R.string.no_priority};
                // The bucket index picks the label directly, so each array must match the order
                // and count of the buckets for its comparator. For example, under DUE_DATE, bucket
                // 2 is labelled due_this_week.
                resourceId = names[index];
            } else if (comparator == AssignmentComparator.DUE_DATE) {
                int[] names = new int[]{R.string.overdue, R.string.due_today, R.string.due_this_week, R.string.due_this_month, R.string.due_later, R.string.no_due_date};
                resourceId = names[index];
            } else if (comparator == AssignmentComparator.UNREAD_READ) {
                int[] names = new int[]{R.string.unread, R.string.read};
                resourceId = names[index];
            }

            if (resourceId != 0) {
                last = new SectionHeaderItem(resourceId);
            }
        }

        return last;

    }

}
