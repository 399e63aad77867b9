/*
 * Hosts the workforce view-controller tree and ties it to ProjectService, which it starts and
 * binds on creation. Once bound, the service's project goes to the workspace controller and this
 * activity registers as its content listener. onContent then hands the project manager's listener
 * to the content controller, loads assignments, badges the ones gathered while paused, and selects
 * any assignment IDs carried in by the launching or a new intent. Pending IDs live only until the
 * next pause or their first use. A local stop broadcast from the service finishes the activity.
 */
package com.esri.workforce;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.esri.appframework.BaseViewControllerActivity;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.ActivityHolder;
import unnamed.AssignmentNote;
import unnamed.AssignmentsListViewController;
import unnamed.Assignment;
import unnamed.BaseAssignmentController;
import unnamed.ChallengeDialogHandler;
import unnamed.ChallengePresenter;
import unnamed.DependencyContainer;
import unnamed.LoaderViewController;
import unnamed.ActivityProjectProvider;
import unnamed.AssignmentSetTracker;
import unnamed.ProjectManager;
import unnamed.ProjectManagerProvider;
import unnamed.StatusBarColorHelper;
import unnamed.TitleViewController;
import unnamed.ViewController;
import unnamed.WorkerMapModel;
import unnamed.WorkspaceViewController;

public class MainActivity extends BaseViewControllerActivity implements WorkspaceViewController.ContentListener {

  private static final String LOG_TAG = MainActivity.class.getSimpleName();

  /**
   * Doubles as the lock guarding paused, so the pause flag and the run-or-defer decision change
   * together; as a set it keeps one copy of the same Runnable instance.
   */
  private final Collection<Runnable> pendingRunnables = new CopyOnWriteArraySet<Runnable>();

