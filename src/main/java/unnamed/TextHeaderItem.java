/*
 * Header row that shows a title in a layout given at construction, whose root view must be a
 * TextView for the title to appear. It also carries an arbitrary tag object for callers.
 */
package unnamed;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.esri.appframework.R;

public class TextHeaderItem extends SelectableItem {

    private static final String TAG = TextHeaderItem.class.getSimpleName();
    private int mLayoutResource = R.layout.eaf_header_adapter_item_view;

    private Object mTag;
    private String mTitle;

    public TextHeaderItem(String title, @LayoutRes int layoutResource) {
        this.mTitle = title;
        this.mLayoutResource = layoutResource;
    }

    @Override
    public int getLayoutResId() {
        return mLayoutResource;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder( View view ) {
        return new TextHeaderViewHolder(view);
    }

    @Override
    public void bindViewHolder( RecyclerView.ViewHolder viewHolder ) {
        super.bindViewHolder(viewHolder);

        // Only a TextView root gets the title; any other root is left as it is and a warning is
        // logged.
        if (viewHolder.itemView instanceof TextView) {
            ((TextView)viewHolder.itemView).setText(mTitle);
        } else {
            Log.w(TAG, "viewHolder.itemView not TextView, itemView: " + viewHolder.itemView);
        }
    }

    /**
     * Takes effect on the next bind; nothing here notifies the adapter.
     */
    public void setTitle( String title ) {
        this.mTitle = title;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * The tag is never used for display.
     */
    public void setTag( Object tag ) {
        this.mTag = tag;
    }

    /**
     * Holder with no cached views; binding works on itemView directly.
     */
    class TextHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextHeaderViewHolder( View itemView ) {
            super(itemView);
        }
    }

}
