/*
 * Binds one map row of a browse list. The constructor looks up each child view once and keeps it
 * in a final field, and callers then drive the row through the setters and the action methods.
 * Each action method sets the progress bar and the download, update and cancel buttons together
 * through showActions, so no earlier state survives a switch. Call reset before a recycled holder
 * is bound to another item; otherwise texts, listeners, progress, the sync indicator and the
 * actions keep the previous item's values.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.appframework.R;

/**
 * Holder of a map row (eaf_browse_map_recycler_item): its type, owner and size details, its sync
 * indicator, download progress and the one action button (download, update or cancel) that its
 * state shows.
 */
public class MapViewHolder extends BrowseViewHolder {

	private final ImageView mTypeIcon;
	private final ImageView mOwnerIcon;
	private final ImageView mSizeIcon;
	private final TextView mDateText;
	private final TextView mSizeText;
	private final ViewGroup mDetailsLayout;
	private final ViewGroup mInfoLayout;
	private final View mCurrentMarker;
	private final ProgressBar mSyncIndicator;
	private final ProgressBar mDownloadProgress;
	private final ImageView mDownloadButton;
	private final ImageView mUpdateButton;
	private final ImageView mCancelButton;
	/**
	 * Not final because it is set for each bound item and cleared by reset. While it is null, a
	 * tap on the details does nothing.
	 */
	private WebMapListener mWebMapListener;

