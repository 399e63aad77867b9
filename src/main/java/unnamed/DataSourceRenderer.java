package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.esri.appframework.R;

/**
 * Renderer to show the count of results of a {@link DataSource2}
 */

public class DataSourceRenderer extends BrowseItemRenderer<BrowseThumbnailSource> {

	//Held so it can be removed from the data source when we rebind.
	private ItemRangeListener mResultsHelperListener;

	/**
	 * The row shows the data source's selected index as its count.
	 */
	public DataSourceRenderer(ItemCollection<BrowseThumbnailSource> source,
			BrowseThumbnailSource dsItem,
			BrowseItemListener listener) {
		super(source, dsItem, listener);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.eaf_browse_datasource_recycler_item;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view) {
		return new DataSourceViewHolder(view);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {

		super.bindViewHolder(viewHolder);

		final DataSourceViewHolder holder = (DataSourceViewHolder) viewHolder;
		//item can be null
		if (mBrowseItem != null && mBrowseItem.isCached()) {

			final ItemCollection dataSourceToBind = mBrowseItem.getBrowseDataSource();
			holder.setCount(dataSourceToBind.getSelectedIndex() + "");

			// Removes the listener from the previous bind before adding a new one. Rebinding the
			// same data source therefore keeps a single listener.
			dataSourceToBind.removeListener(mResultsHelperListener);
			mResultsHelperListener = new ItemRangeListener() {
				@Override
				public void onRangeChanged(int i, int i1) {
					// Range changes can arrive after the holder was recycled for another row.
					if (isCurrentPosition(holder)) {
						holder.setCount(dataSourceToBind.getSelectedIndex() + "");
					}
				}
			};

			dataSourceToBind.addListener(mResultsHelperListener);

			holder.showContent();

		} else {
			//set to null to clear
			holder.setCount(null);
		}
	}

}
