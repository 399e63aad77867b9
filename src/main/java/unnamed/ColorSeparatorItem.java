/*
 * Separator row whose background is filled with a colour resource given at construction.
 */
package unnamed;

import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.esri.appframework.R;

public class ColorSeparatorItem extends SelectableItem {

    private int mColorResource;

    public ColorSeparatorItem( @ColorRes int colorResource ) {
        this.mColorResource = colorResource;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.eaf_separator_recycler_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder( View view ) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough for a row
        // with nothing to cache.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder( RecyclerView.ViewHolder viewHolder ) {
        viewHolder.itemView.setBackgroundResource(mColorResource);
    }

}