	public MapViewHolder(View itemView) {
		super(itemView);
		// findViewById returns null for an id the inflated row lacks, so such a field would fail
		// on its first use rather than here.
		mTypeIcon = (ImageView) itemView.findViewById(R.id.eaf_browse_map_item_type_icon);
		mOwnerIcon = (ImageView) itemView.findViewById(R.id.eaf_browse_map_item_owner_icon);
		mSizeIcon = (ImageView) itemView.findViewById(R.id.eaf_browse_map_item_size_icon);
		mDateText = (TextView) itemView.findViewById(R.id.eaf_browse_map_item_date_textview);
		mSizeText = (TextView) itemView.findViewById(R.id.eaf_browse_map_item_size_textview);
		mDetailsLayout = (ViewGroup) itemView.findViewById(R.id.eaf_browse_map_item_details_layout);
		mInfoLayout = (ViewGroup) itemView.findViewById(R.id.eaf_browse_map_item_info_layout);
		mCurrentMarker = itemView.findViewById(R.id.eaf_browse_map_item_current_marker);
		mSyncIndicator = (ProgressBar) itemView.findViewById(R.id.eaf_browse_map_item_sync_indicator);
		mDownloadProgress = (ProgressBar) itemView.findViewById(R.id.eaf_browse_map_item_download_progressbar);
		mDownloadButton = (ImageView) itemView.findViewById(R.id.eaf_browse_map_item_download_button);
		mUpdateButton = (ImageView) itemView.findViewById(R.id.eaf_browse_map_item_update_button);
		mCancelButton = (ImageView) itemView.findViewById(R.id.eaf_browse_map_item_cancel_button);
		// A tap on a web map's details hands its item id to the web map listener, if one is set.
		mDetailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks run when the tap happens, not when the listener is attached. The tap
				// is ignored after reset has cleared the listener, or when the bound item is not a
				// NamedItem.
				if (mWebMapListener != null && mBrowseItem instanceof NamedItem) {
					mWebMapListener.onItemIdSelected(((NamedItem) mBrowseItem).getId());
				}
			}
		});
	}

	/**
	 * Returns the title view's id inside this row's layout. The next four overrides do the same
	 * for the thumbnail, progress layout, content layout and overflow view.
	 */
	@Override
	public int getTitleViewId() {
		return R.id.eaf_browse_map_item_title;
	}

	@Override
	public int getThumbnailViewId() {
		return R.id.eaf_browse_map_item_image;
	}

	@Override
	public int getProgressLayoutId() {
		return R.id.eaf_browse_map_item_progress_layout;
	}

	@Override
	public int getContentLayoutId() {
		return R.id.eaf_browse_map_item_content_layout;
	}

	@Override
	public int getOverflowViewId() {
		return R.id.eaf_browse_map_item_overflow_imageview;
	}

	public ImageView getTypeIcon() {
		return mTypeIcon;
	}

	public ImageView getOwnerIcon() {
		return mOwnerIcon;
	}

	public ImageView getSizeIcon() {
		return mSizeIcon;
	}

	public ImageView getDownloadButton() {
		return mDownloadButton;
	}

	public ImageView getUpdateButton() {
		return mUpdateButton;
	}

	public ImageView getCancelButton() {
		return mCancelButton;
	}

	/**
	 * Clears what a previous item left: texts, listeners, progress and every action.
	 */
	public void reset() {
		mDateText.setText(null);
		mSizeText.setText(null);
		mWebMapListener = null;
		// Passing null drops the click listener, so a recycled row cannot start the previous
		// item's download.
		setDownloadClickListener(null);
		setSyncClickListener(null);
		setProgress(0);
		hideSyncIndicator();
		// All four action views are hidden, so the row shows no action until one of the show
		// methods runs.
		showActions(View.GONE, View.GONE, View.GONE, View.GONE);
	}

	/**
	 * Shows or hides the mark of the current item; the row's content stays.
	 */
	public void setContentVisibility(int visibility) {
		mCurrentMarker.setVisibility(visibility);
	}

	public void setDetailsVisibility(int visibility) {
		mDetailsLayout.setVisibility(visibility);
	}

	public void setInfoVisibility(int visibility) {
		mInfoLayout.setVisibility(visibility);
	}

	public void setSizeVisibility(int visibility) {
		// The icon and the text are toggled together, so the size is never half shown.
		mSizeIcon.setVisibility(visibility);
		mSizeText.setVisibility(visibility);
	}

	public void setSyncVisibility(int visibility) {
		mSyncIndicator.setVisibility(visibility);
	}

	public void setDateText(String text) {
		mDateText.setText(text);
	}

	public void setSizeText(String text) {
		mSizeText.setText(text);
	}

	public void setDownloadClickListener(View.OnClickListener listener) {
		mDownloadButton.setOnClickListener(listener);
	}

	/**
	 * The sync indicator takes the sync taps.
	 */
	public void setSyncClickListener(View.OnClickListener listener) {
		mSyncIndicator.setOnClickListener(listener);
	}

	public void setWebMapListener(WebMapListener listener) {
		mWebMapListener = listener;
	}

	public void showSyncIndicator() {
		mSyncIndicator.setVisibility(View.VISIBLE);
	}

	public void hideSyncIndicator() {
		mSyncIndicator.setVisibility(View.GONE);
	}

	public void setProgress(int progress) {
		mDownloadProgress.setProgress(progress);
	}

	public void setProgress(long progress) {
		// Clamps before the cast, so a large count cannot wrap. For example, 3,000,000,000 becomes
		// 2,147,483,647 instead of a negative int. Negative values pass through unchanged.
		setProgress((int) Math.min(progress, Integer.MAX_VALUE));
	}

	/**
	 * A download in progress: the progress bar and the cancel button.
	 */
	public void showDownloadProgress() {
		// Shows the progress bar together with the cancel button, which is the only pairing among
		// the action states.
		showActions(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
	}

	/**
	 * Like the other refresh and update variants, this only repeats its show counterpart. It
	 * rebuilds the same visibilities and leaves the progress value unchanged.
	 */
	public void updateDownloadProgress() {
		showDownloadProgress();
	}

	/**
	 * Selected for download: the cancel button takes the selection back.
	 */
	public void showSelectedAction() {
		showActions(View.GONE, View.GONE, View.GONE, View.VISIBLE);
	}

	public void refreshSelectedAction() {
		showSelectedAction();
	}

	public void showUnselectedAction() {
		// Not selected: only the download button is offered.
		showActions(View.GONE, View.VISIBLE, View.GONE, View.GONE);
	}

	public void refreshUnselectedAction() {
		showUnselectedAction();
	}

	public void showUpdateAction() {
		// Only the update button is shown.
		showActions(View.GONE, View.GONE, View.VISIBLE, View.GONE);
	}

	public void refreshUpdateAction() {
		showUpdateAction();
	}

	/**
	 * The parameters are in the order progress bar, download, update, cancel. For example,
	 * showDownloadProgress passes VISIBLE, GONE, GONE, VISIBLE.
	 */
	private void showActions(int progress, int download, int update, int cancel) {
		mDownloadProgress.setVisibility(progress);
		mDownloadButton.setVisibility(download);
		mUpdateButton.setVisibility(update);
		mCancelButton.setVisibility(cancel);
	}
}
