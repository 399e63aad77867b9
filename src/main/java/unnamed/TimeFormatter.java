package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.PluralsRes;

import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.workforce.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Formats distances, times and statuses for display.
 */
public final class TimeFormatter {

    private static final String TAG = TimeFormatter.class.getSimpleName();

    private TimeFormatter() {/* prevent instantiation */}

    /**
     * Formats information about nearby distance in the configured default distance unit.
     * The method determines which unit to use to format a distance based on the threshold.
     *
     * @param context the context used to format the distance
     * @param distanceInInputUnit  the distance value to format; must be a non-negative value
     *                            that is expressed in the input unit
     * @param inputUnit           the unit identifier of the specified value
     * @param alternateUnit       the unit used to format the distance if it exceeds the specified
     *                            threshold
     * @param decimalPlaceDisplay the percentage of units before the alternate unit should be displayed
     * @return a formatted distance
     */
    public static String formatDistance(
            @NonNull Context context,
            double distanceInInputUnit,
            LinearUnit inputUnit,
            LinearUnit alternateUnit,
            @FloatRange(from=0, to=1) float decimalPlaceDisplay) {

        // Calculate the distance using the alternate unit.
        final double alternateDistance = inputUnit.convertTo(alternateUnit, distanceInInputUnit);
        // The threshold is in alternate units. With feet, miles and 0.1, 500 ft is about 0.095 mi
        // and stays in feet, while 600 ft is about 0.114 mi and shows in miles. With meters and
        // kilometers the switch is at 100 m.
        if (alternateDistance >= decimalPlaceDisplay) {
            return UnitFormatter.formatAbbreviatedDistance(context, alternateUnit, alternateDistance);
        }
        return UnitFormatter.formatAbbreviatedDistance(context, inputUnit, distanceInInputUnit);
    }

    /**
     * Formats information about the distance between two given worker items. Distance units are
     * determined by the unit setting (imperial -> feet or miles, metric -> meters or kilometers)
     *
     * @param context     the {@link Context} used to format the distance
     * @param workerItem1 one of the {@link FeatureItem2}s to calculate the distance between
     * @param workerItem2 one of the {@link FeatureItem2}s to calculate the distance between
     * @return distance units formatted as a string describing the distance between workerItem1 and
     * workerItem2
     */
    public static String formatDistanceBetween(@NonNull Context context, FeatureItem2 workerItem1,
                                               FeatureItem2 workerItem2) {
        // Null items give null rather than a formatted string.
        if (workerItem1 == null || workerItem2 == null) {
            return null;
        }

        final Point point1 = workerItem1.getLocation();
        final Point point2 = workerItem2.getLocation();

        return formatDistanceBetweenPoints(context, point1, point2);
    }

    /**
     * Formats information about the distance between two given {@link Point}s. Distance units are
     * determined by the unit setting (imperial -> feet or miles, metric -> meters or kilometers)
     *
     * @param context the {@link Context} used to format the distance
     * @param point1  one of the {@link Point}s to calculate the distance between
     * @param point2  one of the {@link Point}s to calculate the distance between
     * @return distance units formatted as a string describing the distance between point1 and
     * point2
     */
    public static String formatDistanceBetweenPoints(@NonNull Context context, Point point1,
                                                     Point point2) {
        // Check for valid input
        if (point1 == null || point2 == null) {
            return null;
        }

        final LinearUnit linearUnit, altLinearUnit;
        // Imperial uses feet, switching to miles; metric uses meters, switching to kilometers.
        final boolean isMetric = !AppPreferences.isImperial(context);

        if (!isMetric) {
            linearUnit = new LinearUnit(LinearUnitId.FEET);
            altLinearUnit = new LinearUnit(LinearUnitId.MILES);
        } else {
            linearUnit = new LinearUnit(LinearUnitId.METERS);
            altLinearUnit = new LinearUnit(LinearUnitId.KILOMETERS);
        }

        // Calculate the distance
        double distance = DistanceCalculator.calculateGeodeticDistance(point1, point2, linearUnit);
        // calculateGeodeticDistance returns -1 when a point is missing, and that is reported as
        // null.
        if (distance < 0) {
            // Invalid distance value
            return null;
        }

        // 0.1 switches to the larger unit at one tenth of it, that is, at 528 ft or 100 m.
        return TimeFormatter.formatDistance(context, distance, linearUnit, altLinearUnit, 0.1f);
    }

