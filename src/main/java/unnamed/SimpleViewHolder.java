/*
 * Holds the image and text views of a simple row, looked up once at construction so that binding
 * only sets content.
 */
package unnamed;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.appframework.R;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    private ImageView mImageView;
    private TextView mTextView;

    public SimpleViewHolder( View itemView ) {
        super(itemView);
        // The layout must contain both IDs; a missing one leaves its field null.
        mImageView = (ImageView)itemView.findViewById(R.id.eaf_simple_recycler_item_imageview);
        mTextView = (TextView)itemView.findViewById(R.id.eaf_simple_recycler_item_textview);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageResource( @DrawableRes int imageRes ) {
        mImageView.setImageResource(imageRes);
    }

    public void setText( String text ) {
        mTextView.setText(text);
    }

}