  private ProjectService projectService;
  /**
   * LocalBinder hands back the service object itself, so the cast holds only for the in-process
   * ProjectService.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

      ProjectService.LocalBinder binder = (ProjectService.LocalBinder) service;
      projectService = binder.getService();
      setProject(projectService.getProject());
      registerAssignmentListener();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  /**
   * ProjectService sends ACTION_STOP_SERVICE from its onDestroy, so the activity closes when the
   * service goes away.
   */
  private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      finish();
    }
  };

  /**
   * Taken from the EXTRA_ASSIGNMENT_IDS extra; null when the extra is absent.
   */
  private long[] pendingAssignmentIds;
  private boolean paused;

  /**
   * Null until onServiceConnected runs, so callers must handle null.
   */
  public ProjectManagerProvider getProjectProvider() {

    return projectService;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    setTheme(R.style.AppTheme);

    super.onCreate(savedInstanceState);

    Intent intent = new Intent(this, ProjectService.class);
    // Starting before binding keeps the service running after onDestroy unbinds; a bind with flags
    // 0 does not create the service on its own.
    startService(intent);
    bindService(intent, serviceConnection, 0);

    readAssignmentIds(getIntent());

    LocalBroadcastManager.getInstance(this).registerReceiver(
      stopReceiver,
      new IntentFilter(ProjectService.ACTION_STOP_SERVICE)
    );

    // Popping the last fragment off the back stack gives deferred runnables their next chance to
    // run.
    getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

      @Override
      public void onBackStackChanged() {

        runPendingRunnables();
      }
    });
  }

  @Override
  protected void onPause() {

    synchronized (pendingRunnables) {
      paused = true;
    }

    super.onPause();

    ProjectManagerProvider projectProvider = getProjectProvider();
    ProjectManager controller = projectProvider == null ? null : projectProvider.getProjectManager();

    if (controller != null) {

      // A fresh tracker becomes the manager's listener while the activity is away; onContent reads
      // its assignments afterwards to mark them as new.
      controller.setListener(new AssignmentSetTracker());
    }

    // IDs are dropped here, so an intent's IDs are applied only if content arrives before the next
    // pause.
    pendingAssignmentIds = null;
  }

  @Override
  protected void onResume() {

    synchronized (pendingRunnables) {
      paused = false;
      // Runs under the same lock as the flag change, so no pause can slip between them; the lock
      // is reentrant, so the nested synchronized block in runPendingRunnables does not block.
      runPendingRunnables();
    }

    super.onResume();

    // On first launch the service is not bound yet, and onServiceConnected registers instead.
    if (projectService != null) {
      registerAssignmentListener();
    }

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

    notificationManager.cancel(ProjectService.FEATURE_UPDATED_NOTIFICATION_ID);
    notificationManager.cancel(ProjectService.ASSIGNMENTS_COUNT_NOTIFICATION_ID);
  }

  private void runPendingRunnables() {

    synchronized (pendingRunnables) {

      // Pending work only runs while the activity is active and no fragment is on the back stack
      if (!paused && getSupportFragmentManager().getBackStackEntryCount() == 0) {

        for (Runnable pendingRunnable : pendingRunnables) {
          pendingRunnable.run();
        }

        // Cleared only after a run, so work deferred by a pause or an open fragment stays queued.
        pendingRunnables.clear();
      }
    }
  }

  /**
   * Called by the workspace when a controller has content.
   */
  @Override
  public void onContent(final BaseAssignmentController controller) {

    final WorkerMapModel mapModel = controller.getDataManager();

    ProjectManagerProvider projectProvider = getProjectProvider();
    ProjectManager projectController = projectProvider == null ? null : projectProvider.getProjectManager();

    Set<Assignment> selectedBefore = null;

    if (projectController != null) {

      ProjectManager.Listener selection = projectController.getListener();

      if (selection instanceof AssignmentSetTracker) {

        selectedBefore = ((AssignmentSetTracker) selection).getAssignments();
        // Guava's Sets.difference returns a live view: with tracked {A, B, C} and map features
        // {A}, only B and C are badged, and changes to either set before the UI runnable runs show
        // through.
        selectedBefore = Sets.difference(selectedBefore, mapModel.getFeatures());
      }

      // Swapped after the tracker is read, since from here on the controller, not the tracker,
      // receives manager events.
      projectController.setListener(controller);
    }

    final AssignmentsListViewController listViewController = controller.getSelectionController();
    final Set<Assignment> finalSelectedBefore = selectedBefore;

    mapModel.getModel().loadItems(new FutureCallback<Set<Assignment>>() {

      @Override
      public void onSuccess(final Set<Assignment> assignmentSet) {

        // The load callback may arrive off the main thread, so list updates are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {

          @Override
          public void run() {

            listViewController.setAssignments(assignmentSet);

            if (finalSelectedBefore != null) {

              for (Assignment assignment : finalSelectedBefore) {
                listViewController.setNewBadge(assignment, true);
              }
            }

            if (pendingAssignmentIds != null && pendingAssignmentIds.length > 0) {

              AssignmentNote filter = new AssignmentNote(AssignmentNote.NoteType.TODO);
              mapModel.getModel().setFilter(filter);

              restorePendingAssignments(controller, mapModel);
            }
          }
        });
      }

      @Override
      public void onFailure(Throwable throwable) {

        // On failure the list is left as it was and any pending IDs stay set.
        Log.e(LOG_TAG, "Failed to load assignments", throwable);
      }
    });
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // Touching outside a focused text field drops its focus
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {

      View view = getCurrentFocus();

      if (view instanceof EditText) {

        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);

        // The touch is checked against the field's visible rectangle; the event is still
        // dispatched below, so the touched view gets it.
        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
          view.clearFocus();
        }
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  private void restorePendingAssignments(BaseAssignmentController controller, WorkerMapModel model) {

    if (pendingAssignmentIds != null && pendingAssignmentIds.length != 0) {

      getAssignmentManager().showCurrentProject();
      getAssignmentManager().clearProjectPending();

      // A HashSet collapses duplicate IDs into one selection.
      Collection<Assignment> assignments = new HashSet<>(pendingAssignmentIds.length);

      for (long id : pendingAssignmentIds) {
        assignments.add(model.findFeature(id));
      }

      controller.selectAssignments(assignments);

      // Both branches clear the IDs, so each intent's selection is applied at most once.
      pendingAssignmentIds = null;

    } else {

      pendingAssignmentIds = null;
    }
  }

  private void registerAssignmentListener() {

    getAssignmentManager().setContentListener(this);
  }

  @Override
  protected void onDestroy() {

    // Unbinding does not stop the started service; it keeps running until it is stopped.
    unbindService(serviceConnection);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);

    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {

    super.onNewIntent(intent);
    // A new intent replaces any pending IDs, with null when it carries none.
    readAssignmentIds(intent);
  }

  /**
   * Synchronized on the activity, which is a different lock from pendingRunnables.
   */
  private synchronized void readAssignmentIds(Intent intent) {

    if (intent != null) {
      this.pendingAssignmentIds = intent.getLongArrayExtra(ProjectService.EXTRA_ASSIGNMENT_IDS);
    }
  }

  @Override
  protected void initPreferences() {

    PreferenceManager.setDefaultValues(this, R.xml.workforce_settings, true);
  }

  @Override
  protected ViewController createViewController() {

    final LoaderViewController loaderController = new LoaderViewController();
    ChallengeDialogHandler challengeDialogHandler = new ChallengeDialogHandler();

    // The container built here is shared by the loader and the challenge handler, which also
    // serves as the ChallengePresenter.
    DependencyContainer dependencyContainer = createDependencyBuilder().
      addDependency(new StatusBarColorHelper()).
      addDependency(ProjectManagerProvider.class, new ActivityProjectProvider((ActivityHolder) getApplication())).
      addDependency(
        ChallengePresenter.class,
        challengeDialogHandler
      ).
      build();

    loaderController.setHost(dependencyContainer);
    challengeDialogHandler.setDependencyContainer(dependencyContainer);

    final TitleViewController titleController = new TitleViewController();

    // The title controller shows while loading and the workspace once loaded; workspace status
    // strings are forwarded to the title.
    loaderController.setLoadingViewController(titleController);

    final WorkspaceViewController workspaceController = new WorkspaceViewController();

    loaderController.setLoadableViewController(workspaceController);
    workspaceController.setStatusListener(new WorkspaceViewController.StatusListener() {

      @Override
      public void onStatus(String status) {

        titleController.setStatusMessage(status);
      }
    });

    return loaderController;
  }

  private WorkspaceViewController getAssignmentManager() {

    // Relies on getViewController returning the loader built in createViewController, whose loadable
    // child is the workspace.
    LoaderViewController loaderController = (LoaderViewController) getViewController();

    return (WorkspaceViewController) loaderController.getLoadableViewController();
  }

  private void setProject(WorkerMapModel project) {

    // The project is null when the service has no project manager yet.
    getAssignmentManager().setProject(project);
  }
}
