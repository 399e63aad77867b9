/*
 * Renders a NamedItem map row in a MapViewHolder. Icons are tinted once when the holder is
 * created; each bind then fills date, size and listeners according to the map type and picks an
 * action from the item's state. mActionState remembers the last action this renderer showed, so
 * the holder animates when the action changes and only refreshes when it stays the same. Download
 * and sync taps reach the listener only when it is a BrowseItemListenerAdapter, and web map
 * selection only when it is a WebMapListener. Sizes of portal-backed packages arrive after an
 * asynchronous load, guarded by isCurrentPosition.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import com.esri.appframework.R;
import com.esri.arcgisruntime.portal.PortalItem;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Binds {@link NamedItem} data to {@link MapViewHolder}
 */
public class MapRenderer extends BrowseItemRenderer<NamedItem> {

	/**
	 * Medium-length date format in the default locale, shared by every MapRenderer.
	 */
	private static final DateFormat sDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

	/**
	 * BrowseItemListener has no sync or download callback, so any other listener type silently
	 * ignores these taps.
	 */
	private View.OnClickListener mSyncClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mListener instanceof BrowseItemListenerAdapter) {
				((BrowseItemListenerAdapter) mListener).onSyncClicked((BrowseItem) mBrowseItem);
			}
		}
	};
	private View.OnClickListener mDownloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mListener instanceof BrowseItemListenerAdapter) {
				((BrowseItemListenerAdapter) mListener).onDownloadClicked((BrowseItem) mBrowseItem);
			}
		}
	};
	/**
	 * Null until an action is first shown. updateActionState compares against it to choose between
	 * the show and refresh calls on the holder.
	 */
	private ActionState mActionState;

	public MapRenderer(ItemCollection<NamedItem> dataSource,
			NamedItem item, BrowseItemListener listener) {

		super(dataSource, item, listener);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.eaf_browse_map_recycler_item;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view) {

		// Tinting happens once per holder rather than per bind, because the colours depend only on
		// resources and the accent colour.
		MapViewHolder holder = new MapViewHolder(view);

		Resources res = view.getResources();
		tintViews(holder.getTypeIcon(), res.getColor(R.color.eaf_black_54),
				res.getColor(R.color.eaf_black_12));
		tintViews(holder.getOwnerIcon(), res.getColor(R.color.eaf_black_54),
				res.getColor(R.color.eaf_black_12));
		tintViews(holder.getUpdateButton(), res.getColor(R.color.eaf_white),
				res.getColor(R.color.eaf_calcite_vibrant_red));
		tintViews(holder.getSizeIcon(), res.getColor(R.color.eaf_black_54),
				res.getColor(R.color.eaf_black_12));
		tintViews(holder.getDownloadButton(), res.getColor(R.color.eaf_white),
				DeviceUtils.getAccentColor(view.getContext()));
		tintViews(holder.getCancelButton(), res.getColor(R.color.eaf_white),
				DeviceUtils.getAccentColor(view.getContext()));

		return holder;
	}

	/**
	 * Colours the icon with color and the view's background with backgroundColor, both with
	 * SRC_ATOP so the shapes keep their alpha. Each tinted view must therefore have a background.
	 */
	private void tintViews(@NonNull ImageView imageView, @ColorInt int color,
			@ColorInt int backgroundColor) {
		imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		imageView.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
		//Update the name, state of item, etc.
		super.bindViewHolder(viewHolder);

		MapViewHolder holder = (MapViewHolder) viewHolder;

		// Runs before every per-item setter, so the calls below apply on top of the reset holder.
		holder.reset();

		//item can be null
		if (mBrowseItem != null && mBrowseItem.isCached()) {

			bindSyncClick(holder);
			bindTypeDetails(holder);
			updateActionState(holder);

			holder.setDownloadClickListener(mDownloadClickListener);

			// mIsCurrent comes from setCurrent; a row that is not current keeps its content hidden
			// even when the item is cached.
			if (mIsCurrent) {
				holder.setContentVisibility(View.VISIBLE);
			} else {
				holder.setContentVisibility(View.GONE);
			}
		} else {
			holder.setDownloadClickListener(null);
		}

	}

	/**
	 * Example: two binds while downloading. The first finds mActionState null, calls
	 * showDownloadProgress and stores DOWNLOADING; the second calls updateDownloadProgress.
	 * SYNCING items with DOWNLOAD capability, and states with no branch here, leave mActionState
	 * unchanged.
	 */
	private void updateActionState(MapViewHolder holder) {
		//Show the action matching the item state; the holder animates only when the action changes.
		NamedItem.State state = mBrowseItem.getState();
		if (state == NamedItem.State.DOWNLOADING && mBrowseItem instanceof ViewModelProvider) {
			DownloadInfo info = ((ViewModelProvider) mBrowseItem).getViewModel();
			// A missing view model shows 0 bytes of progress.
			holder.setProgress(info != null ? info.getBytesDownloaded() : 0);
			if (ActionState.DOWNLOADING != mActionState) {
				holder.showDownloadProgress();
			} else {
				holder.updateDownloadProgress();
			}
			mActionState = ActionState.DOWNLOADING;
			holder.setSyncClickListener(null);
			holder.setInfoVisibility(View.VISIBLE);
		} else if (state == NamedItem.State.SYNCING && mBrowseItem.getCapability() != NamedItem.Capability.DOWNLOAD) {
			// Only removes the sync tap; mActionState and the shown action stay as they were.
			holder.setSyncClickListener(null);
		} else if (state == NamedItem.State.UPDATE_AVAILABLE) {
			holder.getUpdateButton().setOnClickListener(mSyncClickListener);
			if (ActionState.UPDATE_AVAILABLE != mActionState) {
				holder.showUpdateAction();
			} else {
				holder.refreshUpdateAction();
			}
			mActionState = ActionState.UPDATE_AVAILABLE;

		} else if (state == NamedItem.State.IDLE) {

			if (mBrowseItem instanceof ViewModelProvider
					&& ((ViewModelProvider) mBrowseItem).getViewModel() != null) {
				// The indicator shows on the first bind, or when the row was already in SYNC.
				// Coming from another action, for example DOWNLOADING just finished, it is hidden
				// on this bind and shown on the next, because SYNC is stored below.
				if (mActionState == null || mActionState == ActionState.SYNC) {
					holder.showSyncIndicator();
				} else {
					holder.hideSyncIndicator();
				}

				holder.setProgress(0);
				mActionState = ActionState.SYNC;
			} else if (isSelectable()) {
				if (!isSelected()) {
					if (ActionState.UNSELECTED_FOR_DOWNLOAD != mActionState) {
						holder.showUnselectedAction();
					} else {
						holder.refreshUnselectedAction();
					}
					mActionState = ActionState.UNSELECTED_FOR_DOWNLOAD;

				} else {
					if (ActionState.SELECTED_FOR_DOWNLOAD != mActionState) {
						holder.showSelectedAction();
					} else {
						holder.refreshSelectedAction();
					}
					mActionState = ActionState.SELECTED_FOR_DOWNLOAD;
				}
			} else if (mBrowseItem.getCapability() == NamedItem.Capability.DOWNLOAD) {
				holder.setSyncVisibility(View.VISIBLE);
			}
		}
	}

	private void bindSyncClick(MapViewHolder holder) {
		// Cleared first so a recycled holder does not keep the previous item's sync listener when
		// this item lacks SYNC capability.
		holder.setSyncClickListener(null);
		if (mBrowseItem.getCapability() == NamedItem.Capability.SYNC) {
			holder.setSyncClickListener(mSyncClickListener);
		}
	}

	private void bindTypeDetails(MapViewHolder holder) {
		final NamedItem.MapType type = mBrowseItem.getType();
		// Map types other than these two get no date or size details from this renderer.
		if (type == NamedItem.MapType.WEBMAP) {
			bindWebMapDetails(holder);
		} else if (type == NamedItem.MapType.MOBILE_MAP_PACKAGE) {
			bindPackageDetails(holder);
		}
	}

	/*
	 * Map package size and last modified date
	 */
	private void bindPackageDetails(final MapViewHolder viewHolder) {
		final Context context = viewHolder.itemView.getContext();

		//set modified date
		final Calendar modified = mBrowseItem.getModified();

		if (modified != null) {
			viewHolder.setDateText(sDateFormat.format(modified.getTime()));
		}

		if (mBrowseItem.getSource() == NamedItem.Source.CLOUD) {

			// Cloud packages hide the info area, drop the update tap and blank the size until
			// bindSize fills it.
			viewHolder.setInfoVisibility(View.GONE);
			viewHolder.getUpdateButton().setOnClickListener(null);
			viewHolder.setDetailsVisibility(View.VISIBLE);
			viewHolder.setSizeText("");

			//this will set size text
			bindSize(context, mBrowseItem, viewHolder);

		} else if (mBrowseItem.getSource() == NamedItem.Source.DEVICE) {
			long size = mBrowseItem.getSize();

			// A size of zero or less counts as unknown; a positive byte count is turned into a
			// readable string such as megabytes by Formatter.
			if (size > 0) {
				viewHolder.setSizeText(Formatter.formatFileSize(context, size));
				viewHolder.setDetailsVisibility(View.VISIBLE);
			} else {
				//no size known, hide it
				viewHolder.setSizeVisibility(View.GONE);
				viewHolder.setDetailsVisibility(View.GONE);
			}
		}
	}

	/*
	 * Sets the map package size text. Where the size comes from a PortalItem, the item is
	 * loaded first and the text is set once loading is done.
	 */
	private void bindSize(final Context context, final NamedItem browseItem,
			final MapViewHolder viewHolder) {
		//a little glue to get the size from the PortalItem
		if ((browseItem instanceof OnlineMapPackage)
				|| (browseItem instanceof PortalItemBrowseItem)
				|| (browseItem instanceof DelegatingMapItem
				&& ((DelegatingMapItem) browseItem).getMode() == DelegatingMapItem.Mode.ONLINE)) {

			PortalItem temp;

			// These three branches mirror the condition above, so temp is always assigned from one
			// of the three item types.
			if (browseItem instanceof OnlineMapPackage) {

				temp = ((OnlineMapPackage) browseItem).getPortalItem();

			} else if (browseItem instanceof DelegatingMapItem) {

				temp = ((DelegatingMapItem) browseItem).getPortalItem();

			} else {

				temp = ((PortalItemBrowseItem) browseItem).getPortalItem();

			}

			final PortalItem portalItem = temp;
			// The listener reads getSize only after the portal item finishes loading. A holder
			// rebound in the meantime is left untouched.
			portalItem.addDoneLoadingListener(new Runnable() {
				@Override
				public void run() {
					//it might be we have since scrolled, so the view holder is no longer the same
					if (isCurrentPosition(viewHolder)) {
						viewHolder.setSizeText(Formatter.formatFileSize(context, browseItem.getSize
								()));
					}
				}
			});
			portalItem.loadAsync();
		} else {
			// Other item types already know their size, so the text is set at once.
			viewHolder.setSizeText(Formatter.formatFileSize(context, browseItem.getSize()));
		}
	}

	/*
	 * Web map last modified date and listener
	 */
	private void bindWebMapDetails(MapViewHolder viewHolder) {

		//set modified date
		final Calendar modified = mBrowseItem.getModified();

		if (modified != null) {
			viewHolder.setDateText(sDateFormat.format(modified.getTime()));
		}

		viewHolder.setDetailsVisibility(View.VISIBLE);

		// Web map selection is wired only when the listener also implements WebMapListener;
		// otherwise the holder's listener is left as reset set it.
		if (mListener instanceof WebMapListener) {
			viewHolder.setWebMapListener(((WebMapListener) mListener));
		}

		// Web maps show a date but never a size.
		viewHolder.setSizeText("");
		viewHolder.setSizeVisibility(View.GONE);
	}

	/**
	 * Base indicator of map state
	 */
	enum ActionState {
		//Normal synchronize action
		SYNC,
		//Update needed action
		UPDATE_AVAILABLE,
		//Currently downloading action
		DOWNLOADING,
		//Not selected for download
		UNSELECTED_FOR_DOWNLOAD,
		//Selected for download
		SELECTED_FOR_DOWNLOAD
	}
}
