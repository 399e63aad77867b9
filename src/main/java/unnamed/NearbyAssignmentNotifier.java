package unnamed;

import android.app.Notification;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.Pair;
import android.text.Html;

import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.workforce.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Determines and runs the proximity function that will notify a worker when they are nearby
 * a to-do assignment.
 */
public class NearbyAssignmentNotifier implements LocationHelper.LocationChangedListener {

  public static final String LOG_TAG = NearbyAssignmentNotifier.class.getSimpleName();

  /**
   * IDs of assignments already reported. An ID leaves the set only when that assignment's location
   * changes.
   */
  private Collection<Long> notifiedIds;
  private WorkerMapModel lookup;

  private ExecutorService executor;
  private LocationHelper locationService;

  /**
   * Set while a search runs. Location updates that arrive meanwhile are dropped, not queued.
   */
  private AtomicBoolean busy = new AtomicBoolean(false);

  /**
   * Constructor for the NearbyAssignmentNotifier. Creates a collection of notified assignment ID
   * to keep track so that the user is not constantly bombarded with a message everytime their
   * location changes.
   */
  public NearbyAssignmentNotifier(@NonNull WorkerMapModel lookup) {
    this.lookup = lookup;
    notifiedIds = new HashSet<>();
    locationService = LocationHelperRegistry.getInstance(AppContext.getApplicationContext()).createHighAccuracyHelper();
  }

  /**
   * Show notification to the user that an assignment was detected nearby. Tapping on the
   * notification should open the app.
   */
  private void showNotification(Assignment assignment) {
    CharSequence title;
    CharSequence text;
    if (AssignmentUtils.isCritical(assignment)) {
      title = Html.fromHtml(ResourceUtils.getFormattedString(
          R.string.new_critical_assignment_notification_title,
          assignment.getTypeName()));
      text = Html.fromHtml(ResourceUtils.getString(R.string.proximity_critical_notification));
    } else {
      title = assignment.getTypeName();
      text = ResourceUtils.getString(R.string.proximity_non_critical_notification);
    }

    // The summary title is null because a single-assignment notification never shows it.
    AssignmentNotification.NotificationContent content = new AssignmentNotification.NotificationContent(null, title, text);
    // Fixed ID 1 is used as both request code and notification ID, so each nearby notification
    // replaces the previous one.
    Notification notification = new AssignmentNotification(content,
        assignment).build(AppContext.getApplicationContext(),
        1);

    NotificationManagerCompat.from(AppContext.getApplicationContext()).notify(1,
            notification);
  }

  /**
   * Start listening to location changes to be able to notify the user when they are near an
   * assignment.
   */
  public void start() {
    // A new executor is created on each start because stop shuts the previous one down.
    executor = Executors.newSingleThreadExecutor();
    locationService.addListener(this);
  }

  /**
   * Stop listening to location changes to notify user about nearby assignments.
   */
  public void stop() {
    locationService.removeListener(this);
    executor.shutdown();
  }

  /**
   * Determine if user should be notified when their location changes. They will be notified if
   * they are currently working, the location is accurate enough, proximity notifications are
   * enabled, and they have a to-do assignment near them that they have not been notified about.
   *
   * @param location the current location of the user
   */
  @Override public void onLocationChanged(Location location) {
    if (lookup.getWorkerStatuses().getStatus() == WorkerItem.WorkerStatus.WORKING) {
      // Location accuracy is in metres, so fixes less precise than 25 m are ignored.
      if (!(location.getAccuracy() > 25)) {
        if (PreferenceUtils.isProximityDistanceEnabled(AppContext.getApplicationContext())) {
          // Only one search runs at a time. The task clears busy when it finishes.
          if (busy.compareAndSet(false, true)) {
            executor.submit(new Runnable() {
              @Override
              public void run() {
                try {
                  Assignment assignment = findNearestAssignment(location);
                  if (assignment != null) {
                    showNotification(assignment);
                  }
                } finally {
                  busy.set(false);
                }
              }
            });
          }
        }
      }
    }
  }

  private Assignment findNearestAssignment(Location location) {
    Assignment nearest = null;
    // Converts the fix into the layer's spatial reference. A null point skips the search and
    // returns null.
    Point gpsPoint = GeometryUtils2.locationToPoint(location, lookup.getFeatureLayer().getSpatialReference());
    if (gpsPoint != null) {
      //
      // Search for the nearest to-do assignment
      //
      LinearUnit distanceUnit = AppPreferences.getDistanceUnit(AppContext.getApplicationContext());

      int proximityDistance = PreferenceUtils.getProximityDistance(AppContext.getApplicationContext());
      Pair<Assignment, Double> nearestAssignment = null;
      // Only to-do assignments are candidates.
      for (Assignment assignment : AssignmentUtils.filterAssignments(lookup.getFeatures(), AssignmentNote.NoteType.TODO)) {
        // Get the distance in the preferred distance unit
        double distance = GeometryEngine.distanceGeodetic(
            assignment.getLocation(),
            gpsPoint,
            distanceUnit,
            new AngularUnit(AngularUnitId.DEGREES),
            GeodeticCurveType.GEODESIC
        ).getDistance();
        // The proximity setting is compared directly with the distance in the preferred unit. For
        // example, 150 against a setting of 200 is in range.
        if (distance >= 0 && distance <= proximityDistance) {
          if (!notifiedIds.contains(assignment.getId())) {
            // Keeps the closest assignment not yet reported. On equal distances the later one
            // wins.
            if (nearestAssignment == null || distance <= nearestAssignment.second) {
              // Record a new best bet for the nearest assignment
              nearestAssignment = new Pair<>(assignment, distance);
            }
          }

          // Every in-range assignment is marked, not only the returned one, so the others stay
          // silent as well.
          if (notifiedIds.add(assignment.getId())) { // Don't notify for this assignment again until its location changes
            assignment.addPropertyListener("location", new PropertyChangeListener() {
              @Override
              public void propertyChange(PropertyChangeEvent evt) {
                Assignment changedAssignment = (Assignment) evt.getSource();
                // One-shot listener that removes itself on the first location change.
                changedAssignment.removePropertyListener("location", this);
                notifiedIds.remove(changedAssignment.getId());
              }
            });
          }
        }
      }

      if (nearestAssignment != null) {
        nearest = nearestAssignment.first;
      }
    }
    return nearest;
  }
}
