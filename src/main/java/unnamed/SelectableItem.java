package unnamed;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A RecyclerItem that supports selection and as a result, will call through to set the
 * selected state on the RecyclerView.ViewHolder.
 */
public abstract class SelectableItem implements RecyclerItem, SelectableItem2 {
  private static final String TAG = SelectableItem.class.getSimpleName();
  private boolean mSelected;
  private boolean mSelectable;
  /**
   * -1 means the item has not been bound yet. isCurrentPosition throws until recordPosition has
   * run.
   */
  private int mViewHolderPosition = -1;

  /**
   * Copy-on-write lets listeners be added while notifyClick is iterating. Adding the same listener
   * twice makes it fire twice.
   */
  private final Collection<View.OnClickListener> mSelectableOnClickListeners =
      new CopyOnWriteArrayList<>();

  @Override
  public View createView(ViewGroup parent) {
    return LayoutInflater.from(parent.getContext())
        .inflate(getLayoutResId(), parent, false);
  }

  @Override
  public void bindViewHolder(final RecyclerView.ViewHolder viewHolder) {
    recordPosition(viewHolder);
    // ALWAYS call through to set the selection property on the view (due to recycling).
    viewHolder.itemView.setSelected(isSelected());
    // The check drops clicks from a holder that now shows a different adapter position.
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isCurrentPosition(viewHolder))
          SelectableItem.this.notifyClick(viewHolder);
      }
    });
  }

  @Override
  public int getViewType() {
    // use the layout resource id as the view type
    return getLayoutResId();
  }

  @Override
  public boolean isSelected() {
    // An item that is not selectable is never shown as selected, whatever setSelected was given.
    return mSelectable && mSelected;
  }

  @Override
  public void setSelected(boolean selected) {
    mSelected = selected;
  }

  public boolean isSelectable() {
    return mSelectable;
  }

  public void setSelectable(boolean selectable) {
    mSelectable = selectable;
  }

  @Override
  public void bindClickListener(RecyclerView.ViewHolder viewHolder, View.OnClickListener onClickListener) {
    // The viewHolder argument is ignored. The listener is kept for this item and fires for
    // whichever holder is clicked.
    mSelectableOnClickListeners.add(onClickListener);
  }

  protected void recordPosition(RecyclerView.ViewHolder viewHolder) {
    mViewHolderPosition = viewHolder.getAdapterPosition();
  }

  protected boolean isCurrentPosition(RecyclerView.ViewHolder viewHolder) {
    if (mViewHolderPosition == -1)
      throw new RuntimeException(getClass().getSimpleName() + " must call through to super.onBind() to use this method.");
    return mViewHolderPosition == viewHolder.getAdapterPosition();
  }

  /**
   * Subclasses that override this must call super, or the registered listeners are not notified.
   */
  @CallSuper
  public void notifyClick(RecyclerView.ViewHolder viewHolder) {
    for (View.OnClickListener listener : mSelectableOnClickListeners) {
      listener.onClick(viewHolder.itemView);
    }
  }

  /**
   * Returns the layout resource id of this item.
   *
   * @return Layout resource id.
   */
  public abstract int getLayoutResId();
}
