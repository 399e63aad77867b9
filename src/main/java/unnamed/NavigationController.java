/*
 * Keeps a stack of navigation entries, each pairing a child ViewController with its own inflated
 * toolbar container, and shows the top entry's content view and toolbar inside two view groups of
 * an inflated layout. Pushing builds a toolbar, gives the controller a DependencyContainer host
 * holding it and adds the entry's views; once any enter animation ends, it removes the previous
 * top views and frees the view of the entry beneath. Popping puts the next entry's views beneath
 * the leaving ones and detaches the popped entry once any exit animation ends. saveState writes
 * one bundle per entry keyed by stack index plus a count, and createView either reattaches
 * surviving entries or rebuilds them from that bundle. Every listener in the global list is told
 * of each change with the previous controller, the current controller and the stack size.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.esri.appframework.R;
import com.esri.appframework.views.ToolbarContainerView;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A controller consisting of a Toolbar, a content space and a FloatingActionButton. It implements navigation
 * between child ViewControllers kept on a stack.
 *
 * Each NavigationEntry pairs a ViewController's main view with the toolbar managed by this controller. Pushing
 * a new controller adds both views to their respective ViewGroups of the NavigationController.
 */
public class NavigationController extends BaseController implements Navigator {

  private static final String TAG = NavigationController.class.getSimpleName();
  /**
   * Bundle key for the stack size; each entry's own bundle is stored under its index as a string,
   * "0" being the bottom entry.
   */
  private static final String STATE_KEY_NAV_ENTRY_COUNT = "navEntryCount";
  /**
   * Both groups are null before createView and after destroyView; areViewsAttached checks them so
   * stack changes made in between skip all view work.
   */
  private ViewGroup mToolbarViewGroup;
  private ViewGroup mContentViewGroup;
  /**
   * Index 0 is the first pushed (root) entry, and peek is the entry on screen.
   */
  private Stack<NavigationEntry> mNavigationEntries = new Stack<>();
  private List<ItemMoveCallback> mGlobalNavigationListeners = new ArrayList<>();
  /**
   * When set and it accepts a class and key, it builds controllers during state restore instead of
   * reflection.
   */
  private ViewControllerRestorer mRestorer;

  /**
   * When true, the toolbar group stays GONE after entry views are added.
   */
  private boolean mSuppressToolbars;

  @LayoutRes
  private int mToolbarContainerViewResId = R.layout.eaf_toolbar_container_view;
  /**
   * Null leaves the root toolbar with no navigation icon.
   */
  @DrawableRes
  protected Integer mToolbarCloseIconResId;
  /**
   * Null falls back to the default white back arrow.
   */
  @DrawableRes
  protected Integer mToolbarBackIconResId;
  /**
   * Null keeps the toolbar's own overflow icon.
   */
  @DrawableRes
  protected Integer mToolbarOverflowIconResId;
  private FloatingActionButton mToolbarFab;

  @Override
  public View createView(ViewGroup parent, Bundle savedInstanceState) {
    // Not attached to the parent here; the caller adds the returned root view.
    View rootView = getHost().getLayoutInflater().inflate(getLayoutResId(), parent, false);

    mToolbarViewGroup = (ViewGroup) rootView.findViewById(getToolbarContainerResId());
    mContentViewGroup = (ViewGroup) rootView.findViewById(getContentResId());
    mToolbarFab = (FloatingActionButton) rootView.findViewById(R.id.eaf_navigation_view_controller_toolbar_fab);
    // A non-empty stack means the entries outlived their views (destroyView keeps the stack), so
    // they are only reattached to the new groups; otherwise the stack is rebuilt from the saved
    // bundle.
    if (!mNavigationEntries.empty()) {
      restoreViews(savedInstanceState);
    } else if (savedInstanceState != null) { // rebuild the stack from the serialized instance-state bundle
      restoreState(savedInstanceState);
    }

    return rootView;
  }

