/*
 * Drives the main workspace: signing in, the project list, opening a project and the navigation
 * drawer. startLoading either restores a saved account sign-in or shows the splash screen. A
 * successful sign-in builds the drawer and can load the project list, which in turn can reopen the
 * project saved under "browseItem" or open a single project. Opening a project builds the map
 * content and stores it as the top layer of contentController, with the project list as the bottom
 * layer. The lock guards currentProject and projectPending. loadCancelled makes finishLoading
 * notify the host only once. createView must run first, because it creates contentController and
 * registers on the event bus.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.appframework.exceptions.InvalidPortalUserException;
import com.esri.appframework.views.Toolbar;
import com.esri.appframework.views.ToolbarContainerView;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.workforce.R;
import com.esri.workforce.datasources.ProjectCreator;
import com.google.common.util.concurrent.FutureCallback;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class WorkspaceViewController extends MainAndDrawerViewController implements WebMapListener, SignInCallback,
        LoadableViewController {

    private static final String TAG = WorkspaceViewController.class.getSimpleName();

    private final Object lock = new Object();
    /**
     * Becomes true on the first finishLoading call and is never reset; isLoading reads this same
     * flag.
     */
    private AtomicBoolean loadCancelled = new AtomicBoolean(false);
    private WorkerMapModel currentProject;
    private BrowseItem currentBrowseItem;
    private LayeredViewController contentController;
    private LoadableViewController.LoadedCallback hostListener;

    private ProgressDialog progressDialog;

    private ContentListener contentListener;
    private StatusListener statusListener;
    private DialogStateManager drawer = new DialogStateManager();
    private AuthenticationChallengeHandler previousChallengeHandler;

    /**
     * Set by setProject and cleared by clearProjectPending; onSignedIn loads projects only while
     * it is true and no project is open.
     */
    private boolean projectPending;
    private StatusBarColorHelper statusBarStyler;

    public interface ContentListener {
        void onContent(BaseAssignmentController view);
    }

    public interface StatusListener {
        void onStatus(String status);
    }

    @Override
    public View createView(ViewGroup container, Bundle savedBundle) {
        View result = super.createView(container, savedBundle);

        // Installed globally before any sign-in, so authentication challenges raised later are
        // handled through this activity.
        AuthenticationChallengeHandler challengeHandler = new ChallengeHandler(getHost().getActivity(),
                getString(R.string.eaf_framework_client_id),
                this.getHost().getDependency(ChallengePresenter.class));
        AuthenticationManager.setAuthenticationChallengeHandler(challengeHandler);
        // Paired with the unregister call in destroyView; without it, onProjectDeleted would not
        // receive events.
        EventBus.getInstance().register(this);

        statusBarStyler = getHost().getDependency(StatusBarColorHelper.class);
        DependencyContainer.ContainerBuilder builder = new DependencyContainer.ContainerBuilder(getHost());
        builder.addDependency(new DrawerToggleHelper(getDrawerLayout()));
        // Replaces the host with a container that also supplies the DrawerToggleHelper, so later
        // getHost calls see that dependency.
        setHost(builder.build());
        contentController = new LayeredViewController();
        setMainContentViewController(contentController);
        return result;
    }

    @Override
    public void destroyView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        EventBus.getInstance().unregister(this);

        if (contentController != null) {
            contentController.destroyView();
            contentController = null;
        }

        super.destroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false once destroyView has cleared contentController.
        return contentController != null && contentController.onBackPressed();
    }

    @Override
    public void setMainContentViewController(ViewController mainContentViewController) {
        // Setting the same non-null controller again only logs a warning, so its view is not
        // rebuilt; null is passed through to the superclass.
        if (mainContentViewController != null && getMainContentViewController() == mainContentViewController) {
            Log.w(TAG, "setMainContent: view-controller is already the main content!");
        } else {
            super.setMainContentViewController(mainContentViewController);
        }
    }

    @Override
    public void startLoading() {
        // With no active account, the saved-key sign-in path runs; otherwise only the drawer is
        // built.
        if (!hasActiveAccount()) {
            signInIfNeeded();
        } else {
            setupDrawer();
        }
    }

    @Override
    public void setOnLoadedListener(LoadableViewController.LoadedCallback listener) {
        hostListener = listener;
    }

    @Override
    public void onSignedIn(@NonNull PortalAccount account) {
        Log.d(TAG, "Signed in successfully.");
        // Records the handler in force now, so signOut can put it back.
        previousChallengeHandler = AuthenticationManager.getAuthenticationChallengeHandler();
        Portal loader = account.getPortal();

        if (loader == null) {
            // A portal-less account is treated as a failed sign-in with an empty Throwable.
            onSignInError(account, new Throwable());
        } else {
            synchronized (lock) {
                AccountManager2.getInstance().setActiveAccount(account);
                // Save account information for future logins.
                saveActiveAccount(account);
                AccountManager2.getInstance().saveAccount(account);
                // A unit type is derived from the user only when none has been chosen yet, so an
                // existing choice is kept.
                if (!AppPreferences.hasUnitTypeSetting(getContext())) {
                    AppPreferences.setUnitType(getContext(), AppPreferences.getDefaultUnitType(account.getUser()));
                }
                setupDrawer();

                // setProject(null) before sign-in leaves projectPending true and no project, so
                // the list loads here once the account is active.
                if (projectPending && currentProject == null) {
                    loadProjects();
                }
            }
        }
    }

    private void loadProjects() {
        showStatus(getString(R.string.loading_projects));

        loadBrowseItems(new FutureCallback<WorkforceProjectsPortalLoader>() {
            @Override
            public void onSuccess(WorkforceProjectsPortalLoader portalLoader) {
                handleLoadedProjects(portalLoader);
            }

            public void handleLoadedProjects(WorkforceProjectsPortalLoader portalLoader) {
                // The load finishes asynchronously and the activity may be gone by then, so
                // nothing touches views in that case.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    Log.w(TAG, "Browse projects loaded, but activity null or destroyed");
                    return;
                }
                // Only takes effect when no project list exists yet; otherwise the list already
                // shown keeps its own loader.
                setProjectsContent(portalLoader);
                showAllProjects();
                if (portalLoader.isEmpty()) {
                    getProjectsController().updateEmptyState();
                }
                // A saved browse item takes priority; if it cannot be restored, its onError shows
                // the list and ends loading.
                String json = readPreference("browseItem", null);
                if (json != null) {
                    restoreBrowseItem(json);
                } else if (portalLoader.getSelectedIndex() == 1) {
                    currentBrowseItem = portalLoader.getItem(0);
                    openItem(currentBrowseItem);
                } else {
                    finishLoading();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                final Runnable fallback = new Runnable() {
                    @Override
                    public void run() {
                        finishLoading();
                        showAllProjects();
                    }
                };
                // Only timeouts offer a retry, which reruns the whole load; cancel and every other
                // error end loading and show the list.
                if (NetworkUtils.isTimeout(throwable)) {
                    DialogHelper.showConfirmDialog(getActivity(), R.string.eaf_operation_timeout_title,
                            R.string.eaf_operation_timeout_message, R.string.eaf_retry,
                            new Runnable() {
                                @Override
                                public void run() {
                                    loadProjects();
                                }
                            },
                            R.string.eaf_cancel, new Runnable() {
                                @Override
                                public void run() {
                                    fallback.run();
                                }
                            });
                } else {
                    fallback.run();
                }
            }
        });
    }

    private WorkforceProjectsPortalLoader createPortal() {
        Portal portal = AccountManager2.getInstance().getActiveAccount().getPortal();
        // Requires an active account, since getActiveAccount() is dereferenced directly.
        return new WorkforceProjectsPortalLoader(null, portal);
    }

    private void loadBrowseItems(final FutureCallback<WorkforceProjectsPortalLoader> callback) {
        final WorkforceProjectsPortalLoader portalLoader = createPortal();
        // The Boolean success value is not inspected; any success hands the loader on, and any
        // failure goes straight to the caller's onFailure.
        portalLoader.checkAvailability(new FutureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                onAvailable(result);
            }

            public void onAvailable(Boolean result) {
                callback.onSuccess(portalLoader);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void onSignInError(final PortalAccount account, @NonNull final Throwable error) {
        // Runs before the activity check, so the progress dialog is closed even when no dialog can
        // be shown.
        hideProgress();
        if (getActivity() != null) {
            // The timeout test uses the account's portal load error, not the error argument.
            if (account != null && NetworkUtils.isTimeout(account.getPortalLoadError())) {
                DialogHelper.showConfirmDialog(getActivity(), R.string.eaf_operation_timeout_title,
                        R.string.eaf_operation_timeout_message, R.string.eaf_retry,
                        new Runnable() {
                            @Override
                            public void run() {
                                // Retry signs the same account in again with this controller as
                                // its callback; cancel restarts the saved-key flow.
                                AccountManager2.getInstance().signInAccount(getContext(), account, WorkspaceViewController.this);
                            }
                        },
                        R.string.eaf_cancel, new Runnable() {
                            @Override
                            public void run() {
                                signInIfNeeded();
                            }
                        });
            } else {
                // Any other failure returns to the splash screen and ends loading before the error
                // dialog appears.
                resetToSplash();
                finishLoading();
                // This exception type shows its own localized message, and every other error shows
                // the generic sign-in message.
                if (error instanceof InvalidPortalUserException) {
                    DialogHelper.showAlertDialogText(getActivity(), getString(R.string.eaf_error), error.getLocalizedMessage(), null);
                } else {
                    if (error instanceof ArcGISRuntimeException) {
                        ArcGISRuntimeException arcGISRuntimeException = (ArcGISRuntimeException) error;
                        Log.d(TAG, "onSignInError: ArcGISRuntimeException: code: " + arcGISRuntimeException.getErrorCode() + " cause: " + arcGISRuntimeException.getCause());
                    }
                    DialogHelper.showAlertDialog(getActivity(), R.string.eaf_error, R.string.eaf_error_signing_in, null);
                }
            }
        }
    }

    @Override
    public void onItemIdSelected(String id) {
    }

    public void setProject(WorkerMapModel project) {
        synchronized (lock) {
            currentProject = project;
            // Marked pending even for null, so a later onSignedIn still loads projects while
            // nothing is open.
            projectPending = true;
            if (currentProject != null) {
                // A given project is shown at once, wrapped as a browse item built from its portal
                // item.
                showProjectContent(currentProject, new PortalItemBrowseItem(currentProject.getPortalItem()));
            } else if (hasActiveAccount()) {
                loadProjects();
            }
        }
    }

    public void clearProjectPending() {
        synchronized (lock) {
            projectPending = false;
        }
    }

    public void setContentListener(ContentListener listener) {
        contentListener = listener;
        // A listener set after content exists receives that content immediately, not only future
        // content.
        BaseAssignmentController content = getCurrentContent();
        if (content != null) {
            contentListener.onContent(content);
        }
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public void saveActiveAccount(PortalAccount account) {
        if (account == null) {
            // A null account removes the saved key, so the next signInIfNeeded takes the no-key
            // path.
            removePreference("keyActiveAccount");
        } else {
            String key = AccountManager2.getAccountKey(account);
            savePreference("keyActiveAccount", key);
        }
    }

    @Override
    public void onItemClicked(@NonNull BrowseItem item) {
        openItem(item);
    }

    @Override
    public void onOverflowClicked(@NonNull final BrowseItem item, @NonNull View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view, Gravity.END);
        popupMenu.inflate(R.menu.browse_item_overflow_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean ret = false;
                switch (menuItem.getItemId()) {
                    case R.id.open_project_browse_menu_item:
                        onItemClicked(item);
                        ret = true;
                        break;
                    case R.id.project_details_browse_menu_item:
                        // The details view needs the item as a NamedItem; the cast assumes every
                        // browse item here is one.
                        showProjectDetails(ItemInfo2.fromLocalItem((NamedItem) item), item);
                        ret = true;
                        break;
                }
                return ret;
            }
        });
        popupMenu.show();
    }

    public void showCurrentProject() {
        setMainContentViewController(contentController);

        if (!contentController.isTopVisible()) {
            contentController.showTop();
        }
    }

    public BaseAssignmentController getCurrentContent() {
        return (contentController == null) ? null : (BaseAssignmentController) contentController.getTopViewController();
    }

    @Subscribe
    public void onProjectDeleted(ProjectHolder item) {
        // Event-bus events may arrive on any thread, so the view work is posted to the UI thread.
        DeviceUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearCurrentProject();
                showAllProjects();
                getProjectsController().reloadData();
                DialogHelper.showAlertDialog(getActivity(), R.string.failed_loading_project, R.string.deleted_project_message, null);
            }
        });
    }

    private void restoreBrowseItem(@NonNull String value) {
        final BrowseItemRestorer.RestoreCallback callback = new BrowseItemRestorer.RestoreCallback() {
            @Override
            public void onRestored(BrowseItem item) {
                openItem(item);
            }

            @Override
            public void onError(Throwable error) {
                Log.d(TAG, "BrowseItem not recreated successfully");
                finishLoading();
                showAllProjects();
            }
        };

        // The returned future is not kept; the result arrives only through the callback.
        new BrowseItemRestorer().restore(value, getContext(), callback);
    }

    private void openItem(BrowseItem item) {
        // Every opened item must be a PortalItemBrowseItem; the cast assumes this.
        final PortalItemBrowseItem browseItem = (PortalItemBrowseItem) item;
        // Matching is by item id, so reopening the current project reuses the loaded model instead
        // of loading it again.
        if (isCurrentProject(browseItem)) {
            showProjectContent(currentProject, item);
        } else {
            cancelProjectWork();
            // Once loading has finished, a progress dialog is shown; during the initial load,
            // progress is reported through the status listener instead.
            if (isLoading()) {
                showProgress(R.string.loading, R.string.loading_project);
            } else {
                showStatus(getFormattedString(R.string.opening_project_format, new Object[]{item.getTitle()}));
            }
            loadPortalItem(browseItem);
        }
    }

    private void loadPortalItem(final PortalItemBrowseItem browseItem) {
        final PortalItem portalItem = browseItem.getPortalItem();
        ProjectCreator projectCreator = new ProjectCreator(portalItem);
        projectCreator.load(new ProjectCreator.Listener() {
            @Override
            public void onLoadSuccess(WorkerMapModel project) {
                showProjectContent(project, browseItem);
            }

            @Override
            public void onLoadError(ProjectCreator.LoadException error) {
                showLoadError(browseItem, error);
            }
        });
    }

    private void cancelProjectWork() {
        WorkerMapModel project = this.currentProject;
        if (project != null) { // stop any ongoing work
            // Marks the old project's worker as not working before another project replaces it.
            project.getWorkerStatuses().setStatus(WorkerItem.WorkerStatus.NOT_WORKING, null);
        }
    }

    private void signInIfNeeded() {
        PortalAccount account;
        // Accounts are loaded first so that findAccount can resolve the saved key.
        AccountManager2.getInstance().loadAccounts();
        String key = readPreference("keyActiveAccount", null);
        if (key == null) {
            String portalUrl = AppRestrictions.getPortalUrlRestriction(getContext());
            if (portalUrl != null) {
                // Without a saved key, a portal URL set through app restrictions triggers sign-in
                // to that portal; otherwise the splash screen is shown.
                signInWithPortal(portalUrl);
            } else {
                resetToSplash();
                finishLoading();
            }
        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            DialogHelper.showNoInternetDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    signInIfNeeded();
                }
            }, R.string.eaf_sign_out, new Runnable() {
                @Override
                public void run() {
                    // Removing the key and recursing takes the no-key branch, which acts as a
                    // sign-out.
                    removePreference("keyActiveAccount");
                    signInIfNeeded(); // this time without key, sign out
                }
            });
        } else {
            account = AccountManager2.getInstance().findAccount(key);
            // The key is removed before signing in, so a failed attempt leaves no saved key;
            // onSignedIn saves it again on success.
            removePreference("keyActiveAccount");
            showStatus(getFormattedString(R.string.eaf_signing_in_as, new Object[]{account.getUsername()}));
            AccountManager2.getInstance().signInAccount(getContext(), account, this);
        }
    }

    private void showStatus(String status) {
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
    }

    final void finishLoading() {
        // Only the first call can notify. The flag flips even when no listener is set, so a
        // listener set after that first call is never notified here.
        if (loadCancelled.compareAndSet(false, true) && hostListener != null) {
            hostListener.onLoaded();
            // Cleared after notifying, so the host listener is not held once loading has ended.
            hostListener = null;
        }
    }

    private void showProjectContent(final WorkerMapModel project, final BrowseItem browseItem) {
        // Nothing is changed when the activity is gone, including currentProject and the saved
        // preference.
        if (isActivityGone()) {
            return;
        }
        hideProgress();
        currentProject = project;
        currentBrowseItem = browseItem;
        // Persists the item as class name plus key for restoreBrowseItem on the next load; the
        // item must be a RestorableItem or the cast fails.
        savePreference("browseItem",
                new BrowseItemRestorer().encode((BrowseItemRestorer.RestorableItem) currentBrowseItem));

        final BaseAssignmentController contentToShow;
        // Tablets start on StateMapViewController and phones on MapPanelViewController, both built
        // from the same project.
        if (DeviceUtils.isTablet(getContext())) {
            // Load StateMapViewController as tablet's initial content.
            contentToShow = new StateMapViewController(currentProject);
        } else {
            // Load MapPanelViewController as phone's initial content.
            contentToShow = new MapPanelViewController(currentProject);
        }

        MapStateUtils.reportFailedLayers(getActivity(), currentProject.getMap());

        runOnUiThread(new Runnable() {
            public void run() {
                // Checked again because the activity can be gone by the time the posted task runs.
                if (isActivityGone()) {
                    return;
                }
                contentController.setTopViewController(contentToShow);
                // Rebuilding the drawer now adds the current-project entry, since currentProject
                // is already set.
                setupDrawer();

                getProjectsController().setCurrentBrowseItem(currentBrowseItem);
                showCurrentProject();
                finishLoading();

                ProjectManager projectController = new ProjectManager(currentProject);
                getPortalAccess().setProjectManager(projectController);
                // The content view listens to a new ProjectManager created for each shown project.
                getPortalAccess().getProjectManager().setListener(contentToShow);
            }
        });
    }

    private void showLoadError(final BrowseItem item, ProjectCreator.LoadException error) {
        // After the initial load, only the progress dialog is closed; during it, loading ends and
        // the list is shown so the user is not left on a blank screen.
        if (isLoading()) {
            hideProgress();
        } else {
            finishLoading();
            showAllProjects();
        }
        // A token-required error ends here with no dialog.
        if (error.getErrorType() == ProjectCreator.LoadException.ErrorType.TOKEN_REQUIRED) {
            return;
        }
        final String title = getString(R.string.failed_loading_project);
        final String message = error.getLocalizedMessage();
        String positive = getString(R.string.eaf_ok);
        String negative = null;
        DialogInterface.OnClickListener listener = null;
        // PROJECT_DELETED reloads the list on OK, and UNKNOWN or NO_INTERNET offer retry, which
        // reopens the item. Any other type gets a plain OK with no action.
        switch (error.getErrorType()) {
            case PROJECT_DELETED:
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getProjectsController().reloadData();
                    }
                };
                break;
            case UNKNOWN:
            case NO_INTERNET:
                negative = getString(R.string.eaf_cancel);
                positive = getString(R.string.eaf_retry);
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openItem(item); // try again
                    }
                };
                break;
        }
        final String pos = positive;
        final String neg = negative;
        final DialogInterface.OnClickListener onClick = listener;
        final Activity activity = getActivity();
        if (activity != null) {
            // The dialog is built on the calling thread but shown on the UI thread, and it cannot
            // be dismissed without pressing a button.
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(pos, onClick)
                    .setCancelable(false);
            if (neg != null) {
                builder.setNegativeButton(neg, null);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }
    }

    private void signOut() {
        cancelProjectWork();
        resetToSplash();
        // The old content stack is destroyed and replaced by an empty one; it becomes the main
        // content again the next time the project list or the current project is shown.
        contentController.destroyView();
        contentController = new LayeredViewController();
        currentBrowseItem = null;
        currentProject = null;
        getPortalAccess().setProjectManager(null);
        // remove the signed in user
        PortalAccount account = AccountManager2.getInstance().getActiveAccount();
        // Removes the stored account and its saved key, so the next startLoading does not sign it
        // back in.
        AccountManager2.getInstance().removeAccount(account);
        removePreference("keyActiveAccount");

        PreferenceUtils.clearSettings(getContext());
        removePreference("browseItem");

        // Restores the handler that onSignedIn recorded, then drops the reference.
        AuthenticationManager.setAuthenticationChallengeHandler(previousChallengeHandler);
        previousChallengeHandler = null;
    }

    /**
     * Each of these helpers does nothing without an activity: writes return false, and reads
     * return the default. Writes use apply, so they are saved asynchronously.
     */
    private boolean savePreference(String key, String value) {
        boolean result = false;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
            result = true;
        }
        return result;
    }

    private boolean removePreference(String key) {
        boolean result = false;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
            result = true;
        }
        return result;
    }


    private String readPreference(String key, String defaultValue) {
        String value = defaultValue;
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            value = preferences.getString(key, defaultValue);
        }
        return value;
    }

    private SharedPreferences getPreferences() {
        Activity activity = getActivity();
        // A fixed file name, so every instance of this controller reads and writes the same keys.
        return activity == null ? null : activity.getSharedPreferences(
                "com.esri.workforce.viewcontrollers.WorkforceViewController",
                Context.MODE_PRIVATE);
    }

    private boolean isLoading() {
        // Reads the flag that finishLoading sets, so it is true only once loading has finished.
        return loadCancelled.get();
    }

    private boolean hasActiveAccount() {
        return AccountManager2.getInstance().getActiveAccount() != null;
    }

    private void showSignInDialog() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            DialogHelper.showNoInternetDialog(getActivity(),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Retry checks the network again and loops until it is available or
                            // the user cancels, which does nothing.
                            showSignInDialog();
                        }
                    },
                    R.string.eaf_cancel,
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
            return;
        }
        if (statusBarStyler != null) {
            statusBarStyler.setStatusBarColorLight(getActivity(), ResourceUtils.getColor(
                    R.color.eaf_primary_dark), this);
        }
        NavigationController controller = new NavigationController();
        setMainContentViewController(controller);
        // Signs in with an empty portal URL, unlike signInWithPortal, which passes the restricted
        // portal's URL.
        new SignInController(controller, getActivity(),
                getString(R.string.eaf_framework_client_id),
                getString(R.string.eaf_default_oauth_url), "", this)
                .presentSignInDefault(false);
    }

    final void signInWithPortal(final String portalUrl) {
        // getActivity() is dereferenced here, so an activity must be attached when this is called.
        showStatus(getActivity().getString(R.string.eaf_loading_portal));
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // Retry runs this method again with the same URL; cancel returns to the splash screen
            // and ends loading.
            DialogHelper.showNoInternetDialog(getActivity(),
                    PortalSignInRunnable.create(this, portalUrl),
                    R.string.eaf_cancel,
                    ResetViewRunnable.create(this));
        } else {
            NavigationController controller = new NavigationController();
            final SignInController loader = new SignInController(controller, getActivity(),
                    getString(R.string.eaf_framework_client_id),
                    getString(R.string.eaf_default_oauth_url), portalUrl, this);
            // The handler keeps this same loader, so a retry after a sign-in error reuses its
            // settings.
            loader.setErrorHandler(LoadErrorCallback.create(this, loader));
            // The navigation controller built here is handed on, for onPortalSignedIn to show as
            // the main content.
            loader.signInToPortal(getHost(), DeferredCallRunnable.create(this, controller));
        }
    }

    static void retryPortalSignIn(WorkspaceViewController controller, SignInController loader) {
        // Unlike the first attempt, a retry shows a blocking progress dialog while the portal
        // loads.
        controller.showProgress(R.string.loading, R.string.eaf_loading_portal);
        loader.signInToPortal(controller.getHost(), PortalRetryCallback.create(controller));
    }

    static void ignoreRetryCancel() {}

    static void onPortalSignedIn(WorkspaceViewController controller, NavigationController navigationController) {
        // Loading ends before the sign-in navigation replaces the main content.
        controller.finishLoading();
        controller.setMainContentViewController(navigationController);
    }

    final void resetToSplash() {
        if (statusBarStyler != null) {
            statusBarStyler.setStatusBarColor(getActivity(), ResourceUtils.getColor(
                                R.color.splash_screen_status_bar), this);
        }
        // The drawer is locked while the splash screen shows, since no account or project is
        // available there.
        lockDrawer();
        setMainContentViewController(new StartViewController(R.layout.app_title_layout,
                Collections.emptyList(), false, new StartViewController.StartViewListener() {

            @Override
            public void onSignIn() {
                // Anonymous access is ignored, so the splash screen offers sign-in only.
                showSignInDialog();
            }

            @Override
            public void onAnonymousAccess() {
            }
        }));
    }

    private void showSettings() {
        NavigationController modalNavigationController = new NavigationController() {
            @Override
            protected void showCloseIcon(ToolbarContainerView toolbarContainerView) {
                Toolbar toolbar = toolbarContainerView.getToolbar();
                toolbar.setNavigationIcon(R.drawable.eaf_arrow_back_dark);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back arrow closes the settings dialog through the drawer's dialog
                        // state manager, not the navigation stack.
                        drawer.dismissDialog();
                    }
                });
            }
        };
        modalNavigationController.setHost(getHost());

        drawer.setup(null, new ViewControllerDialog.Builder(modalNavigationController)
                .setFullScreen(true)
                .setHasCloseButton(false)
                .showDialog());

        final SettingsViewController2 settingsController =
                new SettingsViewController2(modalNavigationController);
        // Posting runs this on a later pass of the UI message loop, after showDialog has returned.
        mDrawerContentFrame.post(new Runnable() {
            @Override
            public void run() {
                modalNavigationController.startWithController(settingsController);
            }
        });
    }

    private void showProjectDetails(ItemInfo2 item, final BrowseItem browseItem) {
        ProjectDetailsViewController projectDetailsViewController = createProjectDetailsController();
        projectDetailsViewController.setItemInfo(item);

        final ViewControllerDialog dialog = new ViewControllerDialog.Builder(projectDetailsViewController)
                .setFullScreen(true)
                .setHasCloseButton(true)
                .setCloseImageResource(R.drawable.eaf_arrow_back_dark)
                .build();
        drawer.setup(null, dialog);
        projectDetailsViewController.setOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Compares references, not ids; openItem still checks ids, so an equal item shows
                // the current project instead of loading it again.
                if (currentBrowseItem != browseItem) {
                    openItem(browseItem);
                } else {
                    // User has tapped the item for the current project's details.
                    showCurrentProject();
                }
            }
        });
        dialog.show();
    }

    private void showAllProjects() {
        setMainContentViewController(contentController);
        ensureProjectsLoaded();
        if (!contentController.isBottomVisible()) {
            contentController.showBottom();
        }
    }

    private void setProjectsContent(final ItemCollection itemCollection) {
        // The bottom layer is created only once; later calls, with whatever collection, leave the
        // existing list in place.
        if (contentController.getBottomViewController() == null) {
            ViewController bottom = createProjectsContent(itemCollection);
            contentController.setBottomViewController(bottom);
        }
    }

    private void ensureProjectsLoaded() {
        // Builds a new portal loader on every call, even when the list already exists, and needs
        // an active account for that.
        setProjectsContent(createPortal());
    }

    private ProjectBrowseViewController getProjectsController() {
        ensureProjectsLoaded();
        // Assumes the bottom layer is the ToolbarProviderViewController created by
        // createProjectsContent.
        return (ProjectBrowseViewController)
                ((ToolbarProviderViewController) contentController.getBottomViewController())
                        .getContentController();
    }

    private ViewController createProjectsContent(ItemCollection itemCollection) {
        final ProjectBrowseViewController projectBrowse = new ProjectBrowseViewController(
                getString(R.string.projects), itemCollection, this);
        return new ToolbarProviderViewController(projectBrowse);
    }

    private ProjectDetailsViewController createProjectDetailsController() {
        ProjectDetailsViewController projectDetailsViewController = new ProjectDetailsViewController();
        projectDetailsViewController.setHost(getHost());
        return projectDetailsViewController;
    }

    private void setupDrawer() {
        setNavigationMenu(R.menu.drawer_content_menu, createAccountDrawerItem(),
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        boolean result = true;
                        // The drawer closes before each action, so a screen opened by the action
                        // is not covered by it.
                        closeDrawer();
                        switch (menuItem.getItemId()) {
                            case R.id.current_project_item:
                                showCurrentProject();
                                break;
                            case R.id.all_projects_item:
                                showAllProjects();
                                break;
                            case R.id.settings_item:
                                showSettings();
                                break;
                            case R.id.learn_more_item:
                                openLearnMore();
                                break;
                            case R.id.sign_out_item:
                                signOut();
                                break;
                            default:
                                result = false;
                                break;
                        }
                        return result;
                    }
                });

        // The current-project entry is removed when no project is open and is otherwise filled in
        // with the project's title, menu and icon.
        if (currentProject == null) {
            mNavigationView.getMenu().removeItem(R.id.current_project_item);
        } else {
            showCurrentProjectItem();
        }
    }

    private void openLearnMore() {
        getActivity().startActivity(IntentFactory.createLearnMoreIntent(getContext()));
    }

    private void showCurrentProjectItem() {
        MenuItem item = mNavigationView.getMenu().findItem(R.id.current_project_item);
        item.setTitle(currentProject.getTitle());
        final MenuItem projectItem = item;
        // Add click listener for the project item's overflow button.
        item.getActionView().findViewById(R.id.overflow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getContext(),
                        projectItem.getActionView());
                popup.inflate(
                        R.menu.eaf_current_map_drawer_item_overflow);
                popup.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                closeDrawer();
                                // Details are built from the open project, not from a browse list
                                // entry.
                                showProjectDetails(ItemInfo2.fromContext(currentProject),
                                        currentBrowseItem);
                                return false;
                            }
                        });
                popup.show();
            }
        });

        // The icon arrives asynchronously; on failure the entry keeps its current icon.
        ThumbnailCache.getInstance().requestThumbnail(currentProject.getPortalItem(), new FutureCallbackAdapter<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                applyIcon(result);
            }

            public void applyIcon(Bitmap result) {
                projectItem.setIcon(new BitmapDrawable(getContext().getResources(), result));
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    private View createAccountDrawerItem() {
        View view = null;
        PortalAccount currentAccount = AccountManager2.getInstance().getActiveAccount();
        // Returns null when no account is active, so the drawer gets no account header then.
        if (currentAccount != null) {
            view = getHost().getLayoutInflater().inflate(R.layout.account_drawer_item, null);
            final ImageView accountImageView = (ImageView) view.findViewById(R.id.eaf_account_drawer_itemimage_view);
            currentAccount.fetchThumbnail(new FutureCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap result) {
                    applyImage(result);
                }

                public void applyImage(Bitmap result) {
                    // A null bitmap leaves the image unchanged, while a failure shows the default
                    // account icon.
                    if (result != null) {
                        accountImageView.setImageBitmap(result);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    accountImageView.setImageResource(R.drawable.eaf_account_circle_black);
                }
            });
            TextView headerText = (TextView) view.findViewById(R.id.eaf_account_drawer_item_header_text_view);
            headerText.setText(currentAccount.getFullname());
            TextView subtitle = (TextView) view.findViewById(R.id.eaf_account_drawer_item_subtitle_text_view);
            subtitle.setText(currentAccount.getUsername());
        }
        return view;
    }


    private ProjectManagerProvider getPortalAccess() {
        return getHost().getDependency(ProjectManagerProvider.class);
    }

    private void showProgress(@StringRes int titleResource, @StringRes int messageResource) {
        // One dialog is reused: a second call updates its text and reshows it if it was hidden.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getHost().getActivity(), getString(titleResource),
                    getString(messageResource));
        } else {
            progressDialog.setTitle(titleResource);
            progressDialog.setMessage(getString(messageResource));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Clears the project state the same way signOut does, but keeps the account signed in.
     */
    private void clearCurrentProject() {
        currentBrowseItem = null;
        currentProject = null;
        getPortalAccess().setProjectManager(null);
        removePreference("browseItem");
        if (mNavigationView != null) {
            mNavigationView.getMenu().removeItem(R.id.current_project_item);
        }
    }

    private boolean isCurrentProject(NamedItem item) {
        // Ids are compared, so two different browse items for the same portal item count as the
        // current project.
        return currentProject != null && currentProject.getItemId().equals(item.getId());
    }
}
