package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.workforce.R;
import com.esri.workforce.exceptions.AssignmentDeletedException;
import com.esri.workforce.views.UpdateWorkerStatusView;
import com.google.common.base.Supplier;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.FutureCallback;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Base class for controllers that display assignments in a list and on a map.
 */
public abstract class BaseAssignmentController extends BaseController implements ProjectManager.Listener, AssignmentsListViewController.Listener, DispatcherDetailsViewController.Listener, ViewController.VisibilityListener {

  private static final String TAG = BaseAssignmentController.class.getSimpleName();

  /**
   * Package-visible because RefreshRetryHandler and AcknowledgeListener read it directly.
   */
  final WorkerMapModel model;

  @NonNull
  private final ProjectMapViewController mapController;

  @NonNull
  private final AssignmentsListViewController selectionController;

  @NonNull
  private final PropertyChangeListener committingListener;

  @NonNull
  private final PropertyChangeListener workerRemovedListener;

  @NonNull
  private final PropertyChangeListener assignmentRemovedListener;

  @NonNull
  private final PropertyChangeListener filterChangedListener;

  /**
   * The content view that the abstraction is built around.
   */
  private ViewGroup contentView;

  /**
   * Only dismissSnackbar reads or clears this field. The snackbar built in showDeletedSnackbar is
   * stored here.
   */
  private Snackbar snackbar;

  /**
   * A progress display for long running tasks.
   */
  private ProgressDialog progressDialog;

  /**
   * Posts and removes the delayed show task on the UI thread.
   */
  private final Handler progressHandler = new Handler(Looper.getMainLooper());

  /**
   * Shows the progress dialog if it is not already showing.
   */
  private Runnable showProgressTask = new Runnable() {
    @Override
    public void run() {
      // The null check covers a dismissProgress that ran before this delayed task. The isShowing
      // check stops a second show when showProgress is called twice within the delay.
      if (progressDialog != null && !progressDialog.isShowing()) {
        progressDialog.show();
      }
    }
  };

  /**
   * Started when the view is created and stopped when the view is destroyed.
   */
  private BaseSubscriber stateManager = new HeartbeatSubscriber(this);

  /**
   * Controls the state of dialogs across lifecycle events.
   */
  private DialogStateManager dialogHost = new DialogStateManager();

  /**
   * Constructs a base class for controlling views that use an {@link AssignmentsListViewController} and a {@link
   * ProjectMapViewController} to display {@link Assignment}s.
   *
   * @param model the {@link WorkerMapModel} backing this controller.
   */
  public BaseAssignmentController(@NonNull WorkerMapModel model) {
    // The model must be assigned first: createMapController and createSelectionController read it
    // through getDataManager() or the field.
    this.model = model;
    this.mapController = createMapController();
    this.selectionController = createSelectionController();
    // The listeners are only created here. createView registers them and destroyView removes them.
    this.committingListener = createCommittingListener();
    this.workerRemovedListener = createWorkerRemovedListener();
    this.assignmentRemovedListener = createAssignmentRemovedListener();
    this.filterChangedListener = createFilterListener();
  }

  /**
   * Shows the contact options for the given dispatcher in a managed dialog.
   *
   * @param dispatcher the {@link UserItem} whose details are to be displayed.
   */
  public void showContactDialog(UserItem dispatcher) {
    // Every managed dialog in this class is set up under the same key, "keyStateDialog".
    DispatcherDetailsViewController controller = createContactDialog(dispatcher);
    getDialogManager().setup("keyStateDialog", DialogHelper.createDialogBuilder(controller).showDialog());
  }

  @Override
  public void onAttached(ProjectManager manager) {
    // Do nothing
  }

  @Override
  public void onDetached(ProjectManager manager) {
    // Do nothing
  }

  @Override
  public void onAssignmentSelected(Assignment assignment) {
    selectAssignment(assignment);
  }

