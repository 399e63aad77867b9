package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.esri.workforce.MainActivity;
import com.esri.workforce.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder for creating new work assignment system notifications.
 */
public class AssignmentNotification {

  /**
   * Listener to be called when the notification's delete intent is called.
   */
  public interface DismissListener {
    void onDismiss();
  }

  /**
   * Broadcast receiver that handles when the notification is dismissed.
   */
  private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The listener is optional. The two-argument constructors pass null, and dismissal then only
      // unregisters.
      if (listener != null) {
        listener.onDismiss();
      }

      // Unregisters after the first delete broadcast, so one registration handles one dismissal.
      // Each createBuilder call registers the receiver again. A receiver that a newer notification
      // replaced was unregistered then.
      if (dismissReceivers.values().remove(this)) {
        context.getApplicationContext().unregisterReceiver(this);
      }
    }
  };

  /**
   * The dismiss receiver registered for each content ID. A notification posted again under its ID
   * replaces the earlier one, whose delete intent can then never fire, so that receiver is
   * unregistered.
   */
  private static final Map<Integer, BroadcastReceiver> dismissReceivers =
      Collections.synchronizedMap(new HashMap<Integer, BroadcastReceiver>());

  private final List<Assignment> assignments;
  private final NotificationContent content;

  private DismissListener listener;

  /**
   * summaryTitle is shown only when there is more than one assignment. title and text are shown
   * only for a single assignment.
   */
  public static class NotificationContent {
    private final CharSequence summaryTitle;
    private final CharSequence title;
    private final CharSequence text;

    public NotificationContent(CharSequence summaryTitle, CharSequence title, CharSequence text) {
      this.summaryTitle = summaryTitle;
      this.title = title;
      this.text = text;
    }
  }

  /**
   * Creates an instance of the AssignmentNotification with a list of assignments and a
   * DismissListener.
   *
   * @param assignments The list of assignments
   * @param listener    The DismissListener
   */
  public AssignmentNotification(NotificationContent content, List<Assignment> assignments, DismissListener listener) {
    this.assignments = assignments;
    this.content = content;
    this.listener = listener;
  }

  public AssignmentNotification(NotificationContent content, Assignment assignment) {
    // Wraps the assignment in a one-element list, so the notification uses title and text rather
    // than the summary title.
    this(content, Collections.singletonList(assignment));
  }

  /**
   * Creates an instance of the AssignmentNotification with a list of assignments.
   *
   * @param assignments The list of assignments
   */
  public AssignmentNotification(NotificationContent content, List<Assignment> assignments) {
    this(content, assignments, null);
  }

  /**
   * Creates a new notification to be issued with {@link android.app.NotificationManager#notify(int,
   * Notification)}.
   *
   * @param context   current context
   * @param contentId content ID to be passed to the pending intent launched by the notification
   * @return the built notification
   */
  public Notification build(@NonNull Context context, int contentId) {
    return createBuilder(context, contentId).build();
  }

  public NotificationCompat.Builder createBuilder(@NonNull Context context, int contentId) {
    // Building the delete intent also registers the dismiss receiver, so every call to
    // createBuilder has that side effect.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setOnlyAlertOnce(false)
        .setSmallIcon(R.drawable.ic_notification)
        .setAutoCancel(true)
        .setPriority(getPriority())
        .setColor(getColor())
        .setContentIntent(createContentIntent(context, contentId))
        .setDeleteIntent(createDeleteIntent(context, contentId));

    if (PreferenceUtils.isVibrateEnabled(context)) {
      builder.setDefaults(Notification.DEFAULT_ALL);
    }

    // Several assignments get the summary title plus one inbox line each. One assignment, or an
    // empty list, takes the else branch.
    if (assignments.size() > 1) {
      builder.setContentTitle(content.summaryTitle);
      builder.setStyle(createInboxStyle());
    } else {
      builder.setContentTitle(content.title);
      builder.setContentText(content.text);
    }

    return builder;
  }

  private int getPriority() {
    // One critical assignment is enough to raise the whole notification to max priority.
    return hasCriticalAssignment() ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_LOW ;
  }

  @ColorInt
  private int getColor() {
    return hasCriticalAssignment() ?
        ResourceUtils.getColor(R.color.priority_critical) : ResourceUtils.getColor(R.color.not_priority_critical);
  }

  /**
   * True if any assignment is critical. An empty list gives false.
   */
  private boolean hasCriticalAssignment() {
    for (Assignment assignment : assignments) {
      if (AssignmentUtils.isCritical(assignment)) {
        return true;
      }
    }
    return false;
  }

  private NotificationCompat.InboxStyle createInboxStyle() {
    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

    for (Assignment assignment : assignments) {
      inboxStyle.addLine(formatLine(assignment));
    }

    return inboxStyle;
  }

  /**
   * Create a pending intent for when the notification is dismissed, register the dismissReceiver to
   * handle the delete intent.
   *
   * @param context   current context
   * @param contentId content ID of the notification, which replaces one posted before under it
   * @return the previously created pending intent
   */
  private PendingIntent createDeleteIntent(Context context, int contentId) {
    // This action string must match the IntentFilter registered below, or the dismiss receiver
    // never fires.
    Intent intent = new Intent("NOTIFICATION_DELETED");
    // With request code 0 and no flags, repeated calls get back the same matching PendingIntent.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    BroadcastReceiver replaced = dismissReceivers.put(contentId, dismissReceiver);
    if (replaced != null) {
      context.getApplicationContext().unregisterReceiver(replaced);
    }
    context.getApplicationContext().registerReceiver(dismissReceiver, new IntentFilter("NOTIFICATION_DELETED"));
    return pendingIntent;
  }

  /**
   * Returns a formatted line with the Work Assignment information to be used with InboxStyle. Line is
   * formatted differently depending if the assignment is a critical priority.
   *
   * @param assignment an Assignment to be formatted
   * @return formatted line for the given Assignment
   */
  protected CharSequence formatLine(Assignment assignment) {

    // Critical and non-critical assignments use different format strings.
    int formatStringResId = AssignmentUtils.isCritical(assignment) ?
        R.string.new_critical_assignment_notification : R.string.new_non_critical_assignment_notification;
    // A null description falls back to a placeholder title.
    String description = assignment.getDescription() != null
        ? assignment.getDescription()
        : ResourceUtils.getString(R.string.no_assignment_title);

    // The result goes through Html.fromHtml, so markup in the format string is rendered. The type
    // name is the first argument and the description the second.
    return Html.fromHtml(ResourceUtils.getFormattedString(formatStringResId,
        assignment.getTypeName(), description));
  }

  /**
   * Creates a pending intent for clicking the notification to launch the MainActivity.
   *
   * @param context   current context
   * @param contentId content ID to be passed to the pending intent
   * @return the pending intent
   */
  private PendingIntent createContentIntent(@NonNull Context context, int contentId) {
    // Opens MainActivity with the IDs of all assignments under "assignmentIds", in list order.
    Intent intent = new Intent(context, MainActivity.class);
    long[] ids = new long[assignments.size()];

    for (int i = 0; i < assignments.size(); i++) {
      ids[i] = assignments.get(i).getId();
    }

    intent.putExtra("assignmentIds", ids);

    // contentId is the request code, so different IDs give separate PendingIntents.
    // FLAG_UPDATE_CURRENT replaces the extras of an existing one. For example, two notifications
    // both built with 1 share one intent carrying the latest IDs.
    return PendingIntent.getActivity(context, contentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

}
