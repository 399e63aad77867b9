package unnamed;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.portal.Portal;

/**
 * ItemInfo is a lightweight class for holding item information.
 */
public class ItemInfo {

	/**
	 * Constant representing a file size that hasn't been provided or determined.
	 */
	public static final int FILE_SIZE_UNKNOWN = -1;

	// Portal that hosts the item.
	private Portal mPortal;

	// Portal id of the item.
	private String mPortalItemId;

	// Full filepath including filename and extension.
	private String mFullFilepath;

	// Title
	private String mTitle;

	// Notification title
	private String mNotificationTitle;

	// Item extent
	private Envelope mExtent;

	// File size
	private long mFileSize;

	/**
	 * FILE_SIZE_UNKNOWN (-1) means no size was provided, so callers must check for it before using
	 * the value as a length.
	 */
	public long getFileSize() { return mFileSize; }

}
