/*
 * Backs a RecyclerView with a list of RecyclerItem rows plus a map from view type to a registered
 * item. Adding items appends them to the list and registers them in the map. onCreateViewHolder
 * then asks the mapped item for a view and holder, while binding goes to the item at the row's
 * position. List changes happen under one lock and are followed by the matching RecyclerView
 * notification. Items that implement SelectableItem2 get a click listener on bind that makes them
 * the single selected item.
 */
package unnamed;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BaseItemAdapter.class.getSimpleName();
    protected List<RecyclerItem> mRecyclerItems;
    /**
     * Keyed by view type; a later item with the same type replaces the earlier entry, so the most
     * recently mapped item creates views for that type.
     */
    protected Map<Integer, RecyclerItem> mRecyclerItemMap;

    private final Object mLock = new Object();

    public BaseItemAdapter( @NonNull List<RecyclerItem> recyclerItems ) {
        mRecyclerItems = new ArrayList<>();
        mRecyclerItemMap = new HashMap<>();

        // no need to use synchronized here since constructing is safe
        addItems(recyclerItems);
    }

    /**
     * Constructor if you are populating items yourself
     */
    public BaseItemAdapter() {
        this(Collections.<RecyclerItem>emptyList());
    }

    @Override
    public int getItemViewType( int position ) {
        return getItem(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // The item registered for this view type builds the view and holder, not the item at any
        // particular position; binding later goes to the positioned item.
        final RecyclerItem item = mRecyclerItemMap.get(viewType);
        final View view = item.createView(parent);
        return item.createViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder viewHolder, int position ) {
        final RecyclerItem recyclerItem = getItem(position);
        recyclerItem.bindViewHolder(viewHolder);

        // bind a click listener so that pressing the item selects it
        if (recyclerItem instanceof SelectableItem2) {
            ((SelectableItem2)recyclerItem).bindClickListener(viewHolder, new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            setSelectedItem(recyclerItem);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerItems.size();
    }

    @NonNull
    public List<RecyclerItem> getItems() {
        return Collections.unmodifiableList(mRecyclerItems);
    }

    public int size() {
        return mRecyclerItems.size();
    }

    /**
     * Returns null past the end instead of throwing; a negative index still reaches List.get and
     * throws.
     */
    public RecyclerItem getItem( @IntRange(from = 0) int index ) {
        if (index >= mRecyclerItems.size()) {
            return null;
        }

        return mRecyclerItems.get(index);
    }

    public void addItem( @NonNull final RecyclerItem item, @IntRange(from = 0) int position ) {
        synchronized (mLock) {
            mapItem(item);
            mRecyclerItems.add(position, item);
        }

        notifyItemInserted(position);
    }

    public void addItems( Collection<RecyclerItem> items ) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        // Example: with 3 rows and 2 new items, the range notification covers positions 3 and 4.
        int originalSize = mRecyclerItems.size();
        synchronized (mLock) {
            for (RecyclerItem item : items) {
                // Null entries are not mapped, since their view type can't be read.
                if (item != null) {
                    mapItem(item);
                }
            }
            mRecyclerItems.addAll(items);
        }

        notifyItemRangeInserted(originalSize, items.size());
    }

    public void removeItem( final RecyclerItem item ) {
        synchronized (mLock) {
            // indexOf gives -1 for an item not in the list, which removeItemAt ignores; taking the
            // same monitor again inside is allowed because Java locks are reentrant.
            removeItemAt(mRecyclerItems.indexOf(item));
        }
    }

    public void removeItemAt( final int position ) {
        synchronized (mLock) {
            if (position >= 0 && position < mRecyclerItems.size()) {
                mRecyclerItems.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public int indexOf( RecyclerItem item ) {
        return mRecyclerItems.indexOf(item);
    }

    /**
     * Identity, not equals, picks the target. The target row and each previously selected row are
     * notified, so an item not in the list just deselects all the others.
     */
    public void setSelectedItem( @NonNull RecyclerItem item ) {
        // select the given item and deselect every other selected item
        synchronized (mLock) {
            final int size = size();
            for (int i = 0; i < size; i++) {
                final RecyclerItem recyclerItem = getItem(i);
                if (recyclerItem instanceof SelectableItem2) {
                    SelectableItem2 selectableItem = (SelectableItem2)recyclerItem;
                    if (recyclerItem == item) {
                        selectableItem.setSelected(true);
                        notifyItemChanged(i);
                    } else if (selectableItem.isSelected()) {
                        selectableItem.setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Replaces the map with a fresh one built from the current list, so types no longer present
     * are dropped.
     */
    protected void rebuildItemMap() {
        mRecyclerItemMap = new HashMap<>();

        for (RecyclerItem item : mRecyclerItems) {
            mapItem(item);
        }
    }

    protected void mapItem( @NonNull RecyclerItem item ) {
        mRecyclerItemMap.put(item.getViewType(), item);
    }

}