  public void selectAssignment(Assignment assignment) {
    // The assignment is marked read only if it is unread and not exempt. The null callback means a
    // failed commit is not reported.
    if (!assignment.isRead() && !AssignmentUtils.isMarkReadExempt(assignment)) {
      assignment.commitRead(true, null);
    }

    // The snackbar is dismissed and the badge cleared before the subclass binds the assignment.
    dismissSnackbar();
    getSelectionController().setNewBadge(assignment, false);
    getSelectionController().setSelectedAssignment(assignment);
    bindAssignment(assignment);
  }

  @Override
  public void onMapClicked() {
  }

  public void selectAssignments(Collection<Assignment> assignments) {
    // Exactly one assignment selects it directly. Zero or several fall back to refreshing the
    // subclass display.
    if (assignments.size() == 1) {
      selectAssignment(assignments.iterator().next());
    } else {
      refreshAssignments();
    }
  }

  @Override
  public void onRefresh() {
    // RefreshCallback clears the list's refreshing state on both success and failure.
    FutureCallback<Set<Assignment>> callback = new RefreshCallback(this);
    model.getModel().loadItems(callback);
  }

  @Override
  public void onWorkerStatusClicked() {
    UpdateWorkerStatusViewController workerStatus = new UpdateWorkerStatusViewController(getDataManager());
    workerStatus.setHost(getHost());
    // The dialog is shown before the listener is attached.
    dialogHost.setup("keyStateDialog", DialogHelper.createDialogBuilder(workerStatus).showDialog());
    workerStatus.setListener(new UpdateWorkerStatusView.WorkerStatusListener() {
      @Override
      public void onStatusChanged(WorkerItem.WorkerStatus status) {
        // Both dialogs close before the new status is committed. Success needs no action, and a
        // failure offers retry or skip.
        dismissDialogs();
        FeatureItemTable.EditListener editListener = new FeatureItemTable.EditListener() {
          @Override
          public void onSuccess(FeatureItem2 item) {
          }

          @Override
          public void onError(Throwable error, RecoveryChoice choice) {
            showRetryMessage(R.string.worker_update_failure_status, choice);
          }
        };
        getDataManager().getWorkerStatuses().setStatus(status, editListener);
      }
    });
  }

  /**
   * Dismisses the managed dialog and the progress dialog.
   */
  private void dismissDialogs() {
    dialogHost.dismissDialog();
    dismissProgress();
  }

  @Override
  public void onAction(UserItem user, DispatcherDetailsViewController.Action action) {
    // Only CALL and TEXT start an activity; any other action does nothing.
    // ActivityNotFoundException means no installed app handles the dial or SMS intent.
    try {
      switch (action) {
        case CALL:
          getActivity().startActivity(buildCallIntent(user));
          break;
        case TEXT:
          getActivity().startActivity(buildTextIntent(user));
          break;
      }
    } catch (ActivityNotFoundException ex) {
      String title = null;
      String message = null;
      switch (action) {
        case CALL:
          title = getString(R.string.phone_intent_fail_title);
          message = getString(R.string.phone_intent_fail_message);
          break;
        case TEXT:
          title = getString(R.string.text_intent_fail_title);
          message = getString(R.string.text_intent_fail_message);
          break;
      }
      new AlertDialog.Builder(getActivity())
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(R.string.eaf_ok, null)
          .show();
    }
  }

