/*
 * Binds one thumbnail-bearing item to a BrowseViewHolder in a RecyclerView row and routes row and
 * overflow clicks back to a BrowseItemListener. The renderer keeps the item, its collection, the
 * listener and the last holder it bound. bindViewHolder records that holder first, so the
 * placeholder and the later thumbnail callback can check through isCurrentPosition whether the
 * holder still shows this renderer. Subclasses override bindViewHolder, call super first, then
 * fill their own views. A null or uncached item gets a cleared row in progress state with no click
 * listeners.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.esri.appframework.R;
import com.google.common.util.concurrent.FutureCallback;

public abstract class BrowseItemRenderer<T extends Thumbnail> extends SelectableItem {

	protected ItemCollection<T> mParentDataSource;
	protected BrowseItemListener mListener;
	protected T mBrowseItem;
	private static final String TAG = BrowseItemRenderer.class.getSimpleName();
	protected BrowseViewHolder mViewHolder;
	protected boolean mIsCurrent;
	/**
	 * One callback is reused for every bind. A bitmap that arrives after the holder was rebound
	 * elsewhere is dropped, and a null bitmap leaves the placeholder showing.
	 */
	private FutureCallback<Bitmap> mLoadThumbnailListener = new FutureCallback<Bitmap>() {
		@Override
		public void onSuccess(Bitmap bitmap) {
			showThumbnail(bitmap);
		}

		public void showThumbnail(Bitmap bitmap) {

			if (bitmap == null) {
				return;
			}

			if (isCurrentPosition(mViewHolder)) {
				mViewHolder.setThumbnail(bitmap);
			}
		}

		@Override
		public void onFailure(Throwable e) {
			if (e != null) {
				Log.d(TAG, e.getMessage(), e);
			}
		}
	};
	/**
	 * Both click listeners read mBrowseItem when the click happens, so setBrowseItem changes the
	 * reported item without a rebind. The cast requires T to also be a BrowseItem.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (mListener != null) {
				mListener.onItemClicked((BrowseItem) mBrowseItem);
			}
		}
	};
	private View.OnClickListener mOverflowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mListener != null) {
				mListener.onOverflowClicked((BrowseItem) mBrowseItem, view);
			}
		}
	};

	public BrowseItemRenderer(ItemCollection<T> parent, T item,
			BrowseItemListener listener) {
		mParentDataSource = parent;
		mBrowseItem = item;
		mListener = listener;
	}

	public void setCurrent(boolean isCurrent) {
		mIsCurrent = isCurrent;
	}

	public boolean isCurrent() {
		return mIsCurrent;
	}

	public void setBrowseItem(T newItem) {
		mBrowseItem = newItem;
	}

	public T getBrowseItem() {
		return mBrowseItem;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {

		// Stored before super and before either branch so showPlaceholder and the thumbnail
		// callback test this holder and not a previous one.
		mViewHolder = (BrowseViewHolder) viewHolder;

		super.bindViewHolder(viewHolder);

		BrowseViewHolder holder = (BrowseViewHolder) viewHolder;

		//item can be null
		if (mBrowseItem != null && mBrowseItem.isCached()) {

			// Drawn before load so a recycled row does not keep showing the previous item's
			// thumbnail while the new one loads.
			showPlaceholder();

			holder.setBrowseItem((BrowseItem) mBrowseItem);
			holder.setTitle(mBrowseItem.getUrl());
			holder.setItemClickListener(mOnClickListener);
			holder.setOverflowClickListener(mOverflowClickListener);

			mBrowseItem.load(mLoadThumbnailListener);

			holder.showContent();

		} else {
			//set to null to clear
			holder.setTitle(null);
			holder.clearThumbnail();
			holder.showProgress();
			holder.setItemClickListener(null);
			holder.setOverflowClickListener(null);
		}
	}

	private void showPlaceholder() {
		if (isCurrentPosition(mViewHolder)) {
			mViewHolder.setThumbnailDrawable(mViewHolder.itemView.getContext().getResources()
					.getDrawable(R.drawable.eaf_map_placeholder));
		}
	}
}
