package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class BrowseRecyclerAdapter extends SelectableAdapter
{
    private BrowseItemLoader mBrowseItemLoader;

    public BrowseRecyclerAdapter(@NonNull List<RecyclerItem> items, BrowseItemLoader browseItemLoader)
    {
        super(items);
        mBrowseItemLoader = browseItemLoader;
    }

    /**
     * Every bind of a BrowseItemRenderer asks the loader to load it, so a recycled row loads again
     * on rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        if (mRecyclerItems.get(position) instanceof BrowseItemRenderer)
        {
            mBrowseItemLoader.loadItem((BrowseItemRenderer)mRecyclerItems.get(position));
        }
    }

    public interface BrowseItemLoader
    {
        /**
         * Called when an item is bound in the RecyclerView so the listener
         * can start loading it.
         * @param browseItemRenderer that should start loading.
         */
        void loadItem(BrowseItemRenderer browseItemRenderer);
    }
}
