package unnamed;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;

import com.esri.workforce.R;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A collection of utility methods for dealing with assignments.
 */
public final class AssignmentUtils {

    /**
     * Returns whether the specified assignment has a {@link
     * Assignment.Priority#CRITICAL} priority.
     *
     * @param assignment the assignment to check
     * @return true if the priority is critical, otherwise false
     */
    public static boolean isCritical(Assignment assignment) {
        // Null-safe, so a missing assignment counts as not critical and gets the non-critical
        // color below.
        return assignment != null &&
               assignment.getPriority() == Assignment.Priority.CRITICAL;
    }

    /**
     * Returns whether the specified assignment is past its due date.
     *
     * @param assignment the assignment to check
     * @return true if the assignment is past its due date, otherwise false
     */
    public static boolean isOverdue(Assignment assignment) {
        // Compares against the current instant, not the start of today, so an assignment due
        // earlier today is already overdue. An assignment without a due date is never overdue.
        return assignment.getDueDate() != null &&
               assignment.getDueDate()
                         .before(Calendar.getInstance()
                                         .getTime());
    }

    /**
     * Returns whether the specified assignment is due today.
     *
     * @param assignment the assignment to check
     * @return true if the assignment is due today, otherwise false
     */
    public static boolean isDueToday(Assignment assignment) {
        boolean result = false;
        if (assignment.getDueDate() != null) {
            // The upper bound is midnight at the start of tomorrow. Together with the overdue
            // check, the range runs from now to the end of today.
            final Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 0);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            result = !isOverdue(assignment) &&
                     assignment.getDueDate().before(tomorrow.getTime());
        }
        return result;
    }

    /**
     * Returns whether the specified assignment must not be marked read now: a read commit for it
     * is already on its way.
     *
     * @param assignment the assignment to check
     */
    public static boolean isMarkReadExempt(Assignment assignment) {
        return assignment.containsPending(Collections.singleton("read"));
    }

    /**
     * Returns whether the specified assignment is due this week.
     *
     * @param assignment the assignment to check
     * @return true if the assignment is due this week, otherwise false
     */
    public static boolean isDueThisWeek(Assignment assignment) {
        boolean result = false;
        if (assignment.getDueDate() != null) {
            final Calendar nextWeek = Calendar.getInstance();
            // Moves to the same weekday next week, then rolls back within that week to its first
            // day. This gives midnight at the start of next week. For example, with Sunday as the
            // first day and today a Wednesday, the roll of 1 - 4 = -3 lands on next Sunday.
            nextWeek.add(Calendar.WEEK_OF_MONTH, 1);
            final int DAY_OF_WEEK = nextWeek.get(Calendar.DAY_OF_WEEK);
            // roll changes only the day of week and leaves the week itself unchanged.
            nextWeek.roll(Calendar.DAY_OF_WEEK,
                          nextWeek.getFirstDayOfWeek() - DAY_OF_WEEK);
            nextWeek.set(Calendar.HOUR_OF_DAY, 0);
            nextWeek.set(Calendar.MINUTE, 0);
            nextWeek.set(Calendar.SECOND, 0);
            result = !isOverdue(assignment) &&
                     assignment.getDueDate().before(nextWeek.getTime());
        }
        return result;
    }

    /**
     * Returns whether the specified assignment is due this month.
     *
     * @param assignment the assignment to check
     * @return true if the assignment is due this month, otherwise false
     */
    public static boolean isDueThisMonth(Assignment assignment) {
        boolean result = false;
        if (assignment.getDueDate() != null) {
            final Calendar nextMonth = Calendar.getInstance();
            // Adding the month before setting day 1 keeps the day from overflowing. From January
            // 31 the add gives the end of February, and the set then gives February 1 at midnight,
            // the start of next month.
            nextMonth.add(Calendar.MONTH, 1);
            nextMonth.set(Calendar.HOUR_OF_DAY, 0);
            nextMonth.set(Calendar.MINUTE, 0);
            nextMonth.set(Calendar.SECOND, 0);
            nextMonth.set(Calendar.DAY_OF_MONTH, 1);
            result = !isOverdue(assignment) &&
                     assignment.getDueDate().before(nextMonth.getTime());
        }
        return result;
    }

    /**
     * Returns a subset of the supplied assignments that are of the specified
     * note type.
     *
     * @param assignments the assignments to filter
     * @param noteType    the note type to match against
     * @return a subset of the specified collection
     */
    @NonNull
    public static Set<Assignment> filterAssignments(
            Collection<Assignment> assignments,
            AssignmentNote.NoteType noteType) {

        final Set<Assignment> filteredSet;
        // A null collection yields an empty, modifiable set rather than null.
        if (assignments == null) {
            filteredSet = new HashSet<>();
        } else {
            filteredSet = new HashSet<>();
            for (Assignment a : assignments) {
                if (noteType.matchesStatus(a.getStatus()) ||
                    (isDeclinedStatusEdit(a) &&
                     noteType == AssignmentNote.NoteType.TODO)) {
                    filteredSet.add(a);
                }
            }
        }
        return filteredSet;
    }

    /**
     * Returns the color associated with the priority.
     *
     * @param assignment the assignment to check
     */
    @ColorInt
    public static int getPriorityColor(Assignment assignment) {
        return ResourceUtils.getColor(getPriorityColorRes(assignment));
    }

    /**
     * Returns the color resource associated with the priority.
     *
     * @param assignment the assignment to check
     */
    @ColorRes
    public static int getPriorityColorRes(Assignment assignment) {
        return AssignmentUtils.isCritical(assignment)
                ? R.color.priority_critical
                : R.color.not_priority_critical;
    }

    /**
     * Returns whether the specified assignment is declined and has an edited status field.
     *
     * @param assignment the assignment to check
     */
    private static boolean isDeclinedStatusEdit(Assignment assignment) {
        // This field name must match the key that hasEditedFields uses for the status.
        return assignment.getStatus() == Assignment.AssignmentStatus.DECLINED &&
                assignment.containsPending(Collections.singleton("status"));
    }
}
