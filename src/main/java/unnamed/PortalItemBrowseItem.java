/*
 * Wraps a portal item as a browse item and a NamedItem. Most getters return null while no portal
 * item is held, and the type is always WEBMAP; state, source and capability keep their initial
 * IDLE, CLOUD and NONE. Identity in equals, hashCode and getKey is the portal item id. restoreItem
 * rebuilds the wrapped item from a saved id by querying the active account's portal and reports to
 * the callback through the main handler. The returned PortalItemFuture lets a caller block until
 * both the query and the handling of its result have finished. getSize and load expect a portal
 * item to be present.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalQueryParameters;
import com.esri.arcgisruntime.portal.PortalQueryResultSet;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Adapts a {@link PortalItem} to {@link BrowseItem}
 */
public class PortalItemBrowseItem extends BrowseItem implements NamedItem, BrowseItemRestorer.RestorableItem {

	private static final String TAG = PortalItemBrowseItem.class.getSimpleName();
	private PortalItem mPortalItem;
	private State mState = State.IDLE;
	private Source mSource = Source.CLOUD;
	private Capability mCapability = Capability.NONE;

	public PortalItemBrowseItem(@NonNull PortalItem item) {
		this();
		mPortalItem = item;
	}

	/**
	 * An instance made here stays uncached, since isCached is false, until restoreItem stores a
	 * portal item.
	 */
	public PortalItemBrowseItem() {

	}

	public PortalItem getPortalItem() {
		return mPortalItem;
	}