    /**
     * Formats a timestamp into a time string that describes the time since the timestamp.
     *
     * @param timestamp the timestamp to format
     * @return a string describing the relative age of timestamp in a human-readable format
     */
    @SuppressWarnings("WeakerAccess")
    public static String formatTimeSince(Date timestamp) {
        long createdInMillis = timestamp.getTime();
        // The timestamp must be non-null. A timestamp in the future gives a negative difference.
        long timeDifferenceInMillis = System.currentTimeMillis() - createdInMillis;

        int quantity;
        @PluralsRes int pluralId;
        // Each bucket truncates: 90 minutes shows as 1 hour and 47 hours as 1 day. Anything under
        // a minute, including a negative difference, is "just now".
        if (timeDifferenceInMillis >= TimeUnit.DAYS.toMillis(1)) {
            quantity = (int) TimeUnit.MILLISECONDS.toDays(timeDifferenceInMillis);
            pluralId = R.plurals.days_since_added;
        } else if (timeDifferenceInMillis >= TimeUnit.HOURS.toMillis(1)) {
            quantity = (int) TimeUnit.MILLISECONDS.toHours(timeDifferenceInMillis);
            pluralId = R.plurals.hours_since_added;
        } else if (timeDifferenceInMillis >= TimeUnit.MINUTES.toMillis(1)) {
            quantity = (int) TimeUnit.MILLISECONDS.toMinutes(timeDifferenceInMillis);
            pluralId = R.plurals.minutes_since_added;
        } else {
            return ResourceUtils.getString(R.string.added_just_now);
        }

        // The quantity picks the plural form and also fills the placeholder.
        return ResourceUtils.getQuantityString(pluralId, quantity, quantity);
    }

