package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.appframework.views.InterceptTouchEventFrameLayout;
import com.esri.appframework.views.RemovableView;
import com.esri.appframework.views.ToolbarContainerView;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.workforce.R;
import com.esri.workforce.exceptions.AssignmentDeletedException;
import com.esri.workforce.viewcontrollers.assignments.list.AssignmentComparator;
import com.esri.workforce.views.AssignmentSwipeableView;
import com.esri.workforce.views.AssignmentsListToolbarView;
import com.esri.workforce.views.AssignmentsRecyclerView;
import com.esri.workforce.views.SwipeableView;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Displays a list of assignments for the project.
 */
public class AssignmentsListViewController extends BaseViewController implements PopupMenu.OnMenuItemClickListener,
        AssignmentsRecyclerView.AssignmentClickListener {

    /**
     * Defines a listener to events that occur coming from an assignment list.
     */
    public interface Listener {
        /**
         * Notifies that the refresh has been triggered on list data.
         */
        void onRefresh();

        /**
         * Notifies that an worker status was selected.
         */
        void onWorkerStatusClicked();

        /**
         * Notifies that the map button was clicked.
         */
        void onMapClicked();

        /**
         * Notifies that an assignment was selected.
         */
        void onAssignmentSelected(Assignment selection);
    }

    /**
     * Tag for debug logging in this class.
     */
    private final static String TAG = AssignmentsListViewController.class.getSimpleName();

    @NonNull
    private final PropertyChangeListener refreshListener;
    @NonNull
    private final PropertyChangeListener filterListener;
    @NonNull
    private final PropertyChangeListener assignmentListener;
    @NonNull
    private final PropertyChangeListener locationListener;

    AssignmentsRecyclerView recyclerView;
    private ListenableFuture<?> assignmentsFuture;
    private SwipeableView openSwipeableView;

    private TextView noFilteredContentMessageView;
    private TextView noContentBodyView;
    private TextView noContentTitleView;
    private View noFilteredContentView;
    private View noContentView;

    private BiMap<Integer, AssignmentComparator> sortComparators;
    private SwipeRefreshLayout refreshLayout;
    private ScheduledExecutorService scheduler;
    private AssignmentsListToolbarView toolbarView;
    private boolean updateTitleEnabled;

    private WorkerMapModel project;
    private PopupMenu sortMenu;
    private Set<Assignment> assignments;
    private Listener listener;
    private View footerView;

    /**
     * Creates a new instance of the {@link AssignmentsListViewController} with the {@code project} to use as the
     * datasource.
     */
    public AssignmentsListViewController(@NonNull WorkerMapModel project) {
        assignments = new HashSet<>();
        this.project = project;
        this.updateTitleEnabled = true;

        // Create the listeners to work with the data...
        this.refreshListener = createChangeListener();
        this.filterListener = createFilterListener();
        this.assignmentListener = createAssignmentListener();
        // The worker location listener is built by createRefreshListener, and refreshListener
        // above is built by createChangeListener.
        this.locationListener = createRefreshListener();

        initSortMap();
    }

    @Override
    public View createView(ViewGroup parent, Bundle savedInstanceState) {
        ToolbarContainerView toolbarView = getHost().getDependency(ToolbarContainerView.class);
        this.toolbarView = (AssignmentsListToolbarView) LayoutInflater.from(toolbarView.getContext())
                .inflate(R.layout.assignments_toolbar_view, toolbarView, false);
        this.toolbarView.setWorker(this.project.getWorkerStatuses());
        // The toolbar view was inflated without attaching, so it is placed in the container here
        // as its footer.
        toolbarView.setFooterView(this.toolbarView);
        this.toolbarView.setListener(new AssignmentsListToolbarView.FilterListener() {
            @Override
            public void onFilterChanged(String newFilter) {
                project.getModel().setSearchText(newFilter);
            }
        });

        this.toolbarView.setOnWorkerStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWorkerStatusClicked();
                }
            }
        });

        setupToolbar();
        // Create the content views...
        View view = super.createView(parent, savedInstanceState);
        // Listeners must be registered before the status filter is set below, so that the filter
        // change triggers a load.
        registerListeners();

        // Register for event bus changes...
        EventBus.getInstance().register(this);

        // Initialize the project, be sure to register the listeners before calling so filtering occurs...
        this.project.getModel().setFilter(new AssignmentNote(AssignmentNote.NoteType.TODO));
        // The root view is kept as the anchor for delete-error snackbars. It is cleared in
        // destroyView.
        footerView = view;
        return view;
    }

    @Override
    protected View createContent(ViewGroup parent, Bundle savedInstanceState) {
        InterceptTouchEventFrameLayout contentView = (InterceptTouchEventFrameLayout)getHost().getLayoutInflater().
                inflate(R.layout.assignment_list_view_controller, parent, false);
        contentView.setInterceptTouchEventListener(new TouchInterceptor.TouchListener() {
            @Override
            public boolean onInterceptTouch(MotionEvent event) {
                // Any touch closes an open swipe row. Returning false in both cases lets the touch
                // still reach the list.
                if (openSwipeableView != null && openSwipeableView.isOpen()) {
                    openSwipeableView.close();
                    openSwipeableView = null;
                    return false;
                }

                return false;
            }
        });

        // Setup references to views...
        noContentView = contentView.findViewById(R.id.assignment_list_view_controller_no_content);
        noContentTitleView = (TextView)contentView.findViewById(R.id.assignment_list_view_controller_no_content_title);
        noContentBodyView = (TextView)contentView.findViewById(R.id.assignmment_list_view_controller_no_content_body);
        noFilteredContentView = contentView.findViewById(R.id.assignment_list_view_controller_no_filtered_content);
        noFilteredContentMessageView = (TextView) contentView.
                findViewById(R.id.assignment_list_view_controller_no_filtered_content_message);

        recyclerView = (AssignmentsRecyclerView)contentView.findViewById(R.id.assignment_list_recycler_view);
        recyclerView.setProject(project);
        recyclerView.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout)contentView.findViewById(R.id.assignment_list_swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });

        if (assignments == null) {
            hideEmptyViews();

            // Show the refresh indicator if the assignments still haven't loaded shortly after...
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (assignments == null) {
                        setRefreshing(true);
                    }
                }
            }, 500);
        } else if (assignments.isEmpty()) {
            showEmptyViews();
        } else {
            recyclerView.setAssignments(assignments);
            hideEmptyViews();
        }

        // Create the heartbeat for the last updated footer text...
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Refreshes the footer every 5 seconds, starting 5 seconds in. This runs on the scheduler
        // thread, and setFooterText moves the view update onto the UI thread.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                updateFooter();
            }
        }, 5, 5, TimeUnit.SECONDS);

        // Apply the saved sort...
        applySortOrder(loadSortOrder());
        return contentView;
    }

    @Override
    public void destroyView() {
        EventBus.getInstance().unregister(this);
        // Stops the footer heartbeat. The scheduler is recreated only in createContent.
        scheduler.shutdown();
        scheduler = null;

        recyclerView = null;
        refreshLayout = null;
        noContentView = null;
        noFilteredContentView = null;
        noFilteredContentMessageView = null;
        sortMenu = null;
        footerView = null;
        unregisterListeners();
        super.destroyView();
    }

    @Override
    public String getTitle() {
        // A null set counts as zero assignments.
        int count = assignments == null ? 0 : assignments.size();
        return getHost().getActivity().getResources().getQuantityString(R.plurals.assignments_toolbar, count);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A menu id missing from the map gives a null comparator. That checks nothing and sorts
        // nothing, but still overwrites the saved order.
        applySortOrder(sortComparators.get(menuItem.getItemId()));
        scrollToTop();
        return true;
    }

    @Override
    public void onAssignmentClick(AssignmentSwipeableView view, Assignment data) {
        // Only assignments that have a worker are reported as selected.
        if (data.getWorker() != null && listener != null) {
            listener.onAssignmentSelected(data);
        }
    }

    @Override
    public void onAcknowledgeClick(AssignmentSwipeableView view, Assignment data) {
        // The swipe row is closed before the edit is committed.
        view.close();

        //Mark the assignment as read and commit the changes...
        data.commitRead(true, createUpdateCallback(getString(R.string.assignment_update_failure_acknowledge)));
    }

    @Override
    public void onActionClick(AssignmentSwipeableView view, Assignment data, Assignment.AssignmentStatus action) {
        view.close();
        // The status text doubles as the title of the error dialog.
        data.commitStatus(action, createUpdateCallback(TimeFormatter.formatAssignmentStatus(action)));
    }

    @Override
    public void onSwipe(SwipeableView view, boolean isOpen) {
        if(isOpen) {
            openSwipeableView = view;
        } else {
            openSwipeableView = null;
        }
    }

    /**
     * Handles an assignment deletion that occurred.
     */
    @Subscribe
    public void onGeoElementRemoved(GeoElementMessage message) {
        // Work on a copy. refreshAssignments diffs the new set against the live set, so removing
        // the item from the live set first would leave nothing to report as removed and no removal
        // animation would run.
        Set<Assignment> oldSet = new HashSet<>(assignments);

        // Remove the item that was deleted...
        Assignment removed = project.getModel().findItem(message.getElement());
        oldSet.remove(removed);
        refreshAssignments(oldSet, message.getMessage());
    }

    /**
     * Notifies of changes to the units preference.
     */
    @Subscribe
    public void onUnitPreferenceChanged(UnitsPreferenceChangeEvent event) {
        notifyDataChanged();
    }

    /**
     * Assigns the listener to events on the view.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Flag indicating if the title text should auto update.
     */
    public void setTitleUpdates(boolean enabled) {
        updateTitleEnabled = enabled;
    }

    /**
     * Sets the list of currently available assignments.
     */
    public void setAssignments(@NonNull final Collection<Assignment> assignments) {
        // The collection is copied, so later changes to the caller's collection don't reach this
        // list.
        this.assignments = new HashSet<>(assignments);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    refreshView();
                    recyclerView.setAssignments(AssignmentsListViewController.this.assignments);
                }
            }
        });
    }

    /**
     * Refreshes the view with the given assignments, using the removal notification for removed items.
     *
     * @param removed The new assignment set that should be used.
     */
    public void removeAssignments(final Set<Assignment> removed){
        final String title = getString(R.string.assignment_remove_list_item_notification);
        refreshAssignments(removed, title);
    }

    /**
     *  Refresh the assignments list view.
     *
     * @param assignments  The new assignment set that should be used.
     * @param title The notification text for removed items.
     */
    public void refreshAssignments(Set<Assignment> assignments, String title) {
        // setAssignments must have run first, because the diff below needs a current set.
        if (this.assignments == null) {
            throw new RuntimeException("Must call setAssignments() before calling refreshAssignments().");
        }

        // Both differences must be taken before the two calls below, because addAssignments and
        // notifyRemoved change this.assignments. For example, a current {A, B} and new {B, C} give
        // added {C} and removed {A}.
        final HashSet<Assignment> added   = new HashSet<>(Sets.difference(assignments, this.assignments));
        final HashSet<Assignment> removed = new HashSet<>(Sets.difference(this.assignments, assignments));

        addAssignments(added);
        notifyRemoved(removed, title);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Emptiness is checked on the UI thread, after the add and remove above have
                // already changed the set.
                if (AssignmentsListViewController.this.assignments.isEmpty()) {

                    // Wait for the list item removal animation so we don't remove the last item while it's animating...
                    DeviceUtils.postDelayed(RemovableView.REMOVE_ANIMATION_DURATION + 500, new Runnable() {
                        @Override
                        public void run() {
                            refreshView();
                        }
                    });
                } else {
                    refreshView();
                }
            }
        });
    }


    /**
     * Removes the items from the view if they exist.
     *
     * @param removed The assignments that were removed.
     */
    public void removeItems(final Set<Assignment> removed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.removeAssignments(removed);
                }
            }
        });
    }

    /**
     * Notifies that assignments was updated and should animate the list item.
     *
     * @param removed The removed edits.
     * @param title The notification title.
     */
    public void notifyRemoved(final Set<Assignment> removed, final String title) {
        // Clear the selection if it's been removed...
        if (removed.contains(getSelectedAssignment())) {
            setSelectedAssignment(null);
        }

        assignments.removeAll(removed);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.animateRemovals(removed, title);
                }
            }
        });
    }

    /**
     * Set the selected assignment.
     *
     * @param assignment The assignment that is selected
     */
    public void setSelectedAssignment(final Assignment assignment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.setSelectedAssignment(assignment);
                }
            }
        });
    }

    /**
     * Gets the selected assignment.
     */
    public Assignment getSelectedAssignment() {
        return recyclerView == null ? null : recyclerView.getSelectedAssignment();
    }

    @NonNull
    public AssignmentNote getFilter() {
        return this.project.getModel().getFilter();
    }

    /**
     * Sets whether or not the UI should show refreshing.
     */
    public void setRefreshing(final boolean refreshing) {
        DeviceUtils.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(refreshing);
                }
            }
        });
    }

    /**
     * Scrolls the view to the top.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.clearHighlights();
        }
    }

    /**
     * Ensures that the view is updated and ready for viewing the latest information.
     */
    public void refreshView() {
        // Clears the spinner, then syncs the empty views, title and footer with the current set.
        setRefreshing(false);
        updateEmptyState();
        updateTitle();
        updateFooter();
    }

    /**
     * Notifies the view when the new badge should be shown or hidden.
     */
    public void setNewBadge(Assignment assignment, boolean showBadge) {
        if (recyclerView != null) {
            recyclerView.setShowingNewBadge(assignment, showBadge);
        }
    }

    /**
     * Updates the items in the view if they exist, so each keeps its sorted place.
     */
    private void updateItems(final Set<Assignment> changed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.updateAssignments(changed);
                }
            }
        });
    }

    /**
     * Notifies the recycler view adapter that the data has changed.
     */
    public void notifyDataChanged() {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*
     *  Adds the assignments to the recycler view
     */
    private void addAssignments(final Set<Assignment> added) {
        assignments.addAll(added);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.addAssignments(added);
                }
            }
        });
    }

    // Updates the views based on the empty collection
    private void updateEmptyState() {
        if (assignments.isEmpty()) {
            showEmptyViews();
        } else {
            hideEmptyViews();
        }
    }

    // Hides the views for empty data
    private void hideEmptyViews() {
        if (noContentView != null) noContentView.setVisibility(View.GONE);
        if (noFilteredContentView != null) noFilteredContentView.setVisibility(View.GONE);
    }

    // Makes visible the views for empty data
    private void showEmptyViews() {
        // Show the no content message appropriate to the filter type.
        if(getFilter().getType() == AssignmentNote.NoteType.TODO) {
            noContentTitleView.setText(getActivity().getText(R.string.no_assignments_todo));
            noContentBodyView.setText(getActivity().getText(R.string.no_assignments_todo_message));
        }
        else {
            noContentTitleView.setText(getActivity().getText(R.string.no_assignments_completed));
            noContentBodyView.setText(getActivity().getText(R.string.no_assignments_completed_message));
        }

        if(noContentView != null) {
            // isBlank() picks which empty message shows: true shows the no-content view, and false
            // shows the no-filtered-content view.
            noContentView.setVisibility(getFilter().isBlank() ? View.VISIBLE : View.GONE);
        }

        if(noFilteredContentView != null) {
            noFilteredContentView.setVisibility(getFilter().isBlank() ? View.GONE : View.VISIBLE);
        }

        if(noFilteredContentMessageView != null) {
            // The filter text is placed into the format string, and the result is rendered as
            // HTML.
            String message = getFormattedString(R.string.assignment_list_no_filtered_content_message_format, getFilter().getText());
            noFilteredContentMessageView.setText(Html.fromHtml(message));
        }
    }

    // Sets up the toolbar based on its current state
    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }

        updateTitle();
        toolbar.inflateMenu(R.menu.assignment_results_menu);

        // Remove the map action if on a tablet...
        if (DeviceUtils.isTablet(getHost().getActivity())) {
            // The map action is dropped on tablets.
            toolbar.getMenu().removeItem(R.id.assignment_result_map);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.assignment_result_sort:
                        getSortMenu().show();
                        return true;
                    case R.id.assignment_result_map:
                        // The click counts as handled only when a listener exists.
                        if (listener != null) {
                            listener.onMapClicked();
                            return true;
                        }

                        return false;
                }

                return false;
            }
        });
    }

    // Updates the title based on the number of assignments
    private void updateTitle() {
        // Title updates can be turned off with setTitleUpdates.
        if(updateTitleEnabled) {
            Toolbar toolbar = getToolbar();
            if(toolbar != null) {
                toolbar.setTitle(getTitle());
            }
        }
    }

    // Get the popup menu that displays overflow options
    private PopupMenu getSortMenu() {
        // Built once and cached. It stays null while there is no toolbar, so later calls try
        // again.
        if (sortMenu != null) {
            return sortMenu;
        }

        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            sortMenu = new PopupMenu(toolbar.getContext(), toolbar.findViewById(R.id.assignment_result_sort),
                    Gravity.END);

            sortMenu.inflate(R.menu.assignment_sort_popup_menu);
            sortMenu.setOnMenuItemClickListener(this);
        }
        return sortMenu;
    }

    // Gets the header text for the number of assignments currently available
    private String getCountText() {
        int count = assignments.size();
        return getQuantityString(R.plurals.assignments_number, count, count);
    }

    // Gets the footer text for the last updated time
    private String getLastUpdatedText() {
        // Whole seconds since the model's last update. For example, 125 s gives 2 minutes, because
        // toMinutes truncates.
        int lastUpdateSeconds = (int)TimeUnit.MILLISECONDS.toSeconds(
                System.currentTimeMillis() - project.getModel().getPopulateTime());

        String time;
        if(lastUpdateSeconds >= 60) {
            int minutes = (int)TimeUnit.SECONDS.toMinutes(lastUpdateSeconds);
            time = getQuantityString(R.plurals.minutes_since_update, minutes, minutes);
        } else if(lastUpdateSeconds >= 30) {
            time = getString(R.string.updated_thirty_seconds);
        } else {
            time = getString(R.string.no_time_since_update);
        }

        return time;
    }

    // Sets the header and footer text for the list of assignments
    private void setFooterText(final String primaryText, final String secondaryText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolbarView != null) {
                    toolbarView.setPrimaryText(primaryText);
                    toolbarView.setSecondaryText(secondaryText);
                }
            }
        });
    }

    /*
     *  Updates the list view footer with the current information
     */
    private void updateFooter() {
        // While the filter has text, the secondary text is the filtered label instead of the
        // update time.
        if(!getFilter().isBlank()) {
            setFooterText(getCountText(), getString(R.string.filtered));
        } else {
            setFooterText(getCountText(), getLastUpdatedText());
        }
    }

    /*
     * Creates a new instance of the update callback to be used when committing changes
     */
    private FeatureItemTable.EditListener createUpdateCallback(final String title) {
        return new FeatureItemTable.EditListener() {
            @Override
            public void onSuccess(FeatureItem2 item) {
                //Do nothing...
            }

            @Override
            public void onError(Throwable error, final FeatureItemTable.EditListener.RecoveryChoice choice) {
                if (error instanceof AssignmentDeletedException) {
                    AssignmentDeletedException deleteError = (AssignmentDeletedException)error;
                    // The same runnable answers both the OK action and the dismissal of the
                    // snackbar.
                    Runnable postRunnable = DeleteErrorRunnable.create(choice, deleteError);
                    showDeleteError(deleteError, postRunnable, postRunnable);
                } else {
                    // For any other error the user chooses between retrying and skipping the edit.
                    ErrorDialogs.showSnackbar(getActivity(), title, recyclerView, new ErrorDialogs.ActionCallback() {
                        @Override
                        public void onRetry() {
                            choice.retry();
                        }

                        @Override
                        public void onSkip() {
                            choice.skip();
                        }
                    });
                }
            }
        };
    }

    // Shows an error dialog for delete commit failures
    private void showDeleteError(@NonNull AssignmentDeletedException error, Runnable postRunnable,
                                 final Runnable dismissRunnable) {

        // An indefinite snackbar stays until its action is pressed or it is dismissed. It is
        // anchored on the root view kept in footerView.
        Snackbar snackbar = Snackbar.make(footerView, error.getMessage(), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.eaf_ok, RunnableClickListener2.wrap(postRunnable));
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback() {
            @Override
            public void onDismissed(Object transientBottomBar, int event) {
                handleDismiss((Snackbar) transientBottomBar, event);
            }

            public void handleDismiss(Snackbar snackBar, int event) {
                if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                    dismissRunnable.run();
                }
            }
        });

        snackbar.show();
    }

    /*
     * Sets up a listener for changes to the list of assignments
     */
    private void registerListeners() {
        // Subscribe to changes on the project...
        this.project.addListListener(refreshListener);
        this.project.addFilterListener(filterListener);
        this.project.getWorkerStatuses().addPropertyListener("location", locationListener);
        this.project.addListener("priority", assignmentListener);
        this.project.addListener("location", assignmentListener);
        this.project.addListener("dueDate", assignmentListener);
        this.project.addListener("assignedDate", assignmentListener);
        this.project.addListener("type", assignmentListener);
        this.project.addListener("read", assignmentListener);
    }

    /*
     * Unregisters listeners
     */
    private void unregisterListeners() {
        this.project.removeListListener(refreshListener);
        this.project.removeFilterListener(filterListener);
        project.getWorkerStatuses().removePropertyListener("location", locationListener);
        this.project.removeListener("priority", assignmentListener);
        this.project.removeListener("location", assignmentListener);
        this.project.removeListener("dueDate", assignmentListener);
        this.project.removeListener("assignedDate", assignmentListener);
        this.project.removeListener("type", assignmentListener);
        this.project.removeListener("read", assignmentListener);
    }

    /*
     * Creates a new change listener that updates all items when the worker location changes
     */
    private PropertyChangeListener createRefreshListener() {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Updates every row whenever a worker location changes.
                updateItems(assignments);
            }
        };
    }

    /*
     * Creates a new instance of the assignment change listener
     */
    private PropertyChangeListener createAssignmentListener() {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                Assignment assignment = (Assignment)event.getSource();
                // Changes to assignments outside this list are ignored.
                if(assignments.contains(assignment)) {
                    updateItems(Collections.singleton(assignment));
                }
            }
        };
    }

    /*
     * Creates a new instance of the filter change listener
     */
    private PropertyChangeListener createFilterListener() {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // A filter change replaces the whole list without removal animations. Load
                // failures are logged and clear the refresh indicator.
                loadAssignments(new FutureCallback<Set<Assignment>>() {
                    @Override
                    public void onSuccess(Set<Assignment> result) {
                        toolbarView.setFilterText(getFilter().getText());
                        setAssignments(result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!(t instanceof CancellationException)) {
                            Log.e(TAG, "Unable to load assignments", t);
                            setRefreshing(false);
                        }
                    }
                });
            }
        };
    }

    /*
     * Creates a new instance of the list change listener
     */
    private PropertyChangeListener createChangeListener() {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // A list change diffs the reloaded set against the current one, so removed items
                // animate out. Load failures are logged and clear the refresh indicator.
                loadAssignments(new FutureCallback<Set<Assignment>>() {
                    @Override
                    public void onSuccess(Set<Assignment> result) {
                        removeAssignments(result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!(t instanceof CancellationException)) {
                            Log.e(TAG, "Unable to load assignments", t);
                            setRefreshing(false);
                        }
                    }
                });
            }
        };
    }

    /*
     * Load the latest assignments from the model
     */
    private void loadAssignments(FutureCallback<Set<Assignment>> callback) {
        // Cancel any pending loads...
        if (assignmentsFuture != null) {
            // Cancels the previous load, if any, before starting another.
            assignmentsFuture.cancel(true);
        }

        assignmentsFuture = project.getModel().queryAssignments(callback);
    }

    /*
     * Initialize the sort map based on the menu options...
     */
    private void initSortMap() {
        int count = 6;
        // A BiMap is used so that inverse() can map a comparator back to its menu id. Ids and
        // comparators must each be unique, because putting a value already bound to another key
        // throws IllegalArgumentException.
        sortComparators = HashBiMap.create(count);
        sortComparators.put(R.id.assignment_distance, AssignmentComparator.DISTANCE);
        sortComparators.put(R.id.assignment_priority, AssignmentComparator.PRIORITY);
        sortComparators.put(R.id.assignment_due_date, AssignmentComparator.DUE_DATE);
        sortComparators.put(R.id.assignment_date_assigned, AssignmentComparator.DATE_ASSIGNED);
        sortComparators.put(R.id.assignment_type, AssignmentComparator.TITLE);
        sortComparators.put(R.id.assignment_unread_read, AssignmentComparator.UNREAD_READ);
    }

    /*
     * Saves settings for the current sort...
     */
    private void saveSortOrder(AssignmentComparator comparator) {
        SharedPreferences prefs = getSortPreferences();
        if (prefs != null) {
            Gson gson = new Gson();
            // A null comparator is written as the JSON text "null", which loads back as null.
            String json = gson.toJson(comparator);
            prefs.edit().putString(getSortPreferenceKey(), json).apply();
        }
    }

    /*
     * Load the sort order from storage if needed...
     */
    private AssignmentComparator loadSortOrder() {
        SharedPreferences prefs = getSortPreferences();
        if (prefs == null) {
            return null;
        }

        String json = prefs.getString(getSortPreferenceKey(), null);
        if (json == null) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(json, AssignmentComparator.class);
        } catch (Throwable error) {
            Log.d(TAG, "Unable to deserialize saved comparator", error);
            return null;
        }
    }

    /*
     * Updates the UI to reflect the saved sort in settings
     */
    private void applySortOrder(AssignmentComparator comparator) {
        PopupMenu menu = getSortMenu();
        Menu popupMenu = menu == null ? null : menu.getMenu();
        // A comparator not in the map, including null, leaves the menu checks as they were.
        Map<AssignmentComparator, Integer> comparatorMap = sortComparators.inverse();
        if (popupMenu != null && comparatorMap.containsKey(comparator)) {
            popupMenu.findItem(comparatorMap.get(comparator)).setChecked(true);
        }

        if (comparator != null && recyclerView != null) {
            recyclerView.sortAssignments(comparator);
        }

        // Save the order for next time...
        saveSortOrder(comparator);
    }

    /*
     * Get the shared preferences key for storing the sort order between sessions
     */
    private String getSortPreferenceKey() {
        // One saved sort per project item, keyed as the prefix, the path separator, then the item
        // id.
        return "assignment_comparator_key" + File.separator + project.getItemId();
    }

    /*
     * Gets the appropriate sort preferences for the assignment view
     */
    private SharedPreferences getSortPreferences() {
        Activity activity = getActivity();
        // Without an activity there are no preferences, and both saving and loading are skipped.
        return activity == null ? null : activity.getSharedPreferences(
                "com.esri.workforce.viewcontrollers.assignments.list.AssignmentsListViewController",
                Context.MODE_PRIVATE);
    }
}
