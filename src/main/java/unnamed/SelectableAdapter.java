/*
 * Extends the base adapter with multi-selection. While selection mode is on, each bound row
 * reflects whether its item is in mSelectedItems, and a click toggles that membership. select and
 * deselect update the set, the row's activated state and, for SelectableItem2 items, their own
 * flag. They then report the position to an optional SelectionListener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A class that controls the selection of a particular adapter.
 */
public class SelectableAdapter extends BaseItemAdapter {

    private static final String TAG = SelectableAdapter.class.getSimpleName();

    /**
     * A different monitor from the base adapter's private lock, so list mutations and selection
     * changes do not exclude each other.
     */
    private final Object mLock = new Object();
    private boolean mSelectionModeActive;

    /**
     * HashSet membership relies on the items' equals and hashCode.
     */
    protected final Set<RecyclerItem> mSelectedItems = new HashSet<>();
    private SelectionListener mSelectionListener;

    public SelectableAdapter( @NonNull List<RecyclerItem> recyclerItems ) {
        super(recyclerItems);
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder viewHolder, final int position ) {
        super.onBindViewHolder(viewHolder, position);

        if (!isSelectionModeActive()) {
            // Rows are recycled, so the activated state must be cleared when selection mode is
            // off.
            viewHolder.itemView.setActivated(false);
            return;
        }

        // update the UI to reflect selection state
        viewHolder.itemView.setActivated(mSelectedItems.contains(mRecyclerItems.get(position)));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(position, viewHolder);
            }
        });

    }

    public boolean isSelectionModeActive() {
        return mSelectionModeActive;
    }

    protected void toggleSelection( int position, RecyclerView.ViewHolder holder ) {

        final RecyclerItem item = mRecyclerItems.get(position);
        synchronized (mLock) {
            if (!mSelectedItems.contains(item)) {
                select(item, holder, position);
            } else {
                deselect(item, holder, position);
            }
        }

        // Rebinds the row so onBindViewHolder reapplies the activated state from the set.
        notifyItemChanged(position);
    }

    protected void select( RecyclerItem item, RecyclerView.ViewHolder holder, int position ) {
        synchronized (mLock) {
            mSelectedItems.add(item);
            holder.itemView.setActivated(true);

            if (item instanceof SelectableItem2) {
                ((SelectableItem2)item).setSelected(true);
            }
        }

        // The listener runs outside the lock and receives the adapter position.
        if (mSelectionListener != null) {
            mSelectionListener.onItemSelected(position);
        }
    }

    protected void deselect( RecyclerItem item, RecyclerView.ViewHolder holder, int position ) {
        synchronized (mLock) {
            mSelectedItems.remove(item);
            holder.itemView.setActivated(false);

            if (item instanceof SelectableItem2) {
                ((SelectableItem2)item).setSelected(false);
            }
        }

        if (mSelectionListener != null) {
            mSelectionListener.onItemDeselected(position);
        }
    }

    public interface SelectionListener {
        void onItemSelected( int selectedItemPosition );

        void onItemDeselected( int deselectedItemPosition );
    }

}