    /**
     * Formats a {@link Calendar} object to a time of day indicator.
     *
     * @param context the context used to load resources
     * @param calendar   the calendar for a given date
     * @return String indicating if the day is Tomorrow, Yesterday, Today, or just the date
     */
    public static String formatRelativeDay(Context context, Calendar calendar) {
        // The day of year and the year are compared. A difference of -1 is the next day, 1 the
        // previous day, and anything else is shown as a locale-formatted date.
        final Calendar now = Calendar.getInstance();
        final int today = now.get(Calendar.DAY_OF_YEAR);
        final int day = calendar.get(Calendar.DAY_OF_YEAR);
        final int yearDifference = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        int difference = today - day;
        if (yearDifference == 1) {
            difference += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else if (yearDifference == -1) {
            difference -= now.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else if (yearDifference != 0) {
            difference = Integer.MAX_VALUE;
        }

        // Build the proper label for the current time indicator
        final String todayTomYestText;
        switch (difference) {
            case -1:
                // Tomorrow
                todayTomYestText = context.getString(R.string.tomorrow);
                break;
            case 0:
                // Today
                todayTomYestText = context.getString(R.string.today);
                break;
            case 1:
                // Yesterday
                todayTomYestText = context.getString(R.string.yesterday);
                break;
            default:
                todayTomYestText = DateFormat.getDateInstance()
                                             .format(calendar.getTime());
                break;
        }

        return todayTomYestText;
    }

    /**
     * Returns a string indicating the last time that the worker made an update.
     *
     * @param context the context used to obtain resources
     * @param time     the interval of time to be converted to a string
     * @param units    the unit of the given time
     * @return {@link String} displaying the time since the last update is a human friendly format
     */
    public static String formatTimeSinceUpdate(Context context, long time, TimeUnit units) {
        String timeSinceString = null;

        // Converting to seconds truncates any smaller part. The buckets below truncate the same
        // way as formatTimeSince, so 7,200 s shows as 2 hours.
        final long timeDifferenceInSeconds = units.toSeconds(time);
        final Resources resources = context.getResources();

        if (timeDifferenceInSeconds >= TimeUnit.DAYS.toSeconds(1)) {
            long differenceInDays = TimeUnit.SECONDS.toDays(timeDifferenceInSeconds);
            // The int cast selects the plural form, and the long fills the placeholder.
            timeSinceString = resources.getQuantityString(R.plurals.days_since_updated,
                                                                  (int) differenceInDays,
                                                                  differenceInDays);
        } else if (timeDifferenceInSeconds >= TimeUnit.HOURS.toSeconds(1)) {
            long differenceInHours = TimeUnit.SECONDS.toHours(timeDifferenceInSeconds);
            timeSinceString = resources.getQuantityString(R.plurals.hours_since_updated,
                                                                  (int) differenceInHours,
                                                                  differenceInHours);
        } else if (timeDifferenceInSeconds >= TimeUnit.MINUTES.toSeconds(1)) {
            long differenceInMinutes = TimeUnit.SECONDS.toMinutes(timeDifferenceInSeconds);
            timeSinceString = resources.getQuantityString(R.plurals.minutes_since_update,
                                                                  (int) differenceInMinutes,
                                                                  differenceInMinutes);
        } else if (timeDifferenceInSeconds >= 30) {
            // Covers 30 to 59 seconds.
            timeSinceString = resources.getString(R.string.updated_thirty_seconds);
        } else {
            // Covers under 30 seconds, including negative input.
            timeSinceString = resources.getString(R.string.no_time_since_update);
        }

        return timeSinceString;
    }

    /**
     * Formats an assignment status update into a displayable string.
     *
     * @param statusUpdate The status update that was a failure.
     * @return A displayable string for a status update error.
     */
    public static String formatAssignmentStatus(Assignment.AssignmentStatus statusUpdate) {
        final String status;
        // Each string describes the failed transition; for example, ASSIGNED maps to the reset
        // failure. Any other status throws, and a null status makes the switch throw
        // NullPointerException.
        switch (statusUpdate) {
            case ASSIGNED:
                status = ResourceUtils.getString(R.string.assignment_update_failure_reset);
                break;
            case STARTED:
                status = ResourceUtils.getString(R.string.assignment_update_failure_start);
                break;
            case COMPLETED:
                status = ResourceUtils.getString(R.string.assignment_update_failure_complete);
                break;
            case DECLINED:
                status = ResourceUtils.getString(R.string.assignment_update_failure_decline);
                break;
            case PAUSED:
                status = ResourceUtils.getString(R.string.assignment_update_failure_pause);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported assignment status " +
                                                        statusUpdate);
        }

        return status;
    }

    /**
     * Formats an assignment priority into a displayable string.
     *
     * @param priority the assignment priority
     * @return a displayable string for the priority
     */
    public static String formatPriority(Assignment.Priority priority) {
        final String formattedPriority;
        // A priority not listed yields null, and a null priority makes the switch throw
        // NullPointerException.
        switch (priority) {
            case NONE:
                formattedPriority = ResourceUtils.getString(R.string.none);
                break;
            case LOW:
                formattedPriority = ResourceUtils.getString(R.string.low);
                break;
            case MEDIUM:
                formattedPriority = ResourceUtils.getString(R.string.medium);
                break;
            case HIGH:
                formattedPriority = ResourceUtils.getString(R.string.high);
                break;
            case CRITICAL:
                formattedPriority = ResourceUtils.getString(R.string.critical);
                break;
            default:
                formattedPriority = null;
        }

        return formattedPriority;
    }

    /**
     * Formats a worker status into a displayable string.
     *
     * @param workerStatus the status being formatted
     * @return a displayable string for the status
     */
    public static String formatWorkerStatus(WorkerItem.WorkerStatus workerStatus) {
        final String formattedString;
        // A status not listed yields null, and a null status makes the switch throw
        // NullPointerException.
        switch (workerStatus) {
            case NOT_WORKING:
                formattedString =
                        ResourceUtils.getString(R.string.worker_status_not_working);
                break;
            case WORKING:
                formattedString = ResourceUtils.getString(R.string.worker_status_working);
                break;
            case ON_BREAK:
                formattedString = ResourceUtils.getString(R.string.worker_status_break);
                break;
            default:
                formattedString = null;
        }
        return formattedString;
    }
}