  @Override
  public void destroyView() {
    // Nulling the groups makes areViewsAttached false, so later push or pop calls change only the
    // stack until createView runs again.
    mContentViewGroup = null;
    mToolbarViewGroup = null;
    mToolbarFab = null;

    // Each entry destroys its controller's view; an entry whose view was already released only
    // logs.
    for (NavigationEntry entry : mNavigationEntries) {
      entry.detach();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (!mNavigationEntries.isEmpty()) {
      // Only the top controller is told, since covered entries have their views released when a
      // new entry is pushed over them.
      ViewController topController = mNavigationEntries.peek().getController();
      topController.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public Bundle saveState() {
    final Bundle moreState = super.saveState();

    // With an empty stack no count key is written, so hasSavedState later sees nothing to restore.
    if (!mNavigationEntries.empty()) {
      int navEntryCount = mNavigationEntries.size();
      moreState.putInt(STATE_KEY_NAV_ENTRY_COUNT, navEntryCount);
      for (int i = 0; i < navEntryCount; i++) {
        // Stack.get walks from the bottom, so restoring bundles "0", "1", … in order rebuilds the
        // same stack order.
        NavigationEntry entry = mNavigationEntries.get(i);
        // let the entry save whatever state it has to save
        Bundle entryState = entry.saveState();
        moreState.putBundle(String.valueOf(i), entryState);
      }
    }
    // we only save the current number of entries and all serialized descriptions of them. Each entry is saved in
    // its own bundle keyed by its stack index.

    return moreState;
  }

  @Override
  public boolean onBackPressed() {
    if (mNavigationEntries.empty()) {
      // False lets the host handle back itself, for example by closing the screen.
      return false;
    }
    NavigationEntry currentEntry = mNavigationEntries.peek();

    if (currentEntry != null) {
      ViewController currentController = currentEntry.getController();
      // The top controller gets the first chance to consume back.
      if (currentController.onBackPressed()) {
        return true;
      }
      // Otherwise the top entry is popped, but the root entry is never popped here.
      if (mNavigationEntries.size() > 1) {
        pop();
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean canBeRemoved() {
    if (mNavigationEntries.empty()) {
      return false;
    }

    NavigationEntry currentEntry = mNavigationEntries.peek();
    if (currentEntry != null) {
      ViewController currentController = currentEntry.getController();
      // Mirrors onBackPressed. When the top controller cannot be removed itself but more than one
      // entry exists, the top entry is popped and true is returned.
      if (currentController.canBeRemoved()) {
        return true;
      }
      if (mNavigationEntries.size() > 1) {
        pop();
        return true;
      }
    }

    return false;
  }

  @Override
  public int getStackSize() {
    return mNavigationEntries.size();
  }

  public boolean isToolbarsSuppressed() {
    return mSuppressToolbars;
  }

  public void setToolbarsSuppressed(boolean suppressToolbars) {
    this.mSuppressToolbars = suppressToolbars;
  }

  @Override
  public ViewController getCurrentController() {
    return mNavigationEntries.isEmpty() ? null : mNavigationEntries.peek().getController();
  }

  public Toolbar getToolbar() {
    // On an empty stack this is -1, which getEntry rejects, so null is returned.
    int topIndex = mNavigationEntries.size() - 1;

    return getToolbarAt(topIndex);
  }

  public Toolbar getToolbarAt(int index) {
    NavigationEntry entry = getEntry(index);
    return entry != null ? entry.getToolbarView().getToolbar() : null;
  }

  /**
   * Similar to the 'pushController(ViewController vc)'-method, this deletes ALL controllers on the stack and
   * puts the given controller on the stack. Afterwards only one controller is on the stack.
   *
   * @param vc The ViewController to start this NavigationController with. The current stack will be cleared before.
   * @see #pushController(ViewController)
   */
  public void startWithController(ViewController vc) {
    startWith(new NavigationRequest.NavigationRequestBuilder(vc).build());
  }

  /**
   * Similar to 'push(NavigationRequest request)' but all controllers currently residing in this controller will be
   * deleted before the given request will be applied
   *
   * @param request The NavigationRequest to start this nav controller with. The current stack will be cleared before.
   * @see #push(NavigationRequest)
   * @see #pushController(ViewController)
   */
  @Override
  public void startWith(final NavigationRequest request) {
    if (mNavigationEntries.isEmpty()) {
      push(request);
    } else {
      // The old top is kept so its views can be removed only after the new entry's views are in
      // place.
      final NavigationEntry topEntry = mNavigationEntries.peek();
      // Clearing first makes the new entry index 0, so configureTopToolbar gives it the close
      // icon. Only the old top controller gets destroyView in the callback.
      mNavigationEntries.removeAllElements();

      addRequestEntry(request);
      // Passing false means the new entry's enter animation plays when it has one, because
      // addEntryViews skips the animation only when the flag is true.
      addEntryViews(mNavigationEntries.peek(), false, new FutureCallback() {
        @Override public void onSuccess(Object result) {
          removeViews(topEntry.getView(), topEntry.getToolbarView());
          topEntry.getController().destroyView();
          // With only one entry, notifyNavigation leaves previous null.
          dispatchNavigationChanged();
        }

        @Override public void onFailure(Throwable t) {
          Log.e(TAG, "startWith: addNavigationEntryViews:onFailure: ");
        }
      });
    }
  }

  @Override
  public void pushController(ViewController vc) {
    NavigationRequest request = new NavigationRequest.NavigationRequestBuilder(vc).build();
    push(request);
  }

  @Override
  public void push(final NavigationRequest request) {
    // False makes addEntryViews play the entry's enter animation when one is set.
    pushRequest(request, false);
  }

  protected void pushRequest(final NavigationRequest request, boolean animated) {
    // The entry is pushed before views are built, so replaceTopViews finds it with peek.
    addRequestEntry(request);

    replaceTopViews(mNavigationEntries.peek(), animated);
  }

  /**
   * Pops the current controller
   */
  @Override
  public void pop() {
    if (canPop()) {
      // popEntry removes the entry from the stack first, so restoreEntryViews peeks the entry that
      // becomes visible.
      restoreEntryViews(popEntry(), true);
    }
  }

  /**
   * Pops the current controller without animation.
   */
  @Override
  public void popWithoutAnimation() {
    if (canPop()) {
      restoreEntryViews(popEntry(), false);
    }
  }

  /**
   * Returns whether a controller can be popped.
   *
   * @return Whether a controller can be popped.
   */
  public boolean canPop() {
    // The root entry always stays, so at least two entries are needed.
    return mNavigationEntries.size() > 1;
  }

  /**
   * Empties navigation item stack.
   */
  public void clear() {
    if (areViewsAttached()) {
      mToolbarViewGroup.removeAllViews();
      mContentViewGroup.removeAllViews();
    }

    if (!mNavigationEntries.empty()) {
      // Entries below the top are dropped without detach; when something was pushed over them with
      // views attached, their views were already released.
      mNavigationEntries.peek().detach();
    }

    mNavigationEntries.clear();

    // Listeners then receive null previous, null current and index 0.
    dispatchNavigationChanged();
  }

  public void setToolbarContainerViewResId(@LayoutRes int mToolbarContainerViewResId) {
    this.mToolbarContainerViewResId = mToolbarContainerViewResId;
  }

  public void setToolbarCloseIconResId(@DrawableRes Integer toolbarCloseIconResId) {
    this.mToolbarCloseIconResId = toolbarCloseIconResId;
  }

  public void setToolbarBackIconResId(@DrawableRes Integer toolbarBackIconResId) {
    this.mToolbarBackIconResId = toolbarBackIconResId;
  }

  public void setToolbarOverflowIconResId(@DrawableRes Integer toolbarOverflowIconResId) {
    this.mToolbarOverflowIconResId = toolbarOverflowIconResId;
  }

  protected int getLayoutResId() {
    return R.layout.eaf_navigation_view_controller;
  }

  protected int getToolbarContainerResId() {
    return R.id.eaf_navigation_toolbar_container;
  }

  protected int getContentResId() {
    return R.id.eaf_navigation_content;
  }

  protected int getToolbarBackIconResId() {
    if (mToolbarBackIconResId != null) {
      return mToolbarBackIconResId;
    }

    return R.drawable.eaf_arrow_back_white_24dp;
  }

  protected DependencyContainer createToolbarHandler(ToolbarContainerView toolbarView, ViewController viewController) {
    // The host handed to a child controller carries its toolbar container as a dependency;
    // NavigationEntry.attach reads the toolbar back from such a container.
    return createToolbarBuilder(toolbarView, viewController).build();
  }

  protected DependencyContainer.ContainerBuilder createToolbarBuilder(ToolbarContainerView toolbarView,
      ViewController viewController) {
    // A child without its own host inherits this controller's host.
    if (viewController == null || viewController.getHost() == null) {
      return new DependencyContainer.ContainerBuilder(getHost()).addDependency(toolbarView);
    }

    return new DependencyContainer.ContainerBuilder(viewController.getHost()).addDependency(toolbarView);
  }

  protected void configureTopToolbar(final ToolbarContainerView toolbarView) {
    // Called right after the push, so size - 1 is the new entry's index; 0 selects the close icon.
    configureToolbar(toolbarView, mNavigationEntries.size() - 1);
  }

  protected void configureToolbar(final ToolbarContainerView toolbarView, int atIndex) {
    // Every entry above the root gets a back arrow; the root gets the close icon or none.
    if (atIndex > 0) {
      showBackIcon(toolbarView);
    } else {
      showCloseIcon(toolbarView);
    }
  }

  protected void showCloseIcon(ToolbarContainerView toolbarView) {
    if (mToolbarCloseIconResId == null) {
      toolbarView.getToolbar().setNavigationIcon(null);
    } else {
      toolbarView.getToolbar().setNavigationIcon(mToolbarCloseIconResId);
    }
  }

  protected void showBackIcon(ToolbarContainerView toolbarView) {
    toolbarView.getToolbar().setNavigationIcon(getToolbarBackIconResId());
    // The back arrow goes through onBackPressed, so the top controller can still consume it before
    // a pop happens.
    toolbarView.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private NavigationEntry getEntry(int index) {
    // Out-of-range indexes, such as -1 on an empty stack, give null instead of throwing.
    return index < mNavigationEntries.size() && index >= 0 ? mNavigationEntries.get(index) : null;
  }

  private void addEntryViews(final NavigationEntry entry, boolean animated, final FutureCallback addedCallback) {
    // Without groups nothing is added and the callback never runs, so the entry stays on the stack
    // unshown until createView attaches the top entry.
    if (!areViewsAttached()) {
      return;
    }

    View view;

    try {
      // The controller's view is created lazily here; on failure it is logged, the callback is not
      // called and the entry stays on the stack.
      view = entry.getView();
    } catch (Exception e) {
      Log.e(TAG, "Unable to createView for " + entry.getController().getClass(), e);
      return;
    }

    final ToolbarContainerView toolbarContainer = entry.getToolbarView();

    // A view that still has a parent from an earlier attach would make addView throw, so it is
    // removed from its old parent first.
    detachFromParent(view);
    detachFromParent(toolbarContainer);

    mContentViewGroup.addView(view);
    mToolbarViewGroup.addView(toolbarContainer);
    // The toolbar group stays hidden until the entry is settled, then shows unless toolbars are
    // suppressed.
    mToolbarViewGroup.setVisibility(View.GONE);

    // Finishes at once when the flag is true or the entry has no enter animation (id 0 or below).
    // push passes false and animates, while pushRequest(request, true) does not.
    if (animated || !entry.hasEnterAnimation()) {
      if (!isToolbarsSuppressed()) {
        mToolbarViewGroup.setVisibility(View.VISIBLE);
      }
      if (addedCallback != null) {
        addedCallback.onSuccess(null);
      }
      return;
    }

    // The toolbar reappears and the callback fires only after the enter animation ends.
    runAnimation(entry.getAnimatorResIdIn(), view, new AnimatorListenerAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!isToolbarsSuppressed()) {
          mToolbarViewGroup.setVisibility(View.VISIBLE);
        }
        if (addedCallback != null) {
          addedCallback.onSuccess(null);
        }
      }
    });
  }

  private void replaceTopViews(final NavigationEntry entry, boolean animated) {
    // Captured before new views are added: the last children at this point are the outgoing top
    // views.
    final View currentViewToRemove = areViewsAttached() && mContentViewGroup.getChildCount() > 0 ?
        mContentViewGroup.getChildAt(mContentViewGroup.getChildCount() - 1) : null;
    final View currentToolbarToRemove = areViewsAttached() && mToolbarViewGroup.getChildCount() > 0 ?
        mToolbarViewGroup.getChildAt(mToolbarViewGroup.getChildCount() - 1) : null;

    addEntryViews(entry, animated, new FutureCallback() {
      @Override public void onSuccess(Object result) {
        removeViews(currentViewToRemove, currentToolbarToRemove);
        final int stackSize = mNavigationEntries.size();
        // The entry just covered saves its controller state into the entry and drops its view. A
        // later getView then recreates it from that state, and destroyView frees the old view now.
        if (stackSize > 1) { // recycle the entry below the new top entry
          NavigationEntry recycleEntry = mNavigationEntries.get(stackSize - 2);
          recycleEntry.saveControllerState();
          recycleEntry.releaseView();
          recycleEntry.getController().destroyView();
        }
        // Listeners get the covered controller as previous and the new top as current.
        dispatchNavigationChanged();
      }

      @Override public void onFailure(Throwable t) {
        mNavigationEntries.pop();
      }
    });
  }

  private void restoreEntryViews(final NavigationEntry entry, final boolean animate) {
    // The popped entry is already off the stack; an empty stack or missing groups leave nothing to
    // show.
    if (mNavigationEntries.empty() || !areViewsAttached()) {
      return;
    }

    final View toolbar = entry.getToolbarView();
    final View nextToolbar = mNavigationEntries.peek().getToolbarView();

    // getView may create the next entry's view here, using the state saved when it was covered.
    final View view = entry.getView();
    final View nextView = mNavigationEntries.peek().getView();

    detachFromParent(nextToolbar);
    detachFromParent(nextView);

    // Index 0 puts the revealed views beneath the leaving ones, so an exit animation plays on top
    // of them.
    mContentViewGroup.addView(nextView, 0);
    mToolbarViewGroup.addView(nextToolbar, 0);

    // No animation is requested or none is set (id 0 or below), so the views go at once.
    if (!animate || !entry.hasExitAnimation()) {
      removeViews(view, toolbar);

      entry.detach();
      // The popped controller is reported as previous and the new top as current.
      notifyNavigation(entry.getController());
      return;
    }

    // The leaving views are removed and the entry detached only after the exit animation ends.
    runAnimation(entry.getAnimatorResIdOut(), view, new AnimatorListenerAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        removeViews(view, toolbar);

        entry.detach();

        notifyNavigation(entry.getController());
      }
    });
  }

  private void removeViews(View contentView, View toolbarView) {
    // Either view may be null when replaceTopViews found no earlier children.
    if (contentView != null) {
      mContentViewGroup.removeView(contentView);
    }
    if (toolbarView != null) {
      mToolbarViewGroup.removeView(toolbarView);
    }
  }

  private void runAnimation(int animatorResId, View view, Animator.AnimatorListener listener) {
    // The animator resource is loaded with this controller's context and aimed at the given view;
    // completion work lives in the listener.
    Animator animator = AnimatorInflater.loadAnimator(getContext(), animatorResId);
    animator.setTarget(view);
    animator.addListener(listener);
    animator.start();

  }

  private void dispatchNavigationChanged() {
    // A null previous lets notifyNavigation look up the entry under the top.
    notifyNavigation((ViewController) null);
  }

  private void notifyNavigation(@Nullable ViewController previous) {
    // The stack size doubles as a 1-based position of the top entry; for example, 3 entries give
    // 3.
    int curIndex = mNavigationEntries.size();
    ViewController current = curIndex > 0 ? mNavigationEntries.peek().getController() : null;

    if (previous == null && curIndex > 1) {
      // For a top entry found at index 2 this yields 1, the entry just beneath it.
      int previousIndex = mNavigationEntries.indexOf(mNavigationEntries.peek()) - 1;
      previous = mNavigationEntries.get(previousIndex).getController();
    }

    dispatchNavigationEvent(previous, current, curIndex);
  }

  private void dispatchNavigationEvent(ViewController previous, ViewController current, int currentIndex) {
    // global listener
    if (mGlobalNavigationListeners != null) {
      // Each listener receives the same three values in list order.
      for (ItemMoveCallback listener : mGlobalNavigationListeners) {
        listener.onItemMoved(previous, current, currentIndex);
      }
    }
  }

  private void addRequestEntry(final NavigationRequest request) {
    final ViewController vc = request.getViewController();
    // A missing key is stored as an empty string.
    final String key = request.getKey() != null ? request.getKey() : "";
    final int animatorId = request.getAnimatorResIdIn();
    final int animatorOutId = request.getAnimatorResIdOut();
    final Bundle savedState = request.getSavedState();

    // Every entry gets its own toolbar container, so each screen keeps its own toolbar.
    final ToolbarContainerView toolbarView = createToolbarContainer();

    // The host is set before the entry exists, so the controller has it when getView later creates
    // its view.
    vc.setHost(createToolbarHandler(toolbarView, vc));
    // The content group is still null when pushed before createView; restoreViews then supplies it
    // through attach.
    pushEntry(new NavigationEntry(mContentViewGroup, key, vc, animatorId, animatorOutId, toolbarView, savedState), toolbarView);
  }

  private void restoreEntry(final Bundle entryState) {
    final ToolbarContainerView toolbarView = createToolbarContainer();
    // Class name and key come from the entry bundle. A failed instantiation returns null and that
    // entry is skipped, so the rebuilt stack can be shorter than the saved count.
    final ViewController vc = instantiateController(NavigationEntry.readControllerClassName(entryState), NavigationEntry.readControllerKey(entryState));
    if (vc != null) {
      vc.setHost(createToolbarHandler(toolbarView, vc));
      pushEntry(new NavigationEntry(mContentViewGroup, entryState, vc, toolbarView), toolbarView);
    }

  }

  private void pushEntry(NavigationEntry entry, final ToolbarContainerView toolbarView) {
    mNavigationEntries.push(entry);
    // Runs after the push so the entry's stack index is size - 1.
    configureTopToolbar(toolbarView);
  }

  private NavigationEntry popEntry() {
    NavigationEntry entry = mNavigationEntries.pop();

    if (areViewsAttached()) {
      // Removes the last toolbar child, which is the popped entry's toolbar when it is on screen.
      mToolbarViewGroup.removeViewAt(mToolbarViewGroup.getChildCount() - 1);
    }

    return entry;
  }

  private ToolbarContainerView createToolbarContainer() {
    ToolbarContainerView toolbarContainerView =
        (ToolbarContainerView) getHost().getLayoutInflater().inflate(getToolbarContainerLayoutResId(), mToolbarViewGroup, false);
    // Elevation set on any toolbar container is applied to the shared toolbar group, because that
    // group is what casts the shadow.
    toolbarContainerView.setElevationOwner(new Elevatable() {
      @Override
      public void setElevation(float elevation) {
        // An entry pushed before createView has no group yet.
        if (mToolbarViewGroup != null) {
          ViewCompat.setElevation(mToolbarViewGroup, elevation);
        }
      }

      @Override
      public float getElevation() {
        float result = 0f;
        if (mToolbarViewGroup == null) {
          Log.w(TAG, "toolbar view group is null");
        } else {
          result = ViewCompat.getElevation(mToolbarViewGroup);
        }
        return result;
      }
    });
    toolbarContainerView.setElevation(getContext().getResources().getDimension(R.dimen.eaf_toolbar_elevation));
    if (mToolbarOverflowIconResId != null) {
      // Applies the configured overflow icon to each new toolbar.
      toolbarContainerView.getToolbar().setOverflowIcon(getContext().getResources().getDrawable(mToolbarOverflowIconResId));
    }

    return toolbarContainerView;
  }

  @LayoutRes
  private int getToolbarContainerLayoutResId() {
    return mToolbarContainerViewResId;
  }

  private boolean areViewsAttached() {
    return mContentViewGroup != null && mToolbarViewGroup != null;
  }

  private void restoreState(final Bundle savedInstanceState) {
    // Without the count key the bundle holds no stack, so nothing is rebuilt.
    if (hasSavedState(savedInstanceState)) {
      int serializedNumberOfStackEntries = savedInstanceState.getInt(STATE_KEY_NAV_ENTRY_COUNT);

      for (int i = 0; i < serializedNumberOfStackEntries; i++) {
        String stackEntryKey = String.valueOf(i);
        // A missing index bundle is skipped rather than failing the restore.
        if (savedInstanceState.containsKey(stackEntryKey)) {
          Bundle entryStateBundle = savedInstanceState.getBundle(stackEntryKey);
          restoreEntry(entryStateBundle);
        }
      }
      // Only the top entry's views are put on screen; the others create views when revealed.
      attachTopEntry();
    }
  }

  /**
   * Instantiates the given controller class (for the given key, if it can be restored by the ViewControllerRestorer)
   */
  private ViewController instantiateController(@NonNull String controllerClassName, String controllerKey) {
    ViewController controller = null;
    try {
      // Reflection needs the class to be loadable; for the fallback path it also needs an
      // accessible no-arg constructor. Any exception is logged and null is returned.
      Class controllerClass = Class.forName(controllerClassName);

      // The restorer is asked first, so controllers it can rebuild get their constructor arguments
      // from it.
      if (mRestorer != null && mRestorer.canRestore(controllerClass, controllerKey)) {
        controller = mRestorer.restore(controllerClass, controllerKey);
      } else {
        controller = (ViewController) controllerClass.newInstance();
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return controller;
  }

  private boolean hasSavedState(Bundle savedInstanceState) {
    return savedInstanceState != null && savedInstanceState.containsKey(STATE_KEY_NAV_ENTRY_COUNT);
  }

  /**
   * Re-attaches every entry of the stack to a new host and toolbar, passing each controller its saved state,
   * and then puts the views of the top entry on the screen.
   */
  private void restoreViews(Bundle savedInstanceState) {

    // attach and restore the state of each entry
    for (int i = 0; i < mNavigationEntries.size(); i++) {
      NavigationEntry entry = mNavigationEntries.get(i);
      final ToolbarContainerView toolbarView = createToolbarContainer();
      final ViewController vc = entry.getController();
      final ViewController previous = (i - 1) >= 0 ? mNavigationEntries.get(i - 1).getController() : null;
      // Only the controller's part of each saved entry bundle is passed; with no bundle, every
      // entry gets null state.
      Bundle entryState = savedInstanceState != null ? NavigationEntry.readControllerState(
          savedInstanceState.getBundle(String.valueOf(i))) : null;

      // attach gives the entry a new host built around a fresh toolbar, the current content group
      // and its saved controller state.
      entry.attach(mContentViewGroup, createToolbarHandler(toolbarView, vc), entryState);
      configureToolbar(toolbarView, i);
      // Listeners hear one event per level, with i + 1 matching notifyNavigation's 1-based size
      // convention.
      dispatchNavigationEvent(previous, vc, i + 1);
    }
    attachTopEntry();
  }

  /**
   * attaches an entry and the *correct* toolbar to the screen
   */
  private void attachTopEntry() {
    if (!mNavigationEntries.empty()) {
      // Only the top entry's toolbar and content view are added; the views are first removed from
      // any earlier parent.
      NavigationEntry topEntry = mNavigationEntries.peek();
      ToolbarContainerView toolbarContainerView = topEntry.getToolbarView();
      View entryRootView = topEntry.getView();
      detachFromParent(toolbarContainerView);
      detachFromParent(entryRootView);
      mToolbarViewGroup.addView(toolbarContainerView);
      mContentViewGroup.addView(entryRootView);
    }
  }

  private void detachFromParent(@NonNull final View viewToDetach) {
    ViewParent parent = viewToDetach.getParent();
    //NOTE: this test is necessary e.g. for restored toolbars, since we not always know, which toolbar is on screen inside any given restored entry
    if (parent != null && parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(viewToDetach);
    }
  }

  /**
   * Holds information about all ViewControllers and their views that are part of the Navigation.
   */
  public static class NavigationEntry {

    /**
     * Keys of the per-entry bundle written by saveState and read by the second constructor and the
     * static readers.
     */
    protected static final String STATE_KEY_VC_CLASS_NAME = "vcClassName";
    protected static final String STATE_KEY_VC_KEY = "vcKey";
    protected static final String STATE_KEY_ANIMATOR_RES_ID_IN = "animatorResIdIn";
    protected static final String STATE_KEY_ANIMATOR_RES_ID_OUT = "animatorResIdOut";
    protected static final String STATE_KEY_VC_STATE = "vcState";
    private static final String UNSPECIFIED_KEY = "";
    /**
     * An id above zero means the animation plays; 0 or below disables it.
     */
    protected int mAnimatorResIdIn;
    protected int mAnimatorResIdOut;
    /**
     * Created lazily by getView; null after releaseView or detach.
     */
    protected View mView;
    protected ViewController mViewController;
    protected String mKey;
    protected ViewGroup mViewGroup;
    protected ToolbarContainerView mToolbarView;
    /**
     * Passed to the controller's createView; replaced by saveControllerState when the entry is
     * covered.
     */
    protected Bundle mSavedState;

    /**
     * Constructs a new NavigationEntry with the given parameters.
     *
     * @param group       parent of controller's main view, passed to instance on creation.
     * @param controller  ViewController representing the navigation entry's contents.
     * @param enterAnim   Resource id of a valid animator resource to animate the entry on entering.
     * @param exitAnim    Resource id of a valid animator resource to animate the entry on exiting.
     * @param toolbarView The root ToolbarContainerView that has already been inflated from the controller's Host.
     */
    public NavigationEntry(ViewGroup group, String aKey, ViewController controller, int enterAnim,
        int exitAnim, ToolbarContainerView toolbarView, Bundle savedState) {
      // The view is not created here; getView does it on first use.
      mKey = aKey;
      mViewController = controller;
      mAnimatorResIdIn = enterAnim;
      mAnimatorResIdOut = exitAnim;
      mViewGroup = group;
      mSavedState = savedState;
      mToolbarView = toolbarView;
    }

    public NavigationEntry(ViewGroup group, Bundle entryState, final ViewController vc, final ToolbarContainerView toolbarView) {
      // Rebuilds an entry from a saveState bundle. A missing animator key reads as 0, which
      // disables that animation; the class name is read separately by the caller.
      this(group, entryState.getString(STATE_KEY_VC_KEY), vc, entryState.getInt(STATE_KEY_ANIMATOR_RES_ID_IN),
          entryState.getInt(STATE_KEY_ANIMATOR_RES_ID_OUT), toolbarView, entryState.getBundle(STATE_KEY_VC_STATE));
    }

    public static String readControllerClassName(@NonNull final Bundle entryState) {
      return entryState.getString(STATE_KEY_VC_CLASS_NAME);
    }

    public static String readControllerKey(@NonNull final Bundle entryState) {
      return entryState.getString(STATE_KEY_VC_KEY);
    }

    public static Bundle readControllerState(@NonNull final Bundle entryState) {
      return entryState.getBundle(STATE_KEY_VC_STATE);
    }

    public ViewController getController() {
      return mViewController;
    }

    public int getAnimatorResIdIn() {
      return mAnimatorResIdIn;
    }

    public int getAnimatorResIdOut() {
      return mAnimatorResIdOut;
    }

    public View getView() {
      if (mView == null) {
        // Created once and cached, so later calls return the same view until it is released.
        mView = mViewController.createView(mViewGroup, mSavedState);
      }

      return mView;
    }

    public ToolbarContainerView getToolbarView() {
      return mToolbarView;
    }

    public boolean hasEnterAnimation() {
      return mAnimatorResIdIn > 0;
    }

    public boolean hasExitAnimation() {
      return mAnimatorResIdOut > 0;
    }

    /**
     * Captures fresh controller state from saveState, not the cached mSavedState.
     */
    public Bundle saveState() {
      Bundle bundle = new Bundle();

      bundle.putString(STATE_KEY_VC_KEY, mKey);
      bundle.putInt(STATE_KEY_ANIMATOR_RES_ID_IN, mAnimatorResIdIn);
      bundle.putInt(STATE_KEY_ANIMATOR_RES_ID_OUT, mAnimatorResIdOut);
      bundle.putString(STATE_KEY_VC_CLASS_NAME, mViewController.getClass().getName());
      bundle.putBundle(STATE_KEY_VC_STATE, mViewController.saveState());

      return bundle;
    }

    public void attach(ViewGroup group, DependencyContainer container, Bundle entryState) {
      // The container must hold a ToolbarContainerView, as the containers from
      // createToolbarHandler do.
      mToolbarView = container.getDependency(ToolbarContainerView.class);
      mViewController.setHost(container);
      mViewGroup = group;
      mSavedState = entryState;
    }

    public void saveControllerState() {
      // Must run before releaseView so that the next getView recreates the view from this state.
      mSavedState = mViewController.saveState();
    }

    public void releaseView() {
      // Only drops the reference; the caller destroys the controller's view separately.
      mView = null;
    }

    public void detach() {
      // With no view, nothing changes, and the group and toolbar references are kept.
      if (mView == null) {
        Log.d(TAG, "detach: entry already detached!");
      } else {
        mViewController.destroyView();
        mView = null;
        mViewGroup = null;
        mToolbarView = null;
      }
    }
  }
}
