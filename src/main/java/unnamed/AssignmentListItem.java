/*
 * Recycler list row for one assignment that binds it into an AssignmentListItemView and keeps its
 * checked, highlighted and selected state. Clicks and swipes from the view pass through wrappers.
 * The wrappers first update this item, by recording a click or the checked flag, then forward to
 * the optional ItemCallbacks given at construction. Equality and hash use only the assignment, so
 * items for equal assignments compare equal whatever their state.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.esri.workforce.R;
import com.esri.workforce.views.AssignmentListItemView;
import com.esri.workforce.views.AssignmentSwipeableView;
import com.esri.workforce.views.SwipeableView;

public class AssignmentListItem extends SelectableItem {
  private Assignment assignment;
  private boolean checked;
  /**
   * May be null; every forwarding call checks it first.
   */
  private final AssignmentSwipeableView.ItemCallbacks swipeListener;
  private boolean highlighted;

  public AssignmentListItem(Assignment assignment, AssignmentSwipeableView.ItemCallbacks listener) {
    this.assignment = assignment;
    this.swipeListener = listener;
    setSelectable(true);
  }

  public Assignment getAssignment() {
    return assignment;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  @Override public int getLayoutResId() {
    return R.layout.assignment_list_recycler_item;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(View view) {
    return new AssignmentViewHolder(view);
  }

  @Override public void bindViewHolder(RecyclerView.ViewHolder holder) {
    recordPosition(holder);
    holder.itemView.setSelected(isSelected());

    AssignmentListItemView listItemView = ((AssignmentViewHolder)holder).listItemView;

    // The checked flag goes with the assignment, so a recycled view shows this item's swipe state
    // rather than the last item's.
    listItemView.setAssignment(getAssignment(), isChecked());
    listItemView.setNewItemBarVisible(highlighted);

    // Also register the listener so we can react accordingly
    listItemView.setOnClickListener(createSwipeListener(holder));

    // Both listeners are set on every bind, replacing those of any item the recycled view showed
    // before, so events reach only the current item. The checked state is stored before
    // forwarding, so a later rebind shows the swipe.
    listItemView.setSwipeListener(new SwipeableView.SwipeListener() {
      @Override public void onSwipe(SwipeableView view, boolean isChecked) {
        setChecked(isChecked);
        if (swipeListener != null) {
          swipeListener.onSwipe(view, isChecked);
        }
      }
    });
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AssignmentListItem that = (AssignmentListItem) o;

    // Ignores checked and highlighted, matching hashCode below.
    return getAssignment().equals(that.getAssignment());
  }

  @Override public int hashCode() {
    return getAssignment().hashCode();
  }

  /**
   * Only the assignment click adds work of its own, calling notifyClick for this holder before
   * forwarding; the other events forward unchanged.
   */
  private AssignmentSwipeableView.ItemCallbacks createSwipeListener(final RecyclerView.ViewHolder holder) {
    return new AssignmentSwipeableView.ItemCallbacks() {
      @Override
      public void onAssignmentClick(AssignmentSwipeableView view, Assignment assignment) {
        notifyClick(holder);
        if (swipeListener != null) {
          swipeListener.onAssignmentClick(view, assignment);
        }
      }

      @Override public void onAcknowledgeClick(AssignmentSwipeableView view, Assignment assignment) {
        if (swipeListener != null) {
          swipeListener.onAcknowledgeClick(view, assignment);
        }
      }

      @Override
      public void onActionClick(AssignmentSwipeableView view, Assignment assignment,
                                Assignment.AssignmentStatus requestedStatus) {
        if (swipeListener != null) {
          swipeListener.onActionClick(view, assignment, requestedStatus);
        }
      }

      @Override public void onSwipe(SwipeableView view, boolean isChecked) {
        if (swipeListener != null) {
          swipeListener.onSwipe(view, isChecked);
        }
      }
    };
  }

  /**
   * The item view must be an AssignmentListItemView, or the constructor cast fails.
   */
  public class AssignmentViewHolder extends RecyclerView.ViewHolder {
    private AssignmentListItemView listItemView;

    public AssignmentViewHolder(View itemView) {
      super(itemView);
      this.listItemView = (AssignmentListItemView) itemView;
    }

    public AssignmentListItemView getListItemView() {
      return listItemView;
    }
  }
}
