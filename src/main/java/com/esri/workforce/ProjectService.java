/*
 * Runs as a started, bound, foreground service that owns the current ProjectManager and hands it
 * out through ProjectManagerProvider. A start intent with ACTION_STOP_SERVICE, sent by the
 * notification's stop action, makes it stop itself; any other start puts it in the foreground. On
 * destroy it stops the manager, broadcasts the same action locally so bound activities can close,
 * and removes the notification.
 */
package com.esri.workforce;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import unnamed.ProjectManager;
import unnamed.ProjectManagerProvider;
import unnamed.WorkerMapModel;

public class ProjectService extends Service implements ProjectManagerProvider {

  private static final String LOG_TAG = ProjectService.class.getSimpleName();

  public static final String ACTION_STOP_SERVICE = "com.esri.workforce.STOP_MESSAGE";
  public static final String EXTRA_ASSIGNMENT_IDS = "assignmentIds";

  /**
   * MainActivity cancels IDs 1 and 3 on resume; 2 belongs to the foreground notification.
   */
  public static final int ASSIGNMENTS_COUNT_NOTIFICATION_ID = 1;
  public static final int FOREGROUND_NOTIFICATION_ID = 2;
  public static final int FEATURE_UPDATED_NOTIFICATION_ID = 3;

  /**
   * Binder for in-process clients only; getService returns this service object directly.
   */
  private IBinder binder = new LocalBinder();
  private ProjectManager projectController;

  public class LocalBinder extends Binder {

    ProjectService getService() {

      return ProjectService.this;
    }
  }

  @Override
  public void onDestroy() {

    Log.d(LOG_TAG, "Service destroyed");

    // Passing null stops the current manager through setProjectManager.
    setProjectManager(null);

    broadcastStopMessage();
    stopForeground(true);
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    if (ACTION_STOP_SERVICE.equals(intent.getAction())) {

      stopSelf();

    } else {
      startForeground(FOREGROUND_NOTIFICATION_ID, buildNotification());
    }

    // START_NOT_STICKY means the system does not recreate the service after killing it.
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {

    return binder;
  }

  /**
   * Replacing manager A with B stops A before starting B; passing an equal manager returns early
   * so it is not restarted, and null only stops the current one.
   */
  @Override
  public void setProjectManager(ProjectManager projectController) {

    if (this.projectController != null) {

      if (this.projectController.equals(projectController)) {
        return;
      }

      this.projectController.stop();
    }

    this.projectController = projectController;

    if (this.projectController != null) {

      this.projectController.start();
    }
  }

  @Override
  public ProjectManager getProjectManager() {

    return projectController;
  }

  public WorkerMapModel getProject() {

    // Null when no manager is set.
    return projectController == null ? null : projectController.getItemSource();
  }

  private void broadcastStopMessage() {

    Intent intent = new Intent(ACTION_STOP_SERVICE);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  private Notification buildNotification() {

    Intent intent = new Intent(this, MainActivity.class);
    // Tapping the notification opens MainActivity; request code 0 with FLAG_UPDATE_CURRENT reuses
    // one PendingIntent and refreshes its extras.
    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

    PendingIntent pendingIntent = PendingIntent.getActivity(
      this,
      0,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT
    );

    return new NotificationCompat.Builder(this)
      .setSmallIcon(R.mipmap.workforce_app_icon)
      .setContentTitle(getString(R.string.project_service_title))
      .setContentIntent(pendingIntent)
      .addAction(buildStopAction())
      .build();
  }

  private NotificationCompat.Action buildStopAction() {

    Intent intent = new Intent(this, ProjectService.class);
    intent.setAction(ACTION_STOP_SERVICE);

    // Delivers the stop action to onStartCommand; FLAG_CANCEL_CURRENT replaces any earlier
    // PendingIntent for it.
    PendingIntent pendingIntent = PendingIntent.getService(
      this,
      0,
      intent,
      PendingIntent.FLAG_CANCEL_CURRENT
    );

    return new NotificationCompat.Action.Builder(
      R.drawable.eaf_ic_content_clear_dark,
      getString(R.string.project_service_stop),
      pendingIntent
    ).build();
  }
}
