/*
 * Tells a grid layout that text header items span the full configured span count while every other
 * item takes one cell; a position outside the list, or a null list, falls back to one cell.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    protected List<RecyclerItem> mRecyclerItems;
    protected int mSpanSize;

    public GridSpanSizeLookup(@NonNull List<RecyclerItem> items, int spanSize)
    {
        mRecyclerItems = items;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position)
    {
        try
        {
            return mRecyclerItems.get(position) instanceof TextHeaderItem ? mSpanSize : 1;
        } catch (NullPointerException | IndexOutOfBoundsException ex)
        {
            return 1;
        }
    }
}
