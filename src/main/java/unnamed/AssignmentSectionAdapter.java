/*
 * Presents nested sections to a RecyclerView as one flat run of items, computing counts and
 * positions from the nested lists on each call rather than storing a flat copy. Replacing the
 * sections also rebuilds the view-type item map.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AssignmentSectionAdapter extends BaseItemAdapter {
    private List<List<RecyclerItem>> sections = Collections.emptyList();

    @NonNull
    @Override
    public List<RecyclerItem> getItems() {
        List<RecyclerItem> itemList = new ArrayList<>();
        for (List<RecyclerItem> section : sections) {
            for (RecyclerItem item : section) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    @Override
    public int getItemCount() {
        int size=0;
        for (List<RecyclerItem> section : sections) {
            size += section.size();
        }
        return size;
    }


    @Override
    public RecyclerItem getItem(int position) {
        // Counts through the sections in order until the running index equals position. For
        // example, with [[a,b],[c]], position 2 gives c. Positions past the end, or negative ones,
        // return null.
        int i = 0;
        for (List<RecyclerItem> section : sections) {
            for (RecyclerItem item : section) {
                if (i==position) {
                    return item;
                } else {
                    i++;
                }
            }
        }
        return null;
    }


    public void setSections(List<List<RecyclerItem>> sections) {
        this.sections = sections;
        rebuildItemMap();
    }

    @Override
    protected void rebuildItemMap() {
        mRecyclerItemMap = new HashMap<>();
        for (List<RecyclerItem> section : sections) {
            for (RecyclerItem item : section) {
                // The map is keyed by view type, so a later item overwrites an earlier one of the
                // same type and each type keeps its last item.
                mRecyclerItemMap.put(item.getViewType(), item);
            }
        }
    }

}
