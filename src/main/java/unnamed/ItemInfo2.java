/*
 * Presents either a portal item or a local map item through one read-only view, so callers can get
 * a title, description, snippet, creation time and thumbnail without knowing the source. Each
 * factory sets exactly one of the two fields. Every getter checks the portal item first, then the
 * local item, and returns null when neither is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Calendar;

public class ItemInfo2 {

	private PortalItem portalItem;
	private MapItem localItem;

	public static ItemInfo2 fromContext(@NonNull WorkerMapModel context) {
		return new ItemInfo2(context.getPortalItem());
	}

	public static ItemInfo2 fromLocalItem(@NonNull MapItem localItem) {
		return new ItemInfo2(localItem);
	}

	protected ItemInfo2(PortalItem portalItem) {
		this.portalItem = portalItem;
	}
	protected ItemInfo2(MapItem localItem) {
		this.localItem = localItem;
	}

	/**
	 * Portal thumbnails go through the shared cache with the callback adapted; local items load
	 * directly into the callback. If neither field is set, nothing is requested and the callback
	 * is not invoked here.
	 */
	public void loadThumbnail(FutureCallback<Bitmap> callback) {
		if (portalItem != null) {
			ThumbnailCache.getInstance().requestThumbnail(portalItem, FutureCallbackAdapter.wrap(callback));
		} else if (localItem != null) {
			localItem.load(callback);
		}
	}

	public String getTitle() {
		// For a local item the title comes from its URL, not from a title field.
		return (portalItem != null) ? portalItem.getTitle() : (localItem != null) ? localItem.getUrl() : null;
	}

	public String getDescription() {
		return (portalItem != null) ? portalItem.getDescription() : (localItem != null) ? localItem.getDescription() : null;
	}

	public String getSnippet() {
		return (portalItem != null) ? portalItem.getSnippet() : (localItem != null) ? localItem.getSnippet() : null;
	}

	public Calendar getCreated() {
		return (portalItem != null) ? portalItem.getCreated() : (localItem != null) ? localItem.getCreated() : null;
	}

}