  /**
   * Listens to the "isCommitting" property of committed {@link Assignment assignments}. When a visible assignment no
   * longer matches the current filter, the assignments are refreshed if the assignment is displayed on the map, and an
   * event is posted so that the change can be shown with a snackbar message.
   *
   * @return the new property change listener to listen to committing events.
   * @see #hasVisibleSelection(Collection)
   */
  private PropertyChangeListener createCommittingListener() {
    return new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent event) {
        final Assignment assignment = (Assignment) event.getSource();
        // Only a finished commit ("isCommitting" back to no pending fields) triggers a refresh or a message.
        if (!assignment.hasPendingChanges()) {
          Set<Assignment> assignments = Collections.singleton(assignment);
          boolean match = getFilter().getType().matchesStatus(assignment.getStatus());
          if (!match) {
            // hasVisibleSelection returns false while the assignment is shown in the map's
            // assignment sections. So the refresh runs only when it is shown.
            if (!hasVisibleSelection(assignments)) {
              refreshAssignments();
            }
            // The status message is posted whenever the status no longer matches the filter,
            // whether or not a refresh ran.
            int l = getStatusNotificationRes(assignment);
            EventBus.getInstance().post(new GeoElementMessage(assignment.getFeature(), getString(l)));
          }
        }
      }
    };
  }

  @NonNull
  protected AssignmentNote getFilter() {
    return getDataManager().getModel().getFilter();
  }

  private PropertyChangeListener createWorkerRemovedListener() {
    return new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent event) {
        Set<WorkerItem> oldFeatures = (Set<WorkerItem>) event.getOldValue();
        Set<WorkerItem> newFeatures = (Set<WorkerItem>) event.getNewValue();

        // Only workers present in the old set but missing from the new one get a message.
        // Sets.difference is a live view over both sets.
        Set<WorkerItem> difference = Sets.difference(oldFeatures, newFeatures);
        for (WorkerItem worker : difference) {
          String message = getString(R.string.worker_removed);
          EventBus.getInstance().post(new GeoElementMessage(worker.getFeature(), message));
        }
      }
    };
  }

  protected PropertyChangeListener createAssignmentRemovedListener() {
    return new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent event) {
        Set<Assignment> oldAssignments = (Set<Assignment>) event.getOldValue();
        Set<Assignment> newAssignments = (Set<Assignment>) event.getNewValue();

        // A message is posted for every removed assignment. The refresh happens at most once, and
        // only if a removed one was selectable and the map has a selection.
        boolean found = false;
        Set<Assignment> difference = Sets.difference(oldAssignments, newAssignments);
        for (Assignment assignment : difference) {
          if (mapController.isSelectable(assignment.getFeature())) {
            found = true;
          }
          String message = getString(R.string.assignment_remove_list_item_notification);
          EventBus.getInstance().post(new GeoElementMessage(assignment.getFeature(), message));
        }

        if (found && mapController.hasSelection()) {
          refreshAssignments();
        }
      }
    };
  }

  private PropertyChangeListener createFilterListener() {
    return new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent event) {
        AssignmentNote newValue = (AssignmentNote) event.getNewValue();

        if (newValue.isBlank()){
          getMapController().hideFilterFeedback();
        } else {
          Spanned message = Html.fromHtml(getFormattedString(R.string.filtered_by_format, newValue.getText()));
          getMapController().setFilterText(message);
        }
      }
    };
  }

  /**
   * Returns an appropriate resource for notifying the user that an assignment's status has changed when synchronizing,
   * and its status does not match the current filter.
   *
   * @param assignment the {@link Assignment} whose status changed.
   * @return the {@link StringRes} identifier for the notification.
   */
  @StringRes
  private int getStatusNotificationRes(Assignment assignment) {
    // Any status not listed below keeps the removal message.
    int l = R.string.assignment_remove_list_item_notification;
    switch (assignment.getStatus()) {
      case ASSIGNED:
        l = R.string.assignment_reset_list_item_notification;
        break;
      case STARTED:
        l = R.string.assignment_started_list_item_notification;
        break;
      case COMPLETED:
        l = R.string.assignment_completed_list_item_notification;
        break;
      case DECLINED:
        l = R.string.assignment_declined_list_item_notification;
        break;
    }
    return l;
  }

  protected void scheduleRefresh(LongValueHolder time) {
    // The holder's value is read now and interpreted as seconds.
    getRefreshManager().getProjectManager().getSyncService().start(time.getValue(), TimeUnit.SECONDS);
  }

  @NonNull
  public final AssignmentsListViewController getSelectionController() {
    return selectionController;
  }

  @NonNull
  public final ProjectMapViewController getMapController() {
    return mapController;
  }

  public View getContentView() {
    return contentView;
  }

  /**
   * @return this controller's data model that backs the {@link AssignmentsListViewController}.
   */
  @NonNull
  public WorkerMapModel getDataManager() {
    return model;
  }

  /**
   * @return the {@link DialogStateManager} of this controller.
   */
  protected DialogStateManager getDialogManager() {
    return dialogHost;
  }

  /**
   * Attaches the drawer toggle to the given toolbar.
   *
   * @param toolbar the {@link Toolbar} to set up.
   */
  protected void setupToolbar(Toolbar toolbar) {
    getHost().getDependency(DrawerToggleHelper.class).attachToolbar(getActivity(), toolbar);
  }

  /**
   * Detaches the drawer toggle from the given toolbar.
   *
   * @param toolbar the {@link Toolbar} to detach.
   * @see #setupToolbar(Toolbar)
   */
  protected void bindToolbar(Toolbar toolbar) {
    // This detaches the drawer toggle; setupToolbar attaches it.
    getHost().getDependency(DrawerToggleHelper.class).detachToolbar(toolbar);
  }

  /**
   * Shows the spinner for selecting a {@link AssignmentNote.NoteType}, adding it to the toolbar if it is not there yet.
   *
   * @param toolbar the {@link Toolbar} container for the spinner.
   * @see AssignmentNote.NoteType
   */
  protected void addFilterSpinner(Toolbar toolbar) {
    // The spinner is created and added only once. Later calls only make the existing spinner
    // visible again.
    View view = toolbar.findViewById(R.id.eaf_spinner);
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    } else {
      ProjectStatusAdapter adapter = new ProjectStatusAdapter(getFilter().getType(), model);
      View spinner = adapter.createView(toolbar);
      toolbar.addView(spinner);

      adapter.setSelectionCallback(new SpinnerViewFactory.SelectionCallback<AssignmentNote.NoteType>() {
        @Override
        public void onNothingSelected() {
          // Do nothing
        }

        @Override
        public void onItemSelected(AssignmentNote.NoteType item) {
          // The filter is set only when the mode actually changes, and the existing filter text is
          // kept.
          if (getFilter().getType() != item) {
            AssignmentLayer mapModel = model.getModel();
            mapModel.setFilter(new AssignmentNote(item, getFilter().getText()));
          }
        }
      });
    }
  }

  protected Set<Assignment> getFilteredAssignments() {
    return AssignmentUtils.filterAssignments(getDataManager().getFeatures(), getFilter().getType());
  }

  /**
   * Constructs a dialog for displaying contact options for the dispatching manager.
   *
   * @param dispatcher the {@link UserItem} whose details are to be displayed.
   * @return the new {@link DispatcherDetailsViewController}.
   */
  protected DispatcherDetailsViewController createContactDialog(UserItem dispatcher) {
    DispatcherDetailsViewController controller = new DispatcherDetailsViewController(dispatcher);
    controller.setHost(getHost());
    controller.setListener(this);
    return controller;
  }

  /**
   * This runs from the constructor, so the callbacks below can fire only after construction has
   * finished.
   */
  private ProjectMapViewController createMapController() {
    ProjectMapViewController controller = new ProjectMapViewController(getDataManager());
    controller.setAccessoryClickListener(new ElementAccessory.OnAccessoryClickListener() {
      @Override
      public void onClick(View view, GeoElement element) {
        Assignment assignment = model.findFeature(element);
        // The element may no longer map to an assignment. The dialog's button then refreshes the
        // display.
        if (assignment == null) {
          ErrorDialogs2.showRemovalFailure(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              refreshAssignments();
            }
          });
        } else {
          FloatingActionButton button = (FloatingActionButton) view;
          showStatusDialog(assignment, button);
        }
      }
    });
    controller.setSelectionListener(new WorkerListener() {
      @Override
      public void onWorkerStatusChanged(Assignment assignment, UserItem dispatcher) {
        showContactDialog(dispatcher);
      }

      @Override
      public void onWorkerSelected(Assignment assignment) {
        showEditNotesDialog(assignment);
      }
    });
    controller.setActionListener(new AcknowledgeListener(this, controller));
    controller.setCloseClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing keeps the current mode and drops only the filter text.
        AssignmentNote filter = new AssignmentNote(getFilter().getType());
        getDataManager().getModel().setFilter(filter);
      }
    });
    // The viewpoint is recomputed each time the map controller asks for it.
    controller.setViewpointProvider(new Supplier<Viewpoint>() {
      @Override
      public Viewpoint get() {
        return computeViewpoint();
      }
    });
    controller.addListener("selectedElement", new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent event) {
        SectionedContent.ContentItem newValue = (SectionedContent.ContentItem) event.getNewValue();
        // A cleared map selection passes a null element to findFeature.
        GeoElement element = newValue == null ? null : newValue.getElement();
        Assignment assignment = getDataManager().findFeature(element);
        getSelectionController().setSelectedAssignment(assignment);
      }
    });
    return controller;
  }

  private AssignmentsListViewController createSelectionController() {
    AssignmentsListViewController controller = new AssignmentsListViewController(model);
    controller.setListener(this);
    return controller;
  }

  private AssignmentStatusPresenter createStatusController(Assignment assignment) {
    AssignmentStatusPresenter controller = new AssignmentStatusPresenter(getDataManager(), assignment);
    controller.setHost(getHost());
    return controller;
  }

  /**
   * Returns an Intent for calling the {@link UserItem#getContactNumber()} specified in the dispatcher object.
   *
   * @param dispatcher The {@link UserItem} containing the contact number.
   * @return a phone call {@link Intent}
   */
  private Intent buildCallIntent(UserItem dispatcher) {
    return IntentFactory.createDialIntent(dispatcher.getContactNumber());
  }

  /**
   * Returns an Intent for texting the {@link UserItem#getContactNumber()} specified in the dispatcher.
   *
   * @param dispatcher The {@link UserItem} containing the contact number.
   * @return a text message {@link Intent}
   */
  private Intent buildTextIntent(UserItem dispatcher) {
    return IntentFactory.createSmsIntent(dispatcher.getContactNumber());
  }

  /**
   * Checks the sections of the {@link ProjectMapViewController map controller} that belong to its assignment presenter
   * for the given {@link Assignment assignments}.
   *
   * @param assignments the assignments to search for.
   * @return <code>false</code> if any of the assignments are displayed in those sections; otherwise,
   * <code>true</code>.
   */
  public boolean hasVisibleSelection(Collection<Assignment> assignments) {
    // Only sections whose presenter is the assignment layer are searched. Null content, sections
    // or element lists, or an empty collection, all give true.
    SectionedContent content = getMapController().getContent();
    List<SectionedContent.Section> sections = content != null ? content.getSections() : null;
    if (sections != null) {

      AssignmentLayerController layer = getMapController().getAssignmentsPresenter();
      for (SectionedContent.Section section : sections) {
        if (section != null && layer == section.getPresenter()) {
          if (section.getElements() != null) {
            for (GeoElement element : section.getElements()) {
              Assignment selection = getDataManager().findFeature(element);
              if (assignments.contains(selection)) {
                return false;
              }
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Shows the status dialog for the given assignment, hiding the button while the dialog is shown.
   *
   * @param assignment the {@link Assignment} whose status is to be changed.
   * @param button     the {@link FloatingActionButton} that opened the dialog.
   */
  protected void showStatusDialog(Assignment assignment, final FloatingActionButton button) {
    AssignmentStatusPresenter statusController = createStatusController(assignment);
    // The dismiss listener shows the button again however the dialog closes. The button is hidden
    // only after the dialog is shown.
    ViewControllerDialog dialog = DialogHelper.createDialogBuilder(statusController)
        .setDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialogInterface) {
            button.show();
          }
        })
        .showDialog();
    // The action listener is attached after the dialog exists, because StatusSelectionListener
    // needs the dialog to dismiss it.
    statusController.setListener(new StatusSelectionListener(this, dialog, assignment));
    dialogHost.setup("keyStateDialog", dialog);
    button.hide();
  }

  void showDeclineDialog(ViewControllerDialog statusDialog, Assignment assignment) {
    // Decline requires non-empty input of at most 4000 characters; the notes dialog does not
    // require input.
    TextInputController inputController = new TextInputController.TextInputBuilder()
        .setMaxLength(4000)
        .setTitle(getString(R.string.decline))
        .setHint(getFormattedString(R.string.assignment_decline_note_hint, assignment.getTypeName()))
        .setSubmitText(getString(R.string.save))
        .setRequireInput(true)
        // text, capitalized sentences, multi-line
        .setInputType(147457)
        .setDependencyContainer(getHost())
        .build();
    ViewControllerDialog declineDialog = buildDialogOptions(inputController).build();
    // The dialog is created but not shown until the save function holds it, because the callbacks
    // dismiss this same dialog.
    inputController.setOnTextSubmittedListener(new DeclineNoteFunction(this, assignment, declineDialog));
    declineDialog.show();
  }

  protected void showEditNotesDialog(Assignment assignment) {
    TextInputController inputController = new TextInputController.TextInputBuilder()
        .setHint(getString(R.string.assignment_add_note_hint_text))
        .setDefaultText(assignment.getNotes())
        .setTitle(getString(R.string.assignment_detail_edit_note_title))
        .setMaxLength(4000)
        .setSubmitText(getString(R.string.save))
        .setDependencyContainer(getHost())
        // text, capitalized sentences, multi-line
        .setInputType(147457)
        .build();
    ViewControllerDialog notesDialog = buildDialogOptions(inputController).build();
    inputController.setOnTextSubmittedListener(new NoteSaveFunction(this, assignment, notesDialog));
    notesDialog.show();
  }

  @Override
  protected Activity getActivity() {
    // A null host yields a null activity, which is passed on as is to dialog builders and progress
    // dialogs.
    return (getHost() != null) ? getHost().getActivity() : null;
  }

  @Override
  public Bundle saveState() {
    // Both the managed dialog and the progress dialog are closed whenever state is saved.
    dialogHost.dismissDialog();
    dismissProgress();
    return super.saveState();
  }

  @Override
  public final View createView(final ViewGroup container, Bundle bundle) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    // The layout is inflated with attachToRoot false; the subclass content is added before any
    // listener is registered.
    contentView = (ViewGroup) inflater.inflate(R.layout.project_view_controller, container, false);
    contentView.addView(createContent(contentView, bundle));

    // Each add here is paired with a remove in destroyView, using the same listener and property
    // name. An unmatched add leaves the model holding this controller.
    stateManager.start();
    model.addWorkerListener(workerRemovedListener);
    model.addListListener(assignmentRemovedListener);
    model.addFilterListener(filterChangedListener);
    model.addListener("isCommitting", committingListener);

    return contentView;
  }

  @Override
  public final void destroyView() {
    // Subclass content is cleared while contentView is still set, and super.destroyView runs last.
    clearContent();
    contentView = null;

    stateManager.stop();
    model.removeWorkerListener(workerRemovedListener);
    model.removeListListener(assignmentRemovedListener);
    model.removeFilterListener(filterChangedListener);
    model.removeListener("isCommitting", committingListener);

    super.destroyView();
  }

  /**
   * Computes a viewpoint covering the locations of the filtered assignments and the worker's location, or the map's
   * initial viewpoint when no assignment has a location.
   */
  protected Viewpoint computeViewpoint() {
    SpatialReference spatialReference = model.getMap().getSpatialReference();
    Geometry geometry = null;
    // All filtered assignment locations are merged into one geometry. Assignments without a
    // location are skipped.
    for (final Assignment assignment : getFilteredAssignments()) {
      Geometry candidate = assignment.getLocation();
      if (candidate != null) {
        geometry = (geometry == null) ? candidate : GeometryEngine.union(geometry, candidate);
      }
    }

    if (geometry != null) {
      geometry = GeometryEngine.project(geometry, spatialReference);
    }

    // The worker's location is added only when at least one assignment has a location. Otherwise
    // the map's initial viewpoint is used.
    if (geometry != null) {
      // include the workers location, if possible
      Point workerLocation = model.getWorkerStatuses().getLocation();
      if (workerLocation != null) {
        Geometry projected = GeometryEngine.project(workerLocation, spatialReference);
        geometry = GeometryEngine.union(geometry, projected);
      }
    }

    Viewpoint viewpoint;
    // Only a single point gets a fixed scale of 10000. A point merged with the worker's location
    // is not a Point, so it falls through to the extent branch.
    if (geometry instanceof Point) {
      viewpoint = new Viewpoint((Point) geometry, 10000.0);
    } else if (geometry != null) {
      Envelope extent = geometry.getExtent();
      // The extent is passed through scaleEnvelope with a factor of 1.3 before it becomes the
      // viewpoint.
      extent = GeometryUtils.scaleEnvelope(extent, 1.3f);
      viewpoint = new Viewpoint(extent);
    } else {
      viewpoint = model.getMap().getInitialViewpoint();
    }

    return viewpoint;
  }

  /**
   * Initializes view components specific to the controller's subclass.
   *
   * @param parent the {@link ViewGroup} for the subclass to attach its views to.
   * @return the new content {@link View}.
   */
  protected abstract View createContent(final ViewGroup parent, Bundle bundle);

  protected abstract void bindAssignment(Assignment assignment);

  protected abstract void clearContent();

  /**
   * Refreshes the subclass's display of assignments.
   */
  public abstract void refreshAssignments();

  private ProjectManagerProvider getRefreshManager() {
    return getHost().getDependency(ProjectManagerProvider.class);
  }

  private ViewControllerDialog.Builder buildDialogOptions(ViewController context) {
    // These dialogs have a close button and ignore touches outside them. Tablets get the large
    // fixed-size style.
    ViewControllerDialog.Builder builder = new ViewControllerDialog.Builder(context)
        .setHasCloseButton(true)
        .setCloseImageResource(R.drawable.eaf_close_black_54)
        .setDismissOnTouchOutside(false);
    if (DeviceUtils.isTablet(getContext())) {
      builder.setStyleRes(R.style.eaf_large_fixed_size_dialog);
    }
    return builder;
  }

  private void dismissSnackbar() {
    if (snackbar != null) {
      snackbar.dismiss();
      snackbar = null;
    }
  }

  /**
   * Dismisses the progress dialog on the UI thread if it is showing, and removes any pending show tasks.
   */
  final void dismissProgress() {
    // The work is posted to the UI thread, so this may be called from edit callbacks.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The delayed show task must be canceled!
        progressHandler.removeCallbacks(showProgressTask);
        if (progressDialog != null) {
          progressDialog.dismiss();
          // Nulling the field makes any later show task a no-op, and the next showProgress builds
          // a new dialog.
          progressDialog = null;
        }
      }
    });
  }

  /**
   * Posts a delayed task to show a progress dialog on the UI thread.
   *
   * @param title   the title for the progress dialog.
   * @param message the message for the progress dialog.
   */
  void showProgress(String title, String message) {
    // The dialog instance is reused, but its title and message are replaced on every call.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getActivity());
    }
    progressDialog.setTitle(title);
    progressDialog.setMessage(message);
    progressDialog.setCancelable(false);
    // The dialog appears only after one second, so a dismissProgress that runs earlier means it is
    // never shown.
    progressHandler.postDelayed(showProgressTask, TimeUnit.SECONDS.toMillis(1));
  }

  /**
   * Constructs a persistent snackbar with the {@link AssignmentDeletedException#getMessage() message} of the supplied
   * exception.
   *
   * @param exception the {@link AssignmentDeletedException} encountered.
   * @param action    the {@link Runnable} to run when the user selects the snackbar action.
   * @param dismiss   the {@link Runnable} to run when the snackbar is dismissed.
   */
  void showDeletedSnackbar(@NonNull AssignmentDeletedException exception, Runnable action, final Runnable dismiss) {
    // The snackbar stays until it is dismissed. The action may be null, but dismiss must not be.
    snackbar = Snackbar.make(getContentView(), exception.getMessage(), Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(R.string.eaf_ok, view -> {
      if (action != null) {
        action.run();
      }
    });
    snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
      @Override
      public void onDismissed(Snackbar snackbar, int event) {
        // After the action button, dismiss runs only when there was no action to run.
        if (action == null || event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
          dismiss.run();
        }
      }
    });
    snackbar.show();
  }

  /**
   * Constructs an alert dialog with the {@link Throwable#getMessage() message} of the given exception that requires
   * the user to take an action. When the user selects the dialog button, the action will be run.
   *
   * @param exception the {@link AssignmentDeletedException} that triggered the dialog.
   * @param title     the {@link android.support.annotation.StringRes} identifier for the dialog's title.
   * @param action    the {@link Runnable} to run when the dialog button is selected.
   */
  void showDeletedAlert(@NonNull AssignmentDeletedException exception, @StringRes int title, Runnable action) {
    // Progress is closed first so the non-cancelable alert is the only dialog left.
    dismissProgress();
    new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setMessage(exception.getMessage())
            .setCancelable(false)
            .setPositiveButton(R.string.eaf_ok, (dialog, which) -> {
              if (action != null) {
                action.run();
              }
            })
            .show();
  }

  /**
   * Tells the choice to skip, and posts an event signaling that the given assignment was deleted.
   *
   * @param exception the {@link AssignmentDeletedException} that indicates a deleted assignment.
   * @param choice    the {@link FeatureItemTable.EditListener.RecoveryChoice} to skip.
   */
  void handleDeletedAssignment(@NonNull AssignmentDeletedException exception, @NonNull FeatureItemTable.EditListener.RecoveryChoice choice) {
    // The choice is skipped before the message about the deleted assignment is posted.
    choice.skip();
    String message = exception.getMessage();
    GeoElement element = exception.getAssignment().getFeature();
    EventBus.getInstance().post(new GeoElementMessage(element, message));
  }

  /**
   * Shows an error message with actions to either retry or skip the operation.
   *
   * @param message the {@link String} message to display.
   * @param choice  the {@link FeatureItemTable.EditListener.RecoveryChoice} to either retry or skip the operation.
   */
  void showRetrySnackbar(String message, final FeatureItemTable.EditListener.RecoveryChoice choice) {
    ErrorDialogs.ActionCallback actionCallback = new ErrorDialogs.ActionCallback() {
      @Override
      public void onRetry() {
        choice.retry();
      }

      @Override
      public void onSkip() {
        choice.skip();
      }
    };
    // Retry and skip are forwarded unchanged to the recovery choice.
    ErrorDialogs.showSnackbar(getActivity(), message, getContentView(), actionCallback);
  }

  void showRetryMessage(@StringRes int resId, FeatureItemTable.EditListener.RecoveryChoice choice) {
    String message = getString(resId);
    showRetrySnackbar(message, choice);
  }

  /**
   * Shows an error dialog; retrying shows the progress with the given message again.
   */
  void showRetryDialog(String title, final String message, final FeatureItemTable.EditListener.RecoveryChoice choice) {
    // Any progress is closed before the error dialog is shown.
    dismissProgress();
    ErrorDialogs.ActionCallback callback = new ErrorDialogs.ActionCallback() {
      @Override
      public void onRetry() {
        // Progress is requested again before the retry, so it reappears after the delay if the
        // retry is still running.
        showProgress(null, message);
        choice.retry();
      }

      @Override
      public void onSkip() {
        dismissProgress();
        choice.skip();
      }
    };
    ErrorDialogs.showErrorDialog(getActivity(), title, callback);
  }
}
