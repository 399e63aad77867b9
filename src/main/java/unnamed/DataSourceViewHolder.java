/*
 * Row holder for a data source entry. It adds a count text and a circular progress bar to the base
 * views and supplies the layout ids the base constructor looks up. setCount switches between them,
 * showing the count text when a value is given and the spinner when it is null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.esri.appframework.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View holder for the DataSource.
 */
public class DataSourceViewHolder extends BrowseViewHolder {

	private TextView mCountTextView;
	private CircularProgressBar mCountProgressBar;

	public DataSourceViewHolder(View itemView) {
		super(itemView);
		mCountTextView = (TextView) itemView
				.findViewById(R.id.eaf_browse_datasource_item_count_textview);
		mCountProgressBar = (CircularProgressBar) itemView
				.findViewById(R.id.eaf_browse_datasource_item_count_progressbar);

	}

	@Override
	public int getTitleViewId() {
		return R.id.eaf_browse_datasource_item_title;
	}

	@Override
	public int getThumbnailViewId() {
		return R.id.eaf_browse_datasource_item_image;
	}

	@Override
	public int getProgressLayoutId() {
		return R.id.eaf_browse_datasource_item_progress_layout;
	}

	@Override
	public int getContentLayoutId() {
		return R.id.eaf_browse_datasource_item_content_layout;
	}

	@Override
	public int getOverflowViewId() {
		return R.id.eaf_browse_datasource_item_overflow_imageview;
	}

	/**
	 * Only the text view is null-checked, so any layout that has the text view must also have the
	 * progress bar. For example, setCount("3") shows "3" and hides the bar; setCount(null) clears
	 * the text and shows the bar.
	 */
	public void setCount(String count) {
		//Set text to null to show a progress bar instead.
		if (mCountTextView != null) {
			mCountTextView.setText(count);
			if (count != null) {
				mCountTextView.setVisibility(View.VISIBLE);
				mCountProgressBar.setVisibility(View.GONE);
			} else {
				mCountProgressBar.setVisibility(View.VISIBLE);
				mCountTextView.setVisibility(View.GONE);
			}
		}
	}
}
