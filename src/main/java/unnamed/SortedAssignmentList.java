/*
 * Keeps assignments in buckets for a sectioned list, each bucket held sorted, and reports changes
 * to a ChangeListener. The active comparator selects both the key function in valueFunctions that
 * maps an assignment to a bucket index and the bucket count in bucketCounts. Inside a bucket,
 * AssignmentOrder sorts by that comparator, with priority, date assigned and object id as
 * tie-breakers. setSortComparator must be given one of the mapped AssignmentComparator values
 * before assignments are added, because both lookups are keyed by it. setAssignments and
 * setSortComparator rebuild every bucket through resort, while insert, update and remove edit
 * buckets in place and rely on each bucket staying sorted.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.esri.arcgisruntime.data.CodedValue;
import com.esri.workforce.viewcontrollers.assignments.list.AssignmentComparator;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortedAssignmentList {
	private static final String TAG = SortedAssignmentList.class.getSimpleName();
	/**
	 * Number of buckets per comparator; each count must exceed the largest index that the matching
	 * key function in valueFunctions can return.
	 */
	private final Map<AssignmentComparator, Integer> bucketCounts;
	/**
	 * Codes of the coded values in their given order; a type code's position in this list is its
	 * bucket under TITLE.
	 */
	private final List<Integer> codes;
	private ChangeListener listener;
	private AssignmentOrder sortOrder = new AssignmentOrder();
	@NonNull
	private final List<List<Assignment>> buckets = new ArrayList<>();
	@NonNull
	private final Map<AssignmentComparator, Function<Assignment, Integer>> valueFunctions;


	/**
	 * codedValues sets both the TITLE bucket count (one bucket per code plus one for unknown
	 * codes) and the codes list that getTitleIndex searches.
	 */
	public SortedAssignmentList(List<CodedValue> codedValues) {
		bucketCounts = createBucketCounts(codedValues.size());
		valueFunctions = createValueFunctions();

		codes = new ArrayList<>();
		for (CodedValue codedValue : codedValues) {
			codes.add((int) codedValue.getCode());
		}
	}

	/**
	 * The count is looked up by the current comparator, so it is only valid once setSortComparator
	 * has set an AssignmentComparator key.
	 */
	public int getBucketCount() {
		return bucketCounts.get(sortOrder.customComparator);
	}

	/**
	 * Clearing first stops old bucket lists from being kept alongside new ones; distribute adds
	 * fresh buckets, then resort sorts and redistributes everything and ends with onChanged.
	 */
	public synchronized void setAssignments(Collection<Assignment> items) {
		buckets.clear();
		distribute(items);
		resort();
	}

	/**
	 * A new comparator can change both the bucket count and the key function, so resort rebuilds
	 * every bucket and the listener gets onChanged rather than individual moves.
	 */
	public synchronized void setSortComparator(Comparator<Assignment> comparator) {
		sortOrder.setCustomComparator(comparator);
		resort();
	}

	public List<Assignment> getBucket(int index) {
		return buckets.get(index);
	}

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	public synchronized void insert(Assignment a) {
		// The binary search needs the target bucket sorted by sortOrder; a match (index >= 0)
		// means an equal item is already held, so nothing is added or reported.
		int index = Collections.binarySearch(getBucketFor(a), a, sortOrder);

		// If the item isn't already in the list, continue
		if (index < 0) {
			// A miss returns -(insertion point) - 1, and bitwise not recovers the insertion point;
			// for example, -3 becomes 2.
			index = ~index;
			insertAt(index, a);

			if (listener != null) {
				listener.onInserted(getBucketIndex(a), index, a);
			}
		}
	}

	/**
	 * A BucketUpdater runs over each bucket, so the item is moved once to its sorted spot in
	 * whichever bucket its key now selects, and onMoved reports the move; an item not held is left
	 * alone.
	 */
	public synchronized void update(Assignment a) {
		for (int i = 0; i < buckets.size(); i++) {
			new BucketUpdater(Collections.singleton(a), i).placeItems(listener);
		}
	}

	/**
	 * Finds the item by equals across all buckets; an item that is not held is ignored with no
	 * callback.
	 */
	public synchronized void remove(Assignment a) {
		final Pair<Integer, Integer> pos = findPosition(a);
		if (pos != null) {
			final int bucketIndex = pos.first;
			final int index = pos.second;
			buckets.get(bucketIndex).remove(index);

			if (listener != null) {
				listener.onRemoved(bucketIndex, index, a);
			}
		}
	}

	/**
	 * DATE_ASSIGNED and DISTANCE map every item to bucket 0, so under either one the list is a
	 * single sorted bucket.
	 */
	private Map<AssignmentComparator, Function<Assignment, Integer>> createValueFunctions() {
		final Map<AssignmentComparator, Function<Assignment, Integer>> map = new HashMap<>();

		map.put(AssignmentComparator.PRIORITY, PriorityKeyFunction.create(this));
		map.put(AssignmentComparator.DUE_DATE, DueDateKeyFunction.create(this));
		map.put(AssignmentComparator.UNREAD_READ, UnreadKeyFunction.create(this));
		map.put(AssignmentComparator.TITLE, TitleKeyFunction.create(this));
		map.put(AssignmentComparator.DATE_ASSIGNED, DateAssignedKeyFunction.create(this));
		map.put(AssignmentComparator.DISTANCE, DistanceKeyFunction.create(this));

		return Collections.synchronizedMap(map);
	}

	/**
	 * Counts match the ranges of the key functions: priority 0-4, due date 0-5, read state 0-1,
	 * and TITLE one bucket per code plus one for unmatched codes.
	 */
	private Map<AssignmentComparator, Integer> createBucketCounts(int codeCount) {
		final Map<AssignmentComparator, Integer> map = new HashMap<>();

		map.put(AssignmentComparator.PRIORITY, 5);
		map.put(AssignmentComparator.DUE_DATE, 6);
		map.put(AssignmentComparator.UNREAD_READ, 2);
		map.put(AssignmentComparator.DATE_ASSIGNED, 1);
		map.put(AssignmentComparator.DISTANCE, 1);
		map.put(AssignmentComparator.TITLE, codeCount + 1);

		return Collections.synchronizedMap(map);
	}

	/**
	 * Critical gives 0 through low 3; any other priority value keeps the default 4.
	 */
	final int getPriorityIndex(Assignment assignment) {
		int i = 4;

		switch (assignment.getPriority()) {
			case LOW:
				i = 3;
				break;
			case MEDIUM:
				i = 2;
				break;
			case HIGH:
				i = 1;
				break;
			case CRITICAL:
				i = 0;
				break;
		}

		return i;
	}

	final int getDueDateIndex(Assignment assignment) {
		// Assignments without a due date go into the last bucket, 5.
		int i = 5;

		if (assignment.getDueDate() == null) {
			return i;
		}

		// The first matching test wins, giving 0 overdue, 1 today, 2 this week, 3 this month, 4
		// later.
		i =
				AssignmentUtils.isOverdue(assignment) ? 0 :
						AssignmentUtils.isDueToday(assignment) ? 1 :
								AssignmentUtils.isDueThisWeek(assignment) ? 2 :
										AssignmentUtils.isDueThisMonth(assignment) ? 3 :
												4;

		return i;
	}

	final int getUnreadIndex(Assignment assignment) {
		return assignment.isRead() ? 1 : 0;
	}

	/**
	 * Example: with codes [10, 20, 30], type code 20 gives 1 and type code 99 gives 3, which is
	 * the extra last bucket.
	 */
	final int getTitleIndex(Assignment assignment) {
		int i = codes.indexOf(assignment.getTypeCode());
		if (i == -1) {
			i = codes.size();
		}

		return i;
	}

	final int getConstantIndex(Assignment assignment) {
		return 0;
	}

	/**
	 * buckets must be empty on entry; this appends getBucketCount empty lists, then adds items in
	 * iteration order, so buckets end up sorted only if items arrive sorted, as resort ensures.
	 */
	private void distribute(Collection<Assignment> items) {
		for (int i = 0; i < getBucketCount(); ++i) {
			buckets.add(new ArrayList<Assignment>());
		}

		for (Assignment a : items) {
			getBucketFor(a).add(a);
		}
	}

	/**
	 * index must come from a binary search on the same bucket, or the bucket stops being sorted.
	 */
	private void insertAt(int index, Assignment a) {
		getBucketFor(a).add(index, a);
	}

	private List<Assignment> getBucketFor(Assignment a) {
		return getBucket(getBucketIndex(a));
	}

	private int getBucketIndex(Assignment a) {
		return valueFunctions.get(sortOrder.customComparator).apply(a);
	}

	/**
	 * Flattening, one global sort and redistribution leave every bucket sorted, because distribute
	 * appends in order; this also resizes the bucket list when the comparator changes the count.
	 */
	private void resort() {
		if (sortOrder != null) {
			List<Assignment> all = new ArrayList<>();
			for (List<Assignment> bucket : buckets) {
				all.addAll(bucket);
				bucket.clear();
			}
			buckets.clear();

			Collections.sort(all, sortOrder);
			distribute(all);

			if (listener != null) {
				listener.onChanged();
			}
		}
	}

	/**
	 * Scans buckets linearly using equals and returns the (bucket, index) of the first match, or
	 * null when no bucket holds the item.
	 */
	private Pair<Integer, Integer> findPosition(Assignment item) {
		for (int bucketIndex = 0; bucketIndex < buckets.size(); bucketIndex++) {
			List<Assignment> bucket = buckets.get(bucketIndex);
			int i = bucket.indexOf(item);
			if (i != -1) {
				return new Pair<>(bucketIndex, i);
			}
		}

		return null;
	}

	/**
	 * Callbacks use bucket indexes and positions within a bucket; onChanged means the whole layout
	 * must be read again.
	 */
	public interface ChangeListener {
		void onChanged();

		void onMoved(int fromBucketNumber, int toBucketNumber, int fromPos, int toPos, Assignment a);

		void onInserted(int bucketIndex, int index, Assignment item);

		void onRemoved(int bucketIndex, int index, Assignment item);
	}

	/**
	 * Orders by the custom comparator, then priority, date assigned and object id, so two items
	 * compare equal only if they tie on all four.
	 */
	static class AssignmentOrder implements Comparator<Assignment> {
		private Comparator<Assignment> customComparator;
		@NonNull
		private final Comparator<Assignment> priorityComparator = AssignmentComparator.PRIORITY;
		@NonNull
		private final Comparator<Assignment> dateAssignedComparator = AssignmentComparator.DATE_ASSIGNED;
		@NonNull
		private final Comparator<Assignment> objectIdComparator = AssignmentComparator.OBJECT_ID;

		public void setCustomComparator(Comparator<Assignment> customComparator) {
			this.customComparator = customComparator;
		}

		@Override
		public int compare(Assignment assignment1, Assignment assignment2) {
			int result, iter = 0;

			// Always compare the custom comparator, the priority, and date assigned before finally
			// deferring to object id just to ensure every item has an absolute order.
			// Compare to list of comparators to try, ordered by preference.
			while (iter < 4) {
				result = 0;

				switch (iter) {
					case 0:
						result = customComparator.compare(assignment1, assignment2);
						break;
					case 1:
						result = priorityComparator.compare(assignment1, assignment2);
						break;
					case 2:
						result = dateAssignedComparator.compare(assignment1, assignment2);
						break;
					case 3:
						result = objectIdComparator.compare(assignment1, assignment2);
						break;

				}

				if (result != 0) {
					// Return if items compare differently.
					return result;
				}

				// Else, continue to the next comparator.
				iter++;
			}

			return 0;
		}
	}

	/**
	 * Plans the sorted contents of one bucket after some items changed, then moves just those
	 * items into place.
	 */
	class BucketUpdater {
		@NonNull
		private final int bucketIndex;
		@NonNull
		private final List<Assignment> bucketItems;
		@NonNull
		private final Collection<Assignment> items;

		public BucketUpdater(@NonNull Collection<Assignment> moved, int bucketIndex) {
			this.bucketIndex = bucketIndex;
			this.items = moved;

			// Works on a copy made of the bucket minus the changed items, plus those whose key now
			// selects this bucket, sorted, so each item's index in the copy is its target
			// position.
			bucketItems = new ArrayList<>(buckets.get(bucketIndex));
			bucketItems.removeAll(items);

			for (Assignment a : items) {
				if (getBucketIndex(a) == this.bucketIndex) {
					bucketItems.add(a);
				}
			}

			Collections.sort(bucketItems, sortOrder);
		}

		public void placeItems(ChangeListener l) {
			// Only changed items are moved; each one is found in the live buckets by findPosition,
			// removed, and inserted at its planned index in this bucket.
			for (int newPos = 0; newPos < bucketItems.size(); ++newPos) {
				Assignment item = bucketItems.get(newPos);
				if (!items.contains(item)) {
					continue;
				}

				Pair<Integer, Integer> oldPos = findPosition(item);
				if (oldPos == null) {
					// As in remove, an item not held is ignored.
					continue;
				}
				final int oldBucketNumber = oldPos.first;
				final List<Assignment> oldBucket = buckets.get(oldBucketNumber);
				final int oldIndex = oldPos.second;

				// An item already at its planned bucket and index needs no move and no callback.
				if (oldBucketNumber != bucketIndex || oldIndex != newPos) {
					if (oldIndex < 0 || oldIndex >= oldBucket.size()) {
						// Old position is out of range; report a full change instead.
						if (l != null) {
							l.onChanged();
						}

						return;
					}

					// Move the item to its new position
					oldBucket.remove(oldIndex);
					buckets.get(bucketIndex).add(newPos, item);

					if (l != null) {
						l.onMoved(oldBucketNumber, bucketIndex, oldIndex, newPos, item);
					}
				}
			}
		}
	}


}
