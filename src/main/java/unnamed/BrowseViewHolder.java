/*
 * Looks up a row's title, thumbnail, overflow button, progress layout and content layout once,
 * using view ids that each subclass supplies, and gives renderers setters for them. Every setter
 * except setItemClickListener skips a view that the layout lacks, so a row may omit any of these
 * five views. showProgress and showContent toggle the two layouts so that only one is visible when
 * both exist.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BrowseViewHolder extends RecyclerView.ViewHolder {

	protected TextView mTitleTextView;
	protected ImageView mThumbnailImageView;
	protected ImageView mOverflowButton;
	protected ViewGroup mProgressLayout;
	protected ViewGroup mContentLayout;
	protected BrowseItem mBrowseItem;

	/**
	 * The id getters run inside this superclass constructor before any subclass field is
	 * initialised, so they must return constants and not read subclass state.
	 */
	public BrowseViewHolder(View itemView) {
		super(itemView);
		mTitleTextView = (TextView) itemView.findViewById(getTitleViewId());
		mThumbnailImageView = (ImageView) itemView.findViewById(getThumbnailViewId());
		mProgressLayout = (ViewGroup) itemView.findViewById(getProgressLayoutId());
		mContentLayout = (ViewGroup) itemView.findViewById(getContentLayoutId());
		mOverflowButton = (ImageView) itemView.findViewById(getOverflowViewId());
	}

	@IdRes
	public abstract int getTitleViewId();

	@IdRes
	public abstract int getThumbnailViewId();

	@IdRes
	public abstract int getProgressLayoutId();

	@IdRes
	public abstract int getContentLayoutId();

	@IdRes
	public abstract int getOverflowViewId();

	public void setBrowseItem(BrowseItem browseItem) {
		mBrowseItem = browseItem;
	}

	/**
	 * No null check here, because a RecyclerView.ViewHolder cannot be built without an itemView;
	 * passing null removes the click handler from the whole row.
	 */
	public void setItemClickListener(View.OnClickListener listener) {
		itemView.setOnClickListener(listener);
	}

	public void setOverflowClickListener(View.OnClickListener listener) {
		if (mOverflowButton != null) {
			mOverflowButton.setOnClickListener(listener);
		}
	}

	public void setTitle(String title) {
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	public void setThumbnail(Bitmap bitmap) {
		if (mThumbnailImageView != null) {
			mThumbnailImageView.setImageBitmap(bitmap);
		}
	}

	public void setThumbnailDrawable(Drawable drawable) {
		if (mThumbnailImageView != null) {
			mThumbnailImageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Clears both the drawable and the bitmap slot; unbound rows use this, while bound rows show a
	 * placeholder drawable instead.
	 */
	public void clearThumbnail() {
		if (mThumbnailImageView != null) {
			mThumbnailImageView.setImageDrawable(null);
			mThumbnailImageView.setImageBitmap(null);
		}
	}

	/**
	 * Pair with showContent: progress visible and content gone. BrowseItemRenderer uses this for
	 * null or uncached items.
	 */
	public void showProgress() {
		if (mProgressLayout != null) {
			mProgressLayout.setVisibility(View.VISIBLE);
		}
		if (mContentLayout != null) {
			mContentLayout.setVisibility(View.GONE);
		}
	}

	public void showContent() {
		if (mProgressLayout != null) {
			mProgressLayout.setVisibility(View.GONE);
		}
		if (mContentLayout != null) {
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}

}
