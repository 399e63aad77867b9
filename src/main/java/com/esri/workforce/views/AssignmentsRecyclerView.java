/*
 * Vertical list of assignment rows backed by an AssignmentSectionAdapter, whose contents change
 * through an AssignmentListController created in setProject. Add, update and remove calls go
 * straight to the controller. animateRemovals first plays a dismiss animation on visible rows and
 * removes each assignment only when its animation ends or is cancelled, tracking these in
 * swipeAnimators. Badge, highlight and selection methods scan the adapter items by position and
 * notify the rows they touch. setProject must be called before any method that uses the
 * controller.
 */
package com.esri.workforce.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.esri.workforce.viewcontrollers.assignments.list.AssignmentComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Assignment;
import unnamed.AssignmentListController;
import unnamed.AssignmentListItem;
import unnamed.AssignmentSectionAdapter;
import unnamed.BaseItemAdapter;
import unnamed.WorkerMapModel;
import unnamed.RecyclerItem;

/**
 * This class harnesses {@link AssignmentSectionAdapter} to manage a list of {@link Assignment}s.
 * Assignments are added and removed via
 * {@link #addAssignments(Set)} and {@link #removeAssignments(Set)}
 */
public class AssignmentsRecyclerView extends RecyclerView
{
  private AssignmentListController assignmentAdapter;
  /**
   * Dismisses started by animateRemovalAt whose removal has not happened yet. The list is
   * copy-on-write so an entry can be removed while another loop iterates it.
   */
  private List<PendingRemoval> swipeAnimators = new CopyOnWriteArrayList<>();

  public interface AssignmentClickListener extends AssignmentSwipeableView.ItemCallbacks,
      SwipeableView.SwipeListener
  {
  }

  /**
   * Pairs a dismiss listener with its swipe view, so the listener can find its own entry by
   * identity and setAssignments can finish outstanding swipes.
   */
  static class PendingRemoval
  {
    private Animator.AnimatorListener listener;
    private AssignmentSwipeableView swipeView;

    public PendingRemoval(Animator.AnimatorListener listener, AssignmentSwipeableView swipeView)
    {
      this.listener = listener;
      this.swipeView = swipeView;
    }

    public Animator.AnimatorListener getListener()
    {
      return listener;
    }

    public AssignmentSwipeableView getSwipeView()
    {
      return swipeView;
    }
  }

  public AssignmentsRecyclerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    this.setLayoutManager(new LinearLayoutManager(context));
    // The adapter is set here, but the controller that fills it exists only after setProject.
    this.setAdapter(new AssignmentSectionAdapter());

    RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
    // Change animations are disabled so notifyItemChanged for badges and selection rebinds rows in
    // place instead of cross-fading them.
    if (itemAnimator instanceof SimpleItemAnimator)
    {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }
  }

  public AssignmentsRecyclerView(Context context)
  {
    // Delegates with null attributes and style 0, so construction always goes through the
    // three-argument constructor.
    this(context, null);
  }

  public AssignmentsRecyclerView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  /**
   * Set the list of assignments displayed in this view.
   */
  public void setAssignments(Collection<Assignment> assignments)
  {
    // Dispatch any outstanding swipe events
    for (PendingRemoval pendingRemoval : swipeAnimators)
    {
      // Each outstanding swipe view gets dispatchTopClick before the list is cleared. After
      // clearing, a late onAnimationEnd finds no matching entry and removes nothing from the new
      // list.
      pendingRemoval.getSwipeView().dispatchTopClick();
    }

    swipeAnimators.clear();
    assignmentAdapter.setAssignments(assignments);
  }

  public void addAssignments(Set<Assignment> assignments)
  {
    // Existing "New" badges are cleared only when at least one assignment is added; an empty set
    // leaves them as they are.
    if (!assignments.isEmpty())
    {
      // If new assignments have been added, clear any "New" badges
      clearNewBadges();
    }

    for (Assignment assignment : assignments)
    {
      assignmentAdapter.addAssignment(assignment);
    }
  }

  public void animateRemovals(Set<Assignment> assignments, String removalString)
  {
    for (Assignment assignment : assignments)
    {
      // Items are fetched again for each assignment because removing an off-screen row in
      // animateRemovalAt shifts positions. Only the first matching row is animated.
      List<RecyclerItem> list = getRecyclerItems();
      for (int i = 0; i < list.size(); i++)
      {
        if (list.get(i) instanceof AssignmentListItem && ((AssignmentListItem) list
            .get(i)).getAssignment().equals(assignment))
        {
          animateRemovalAt(removalString, i);
          break;
        }
      }
    }
  }

  public void updateAssignments(Set<Assignment> assignments)
  {
    for (Assignment assignment : assignments)
    {
      assignmentAdapter.updateAssignment(assignment);
    }
  }

  public void removeAssignments(Set<Assignment> assignments)
  {
    for (Assignment assignment : assignments)
    {
      assignmentAdapter.removeAssignment(assignment);
    }
  }

  public void clearHighlights()
  {
    // Unlike getRecyclerItems, this reads the adapter directly. It notifies a row only when its
    // checked flag actually changed.
    List<RecyclerItem> list = ((BaseItemAdapter) getAdapter()).getItems();
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i) instanceof AssignmentListItem)
      {
        AssignmentListItem item = (AssignmentListItem) list.get(i);
        boolean wasChecked = item.isChecked();
        item.setChecked(false);
        if (wasChecked != item.isChecked())
        {
          getAdapter().notifyItemChanged(i);
        }
      }
    }
  }

  public void clearNewBadges()
  {
    List<RecyclerItem> list = getRecyclerItems();
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i) instanceof AssignmentListItem)
      {
        AssignmentListItem item = (AssignmentListItem)list.get(i);
        // Only rows that had the flag set are notified, so calling this with nothing highlighted
        // rebinds no rows.
        if (item.isHighlighted())
        {
          item.setHighlighted(false);
          getAdapter().notifyItemChanged(i);
        }
      }
    }
  }

  public void setShowingNewBadge(Assignment assignment, boolean showingNewBadge)
  {
    List<RecyclerItem> list = getRecyclerItems();
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i) instanceof AssignmentListItem)
      {
        AssignmentListItem item = (AssignmentListItem)list.get(i);
        if (item.getAssignment().equals(assignment))
        {
          // Every row for this assignment is updated and notified, even when the flag already had
          // this value.
          item.setHighlighted(showingNewBadge);
          getAdapter().notifyItemChanged(i);
        }
      }
    }
  }

  public void setSelectedAssignment(Assignment assignment)
  {
    List<RecyclerItem> list = getRecyclerItems();
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i) instanceof AssignmentListItem)
      {
        AssignmentListItem item = (AssignmentListItem)list.get(i);
        if (item.getAssignment().equals(assignment))
        {
          item.setSelected(true);
          getAdapter().notifyItemChanged(i);
        }
        else if (item.isSelected())
        {
          item.setSelected(false);
          getAdapter().notifyItemChanged(i);
        }
      }
    }
  }

  public Assignment getSelectedAssignment() {
    List<RecyclerItem> list = getRecyclerItems();
    for (RecyclerItem each : list){
      if (each instanceof AssignmentListItem){
        AssignmentListItem item = (AssignmentListItem) each;
        // Returns the first selected row's assignment; the loop falls through to null when nothing
        // is selected.
        if (item.isSelected()){
          return item.getAssignment();
        }
      }
    }
    return null;
  }

  /**
   * A row with no view holder (off screen) is removed at once. A visible row is removed only after
   * its dismiss animation ends or is cancelled.
   */
  private void animateRemovalAt(String removalString, int pos)
  {
    RecyclerItem recyclerItem = getRecyclerItems().get(pos);

    if (recyclerItem instanceof AssignmentListItem)
    {
      final AssignmentListItem.AssignmentViewHolder viewHolder = (AssignmentListItem.AssignmentViewHolder) findViewHolderForAdapterPosition(
          pos);

      final Assignment assignment = ((AssignmentListItem) recyclerItem).getAssignment();

      // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
      // assignment is removed right away without animation.
      if (viewHolder == null)
      {
        this.assignmentAdapter.removeAssignment(assignment);
      }
      else
      {
        final AnimatorListenerAdapter listener = new AnimatorListenerAdapter()
        {
          @Override
          public void onAnimationEnd(final Animator animation)
          {
            final AnimatorListenerAdapter self = this;
            // Removal is posted so it runs after the animator's callback returns rather than
            // changing the adapter from inside it.
            post(new Runnable()
            {
              @Override
              public void run()
              {

                int i = 0;

                for (PendingRemoval item : swipeAnimators)

                {

                  // Entries are matched by listener identity, so only this dismiss's own entry
                  // triggers removal. If setAssignments has already cleared the list, nothing is
                  // removed.
                  if (item.getListener() == self) {

                      assignmentAdapter.removeAssignment(assignment);
                      // Removing by index while iterating is allowed here because the
                      // copy-on-write iterator walks a snapshot; the break stops after the one
                      // entry.
                      swipeAnimators.remove(i);
                      break;
                  }

                  i++;
                }
              }
            });

          }

          @Override
          public void onAnimationCancel(Animator animation)
          {
            // A cancelled dismiss is handled like a finished one, so the assignment is still
            // removed.
            onAnimationEnd(animation);
          }
        };

        AssignmentSwipeableView swipeView = viewHolder.getListItemView().getAssignmentSwipeView();

        // A row the user is already swiping gets no dismiss, no entry and no removal from this
        // call.
        if (!swipeView.isSwiping())
        {
          // The entry is added before dismiss starts so it already exists if the listener fires at
          // once.
          swipeAnimators.add(new PendingRemoval(listener, swipeView));
          swipeView.setRemovalString(removalString);
          swipeView.dismiss(listener);
        }
      }
    }

  }

  /**
   * Get the AssignmentListItems from the adapter. If the adapter is not set, it will return an
   * empty collection
   */
  private List<RecyclerItem> getRecyclerItems()
  {
    return getAdapter() == null ? new ArrayList<RecyclerItem>()
        : ((BaseItemAdapter) getAdapter()).getItems();
  }

  public void sortAssignments(AssignmentComparator comparator)
  {
    if (comparator != null)
    {
      // A null comparator leaves the current order; otherwise the whole list is rebound.
      assignmentAdapter.setComparator(comparator);
      getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Set the listener to be notified when an assignment is clicked
   */
  public void setOnClickListener(AssignmentClickListener listener)
  {
    // Click and swipe callbacks both go to the controller, so setProject must have run first.
    assignmentAdapter.setSwipeListener(listener);
  }

  public void setProject(WorkerMapModel project)
  {
    // Each call builds a new controller over the same adapter and resets the order to
    // AssignmentComparator.PRIORITY, replacing any comparator set through sortAssignments.
    this.assignmentAdapter = new AssignmentListController(project, (AssignmentSectionAdapter)getAdapter());
    this.assignmentAdapter.setComparator(AssignmentComparator.PRIORITY);
  }
}
