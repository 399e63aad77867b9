/*
 * Row showing a title and an optional image, bound through a SimpleViewHolder.
 */
package unnamed;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.esri.appframework.R;

public class SimpleItem extends SelectableItem {

    private int mImageResId;
    private String mTitle;

    public SimpleItem() {
        // Image ID 0 means no image.
        this(0, "");
    }

    public SimpleItem( String title ) {
        this(0, title);
    }

    public SimpleItem( @DrawableRes int imageResId, String title ) {
        this.mImageResId = imageResId;
        setTitle(title);
    }

    public void setTitle( String title ) {
        this.mTitle = title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.eaf_simple_recycler_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder( View view ) {
        return new SimpleViewHolder(view);
    }

    @Override
    public void bindViewHolder( RecyclerView.ViewHolder viewHolder ) {
        super.bindViewHolder(viewHolder);
        // Expects the holder type that createViewHolder produces.
        SimpleViewHolder holder = (SimpleViewHolder)viewHolder;
        holder.setText(mTitle);

        // Both branches set visibility because holders are recycled; GONE also removes the image's
        // space from the row.
        if (mImageResId != 0) {
            holder.getImageView().setVisibility(View.VISIBLE);
            holder.setImageResource(mImageResId);
        } else {
            holder.getImageView().setVisibility(View.GONE);
        }
    }

}
