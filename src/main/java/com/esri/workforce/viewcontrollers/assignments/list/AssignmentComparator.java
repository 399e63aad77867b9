package com.esri.workforce.viewcontrollers.assignments.list;

import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;

import java.util.Comparator;
import java.util.Date;

import unnamed.Assignment;
import unnamed.DistanceCalculator;

/**
 * Sort orders for the assignment list; each constant delegates to its own comparator.
 */
public enum AssignmentComparator implements Comparator<Assignment> {
    PRIORITY(new PriorityComparator()),
    DUE_DATE(new DueDateComparator()),
    DATE_ASSIGNED(new DateAssignedComparator()),
    TITLE(new TitleComparator()),
    OBJECT_ID(new ObjectIdComparator()),
    DISTANCE(new DistanceComparator()),
    UNREAD_READ(new UnreadReadComparator());

    private Comparator<Assignment> mComparator;

    private AssignmentComparator(Comparator<Assignment> comparator) {
        mComparator = comparator;
    }

    @Override
    public int compare(Assignment lhs, Assignment rhs) {
        return mComparator.compare(lhs, rhs);
    }

    /**
     * Nulls sort after every non-null value, and two nulls compare equal.
     */
    private static <T extends Comparable<T>> int compareWithNulls(T lhs, T rhs) {
        return (lhs == null && rhs == null) ?
                0 :
                (lhs == null) ? 1 : (rhs == null) ? -1 : lhs.compareTo(rhs);
    }

    /**
     * Compares assignments before/after based on unread/read status.
     */
    static class UnreadReadComparator implements Comparator {

        private UnreadReadComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareReadState((Assignment) lhs, (Assignment) rhs);
        }

        /**
         * Unread assignments come before read ones; two with the same state tie.
         */
        public int compareReadState(Assignment lhs, Assignment rhs) {
            return lhs.isRead() && !rhs.isRead() ?
                    1 :
                    !lhs.isRead() && rhs.isRead() ?
                            -1 :
                            0;
        }
    }

    /**
     * Compares assignments by distance.  Sorts assignments in ascending order of distance to worker.
     */
    static class DistanceComparator implements Comparator {

        private DistanceComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareDistance((Assignment) lhs, (Assignment) rhs);
        }

        public int compareDistance(Assignment lhs, Assignment rhs) {
            // Let's use imperial units by default
            LinearUnit outputUnit = new LinearUnit(LinearUnitId.FEET);
            double lhsDistance = DistanceCalculator.calculateDistance(lhs.getWorker(), lhs, outputUnit);
            double rhsDistance = DistanceCalculator.calculateDistance(rhs.getWorker(), rhs, outputUnit);

            // The doubles are boxed here, so the null branches are never taken.
            return compareWithNulls(lhsDistance, rhsDistance);
        }
    }

    /**
     * Sort assignments by ObjectId.
     */
    static class ObjectIdComparator implements Comparator {

        private ObjectIdComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareObjectId((Assignment) lhs, (Assignment) rhs);
        }

        public int compareObjectId(Assignment lhs, Assignment rhs) {
            // The long difference is narrowed to int. Example: ids 7 and 3 give 4, so 3 sorts
            // first.
            return (int) (lhs.getId() - rhs.getId());
        }
    }

    /**
     * Compares assignments before/after base on their titles.
     */
    static class TitleComparator implements Comparator {

        private TitleComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareTitle((Assignment) lhs, (Assignment) rhs);
        }

        /**
         * Orders by type name; assignments without one go last.
         */
        public int compareTitle(Assignment lhs, Assignment rhs) {
            return compareWithNulls(lhs.getTypeName(), rhs.getTypeName());
        }
    }

    /**
     * Sorts the assignments by assigned date, with the most recently assigned at the top.
     */
    static class DateAssignedComparator implements Comparator {

        private DateAssignedComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareDateAssigned((Assignment) lhs, (Assignment) rhs);
        }

        public int compareDateAssigned(Assignment lhs, Assignment rhs) {
            Date lhsDateAssigned = lhs.getAssignedDate();

            // Passing rhs first reverses the order so the newest date comes first. The swap also
            // moves assignments with no assigned date ahead of dated ones.
            return compareWithNulls(rhs.getAssignedDate(), lhsDateAssigned);
        }
    }

    /**
     * Sorts the assignments by due date.  The soonest due date will be closest to the top.  Sort
     * will place assignments with no due date at the bottom of the list, order amongst assignments
     * with no due date is unspecified.
     */
    static class DueDateComparator implements Comparator {

        private DueDateComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareDueDate((Assignment) lhs, (Assignment) rhs);
        }

        public int compareDueDate(Assignment lhs, Assignment rhs) {
            Date lhsDueDate = lhs.getDueDate();
            Date rhsDueDate = rhs.getDueDate();

            return compareWithNulls(lhsDueDate, rhsDueDate);
        }
    }

    /**
     * Sorts assignments by their priority reversed, where the highest priority will be closest to the top.
     */
    static class PriorityComparator implements Comparator {

        private PriorityComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return comparePriority((Assignment) lhs, (Assignment) rhs);
        }

        /**
         * Subtracting lhs from rhs sorts higher levels first. Example: levels 1 and 3 give 2, so
         * the level-3 assignment goes first.
         */
        public int comparePriority(Assignment lhs, Assignment rhs) {
            Assignment.Priority lhsPriority = lhs.getPriority();
            Assignment.Priority rhsPriority = rhs.getPriority();

            return rhsPriority.getLevel() - lhsPriority.getLevel();
        }
    }
}