	@Override
	public long getSize() {
		return mPortalItem.getSize();
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public Source getSource() {
		return mSource;
	}

	@Override
	public Capability getCapability() {
		return mCapability;
	}

	@Override
	public MapType getType() {
		return MapType.WEBMAP;
	}

	@Override
	public String getId() {
		return mPortalItem == null ? null : mPortalItem.getItemId();
	}

	@Override
	public String getOwner() {
		return mPortalItem == null ? null : mPortalItem.getOwner();
	}

	@Override
	public String getSnippet() {
		return mPortalItem == null ? null : mPortalItem.getSnippet();
	}

	@Override
	public String getDescription() {
		return mPortalItem == null ? null : mPortalItem.getDescription();
	}

	/**
	 * Returns the title; BrowseItemRenderer shows this value as the row title.
	 */
	@Override
	public String getUrl() {
		return mPortalItem == null ? null : mPortalItem.getTitle();
	}

	@Override
	public void load(FutureCallback<Bitmap> listener) {
		// The shared thumbnail cache fetches the image, and the renderer's callback is wrapped to
		// the cache's callback type.
		ThumbnailCache.getInstance().requestThumbnail(mPortalItem, FutureCallbackAdapter.wrap(listener));
	}

	@Override
	public boolean isCached() {
		return mPortalItem != null;
	}

	@Override
	public Calendar getModified() {
		return mPortalItem == null ? null : mPortalItem.getModified();
	}

	@Override
	public Calendar getCreated() {
		return mPortalItem == null ? null : mPortalItem.getCreated();
	}

	@Override
	public String getKey() {
		return mPortalItem != null ? mPortalItem.getItemId() : null;
	}

	/**
	 * Equal only when both objects have the same class and a non-null, matching item id, so two
	 * distinct uncached items are never equal. hashCode uses 0 for a null id, which stays
	 * consistent with this.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		PortalItemBrowseItem that = (PortalItemBrowseItem)o;

		String thatId = that.mPortalItem != null ? that.mPortalItem.getItemId() : null;
		String thisId = mPortalItem == null ? null : mPortalItem.getItemId();
		return thisId != null && thisId.equals(thatId);

	}

	@Override
	public int hashCode() {
		return getId() != null ? getId().hashCode() : 0;
	}

	/**
	 * With no active account or portal, the callback gets the error on the calling thread and null
	 * is returned. Otherwise every outcome is posted to the main handler and a future is returned.
	 */
	@Override
	public Future<BrowseItem> restoreItem(@NonNull String keyValue,
			@NonNull Context context,
			final BrowseItemRestorer.RestoreCallback callback) {

		/*
		 * The key value is the portal item id; query the portal with it to
		 * re-create the PortalItem
		 */
		final PortalItemFuture itemFuture = new PortalItemFuture();

		final Portal portal;
		final PortalAccount account = AccountManager2.getInstance().getActiveAccount();
		if (account == null) {
			callback.onError(new Exception("Unable to get active account"));
			return null;
		} else {
			portal = account.getPortal();
		}

		if (portal == null) {
			callback.onError(new Exception("Unable to get portal from account"));
			return null;
		}

		final Handler handler = ThreadPools.getMainHandler();

		PortalQueryParameters params = new PortalQueryParameters();
		params.setQueryForItemWithId(keyValue);
		ListenableFuture<PortalQueryResultSet<com.esri.arcgisruntime.portal.PortalItem>> listenableFuture = portal
				.findItemsAsync(params);

		FutureUtils.addCallback(listenableFuture,
				new FutureCallback<PortalQueryResultSet<com.esri.arcgisruntime.portal.PortalItem>>() {
					@Override
					public void onSuccess(
							PortalQueryResultSet<com.esri.arcgisruntime.portal.PortalItem> queryResultSet) {

						handleResults(queryResultSet);

					}

					public void handleResults(
							PortalQueryResultSet<com.esri.arcgisruntime.portal.PortalItem> queryResultSet) {
						List<com.esri.arcgisruntime.portal.PortalItem> list = queryResultSet
								.getResults();
						if (list == null || list.isEmpty()) {
							Throwable throwable = new Throwable("Unable to get portal item");
							itemFuture.setThrowable(throwable);
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onError(throwable);
								}
							});
							return;
						}
						// The query is by id, so only the first result is used; an empty or null
						// first result becomes an error.
						final com.esri.arcgisruntime.portal.PortalItem portalItem = list.get(0);

						if (portalItem == null) {
							Throwable throwable = new Throwable("Unable to get portal item");
							itemFuture.setThrowable(throwable);
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onError(throwable);
								}
							});
							return;
						}

						// Assigned before setHandled, because the latch release makes the new item
						// visible to a thread waiting in getItem.
						mPortalItem = portalItem;
						itemFuture.setHandled();

						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onRestored(PortalItemBrowseItem.this);
							}
						});
					}

					@Override
					public void onFailure(Throwable t) {
						Log.e(TAG, "recreate: onFailure: ", t);
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onError(t);
							}
						});
					}
				});

		itemFuture.setResultFuture(listenableFuture);
		return itemFuture;
	}

	@Override
	public String toString() {
		return mPortalItem == null ? super.toString() : mPortalItem.getName();
	}

	/**
	 * cancel, isCancelled and isDone delegate to the query future. get waits for the query and
	 * then for the latch, throws ExecutionException for a recorded throwable, and otherwise
	 * returns the enclosing item.
	 */
	public class PortalItemFuture implements Future<BrowseItem> {

		private Future<PortalQueryResultSet<com.esri.arcgisruntime.portal.PortalItem>> mPortalQueryResultSetFuture;
		private Throwable mThrowable;
		/**
		 * Released once per restore, by either setThrowable or setHandled.
		 */
		private final CountDownLatch mHandled = new CountDownLatch(1);

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return mPortalQueryResultSetFuture.cancel(mayInterruptIfRunning);
		}

		@Override
		public boolean isCancelled() {
			return mPortalQueryResultSetFuture.isCancelled();
		}

		@Override
		public boolean isDone() {
			return mPortalQueryResultSetFuture.isDone();
		}

		@Override
		public BrowseItem get() throws InterruptedException, ExecutionException {
			return getItem();
		}

		@Override
		public BrowseItem get(long timeout, @NonNull TimeUnit unit)
				throws InterruptedException, ExecutionException, TimeoutException {
			return getItem(timeout, unit);
		}

		/**
		 * The recorded throwable is checked after the query and its result handling end. The query
		 * result itself is discarded.
		 */
		public BrowseItem getItem() throws InterruptedException, ExecutionException {
			// Throws ExecutionException itself when the query future failed.
			mPortalQueryResultSetFuture.get();
			mHandled.await();
			checkThrowable();
			return PortalItemBrowseItem.this;
		}

		public BrowseItem getItem(long timeout, @NonNull TimeUnit unit)
				throws InterruptedException, ExecutionException, TimeoutException {
			// The timeout applies to each wait separately. A 5-second timeout can therefore block
			// for about 10 seconds in total.
			mPortalQueryResultSetFuture.get(timeout, unit);
			if (!mHandled.await(timeout, unit)) {
				throw new TimeoutException();
			}
			checkThrowable();
			return PortalItemBrowseItem.this;
		}

		private void setResultFuture(
				Future<PortalQueryResultSet<com.esri.arcgisruntime.portal.PortalItem>> listenableFuture) {
			mPortalQueryResultSetFuture = listenableFuture;
		}

		private void setThrowable(Throwable throwable) {
			// Set before the countdown, so any thread released by the latch sees the throwable.
			mThrowable = throwable;
			mHandled.countDown();
		}

		private void setHandled() {
			mHandled.countDown();
		}

		private void checkThrowable() throws ExecutionException {
			if (mThrowable != null) {
				throw new ExecutionException(mThrowable);
			}
		}
	}
}
