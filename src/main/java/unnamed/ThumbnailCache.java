/*
 * Caches thumbnail bitmaps for portal users, groups, items, organization info and local items, in
 * two tiers: an in-memory LruCache and files handled by TieredCache. For each object, findWrapper
 * picks a ThumbnailSource by its exact class. That source gives the cache key, the modified date
 * and the future that fetches the thumbnail bytes. The resolver decodes those bytes into a Bitmap,
 * and the codec saves and reads bitmap files. loadThumbnail first asks TieredCache for a cached
 * bitmap. It then compares the cache's last-modified time with the object's modified date, and may
 * fetch a fresh thumbnail and deliver it to the same callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.VisibleForTesting;
import android.util.LruCache;

import com.esri.appframework.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.LocalItem;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.common.base.Charsets;
import com.google.common.base.Function;
import com.google.common.hash.Hashing;
import com.google.common.util.concurrent.Futures;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Future;

/**
 * A cache for Thumbnail bitmaps.
 *
 */
public class ThumbnailCache extends TieredCache<Object, Bitmap> {

  /**
   * An interface to encapsulate the methods necessary to retrieve a thumbnail.
   *
   */
  @VisibleForTesting
  public interface ThumbnailSource<T> {
    /**
     * Compared by canonical name in findWrapper, so it must be the exact runtime class of the
     * objects this source handles.
     */
    Class getWrappedClass();
    /**
     * A null result means the cached thumbnail is never treated as current, so loadThumbnail
     * always fetches again.
     */
    Calendar getModified(T obj);
    /**
     * Used as the cache id in both tiers.
     */
    String getCacheKey(T obj);
    ListenableFuture<byte[]> fetchThumbnail(T obj);
  }

  /**
   * All five sources are created once, when the class is initialized; findWrapper searches them in
   * this order.
   */
  private static ThumbnailSource[] mWrappers;

  static {
    mWrappers = new ThumbnailSource[] {
        new PortalUserWrapper(),
        new PortalGroupWrapper(),
        new PortalItemWrapper(),
        new PortalInfoWrapper(),
        new LocalItemWrapper()
    };
  }

  /**
   * Initialize
   */
  private ThumbnailCache() {
    // AppContext must hold an application before the first getInstance call, because getString is
    // called on the returned context directly.
    super(
        AppContext.getApplicationContext(),
        AppContext.getApplicationContext().getString(R.string.eaf_thumbnail_cache_directory),
        createMemoryCache(),
        createKeySource(),
        createCodec()
    );
  }

  /**
   * For creating and exposing a singleton instance.
   */
  private static class InstanceHolder {
    /**
     * Built on the first getInstance call, when the JVM initializes this holder class; that
     * initialization runs once even with concurrent callers.
     */
    private static final ThumbnailCache INSTANCE = new ThumbnailCache();
  }

  /**
   * Returns the singleton instance.
   *
   */
  public static ThumbnailCache getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static LruCache<String, Bitmap> createMemoryCache() {
    // One fifth of the heap limit in bytes. For example, a 256 MB limit gives about 51 MB for
    // bitmaps.
    Long cacheSize = Runtime.getRuntime().maxMemory() / 5;
    return new LruCache<String, Bitmap>(cacheSize.intValue()) {

      @Override
      protected int sizeOf(String key, Bitmap value) {
        // Entries are weighed by the bitmap's byte count, so the limit above counts bytes, not
        // entries.
        return getSize(key, value);
      }

      protected int getSize(String key, Bitmap value) {
            return value.getByteCount();
      }
    };
  }

  private static TieredCache.FileSerializer<Bitmap> createCodec() {
    return new TieredCache.FileSerializer<Bitmap>() {

      @Override
      public boolean write(Bitmap o, File file) {
        return writeBitmap(o, file);
      }

      @Override
      public Bitmap read(File cached) {
        return readBitmap(cached);
      }

      public boolean writeBitmap(Bitmap bmap, File targetFile) {
        // The absolute path is passed because BitmapUtils2.saveBitmap takes a path, not a File.
        return BitmapUtils2.saveBitmap(bmap, targetFile.getAbsolutePath());
      }

      public Bitmap readBitmap(File cached) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file.
        return BitmapFactory.decodeFile(cached.getPath());
      }
    };
  }

  private static TieredCache.CacheResolver<Object, Bitmap> createKeySource() {
    return new TieredCache.CacheResolver<Object, Bitmap>() {

      @Override
      public String getId(Object portalObject) {
        // Throws IllegalArgumentException for an unsupported object type (see findWrapper).
        return findWrapper(portalObject).getCacheKey(portalObject);
      }

      @Override
      public Future<Bitmap> fetch(Object portalObject) {
        // Guava's lazyTransform runs the decode function on each get of the returned future, not
        // once when the bytes arrive.
        return Futures.lazyTransform(findWrapper(portalObject).fetchThumbnail(portalObject),
            new Function<byte[], Bitmap>() {
              @Override
              public Bitmap apply(byte[] bytes) {
                return decodeBytes(bytes);
              }

              public Bitmap decodeBytes(byte[] bytes) {
                return BitmapUtils2.decodeBitmap(bytes);
              }
            });
      }
    };
  }

  public void requestThumbnail(Object portalObject, LoadCallback<Bitmap> callback) {
    // Passes false, so a stale cached thumbnail is shown at once and a fresh one follows through
    // the same callback.
    loadThumbnail(portalObject, false, callback);
  }

    /**
     * Load a thumbnail for the given object.
     *
     * This method loads a cached thumbnail and, if the cached thumbnail is not newer than
     * the object's modification date (or there is no modification date), requests an
     * updated thumbnail.
     *
     * @param portalObject The object to get the thumbnail for.
     * @param returnOnlyCurrent Whether an outdated cached thumbnail is withheld from the callback.
     * @param callback The callback to be notified when loading is completed.
     */
    public void loadThumbnail(final Object portalObject, boolean returnOnlyCurrent, final LoadCallback<Bitmap> callback) {
        // Read once, before the load starts, so the staleness check compares against the modified
        // date as it was at call time.
        final Calendar itemLastModified = findWrapper(portalObject).getModified(portalObject);
        this.load(portalObject, new FutureCallbackAdapter<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                handleBitmap(bitmap);
            }

            public void handleBitmap(Bitmap bitmap) {
                // TieredCache's last-modified value for this object's cache entry, in
                // milliseconds.
                final long cachedModified = ThumbnailCache.this.getLastModified(portalObject);
                // Example: if the item was modified at 1000 ms and the cache entry at 900 ms, the
                // cache is not current and a fetch follows. A cache entry at 1000 ms or later is
                // current.
                boolean isCacheCurrent = itemLastModified != null && cachedModified >= itemLastModified.getTimeInMillis();

                // provide the cached bitmap if it is current or if outdated bitmaps are accepted.
                if (isCacheCurrent || !returnOnlyCurrent) {
                    // When the cache is stale and returnOnlyCurrent is false, the callback can get
                    // onSuccess twice: the cached bitmap now and the fetched one later.
                    callback.onSuccess(bitmap);
                }

                if (!isCacheCurrent) {
                    // The resolver's fetch future (the same one the cache uses) is handed to
                    // FutureUtils with the caller's callback, so the freshly decoded bitmap goes
                    // straight to the caller.
                    FutureUtils.addCallback(ThumbnailCache.this.getResolver().fetch(portalObject), callback);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }

            @Override
            public void onLoadStart() {
                callback.onLoadStart();
            }

            @Override
            public void onCancelled() {
                callback.onCancelled();
            }
        });
    }

  private static ThumbnailSource findWrapper(Object portalObject) {
    for (ThumbnailSource pow : mWrappers) {
      // Names must match exactly, so a subclass of a supported type finds no source and reaches
      // the exception below.
      if (pow.getWrappedClass().getCanonicalName().equals(portalObject.getClass().getCanonicalName())) {
          return pow;
      }
    }

    throw new IllegalArgumentException("Cannot find a PortalObjectWrapper for " + portalObject);
  }

  /**
   * PortalUser, PortalGroup, PortalItem & PortalInfo Wrappers
   */
  static class PortalUserWrapper implements ThumbnailSource {

    @Override
    public Calendar getModified(Object obj) {
      // The cast is safe only because findWrapper chose this source by the object's class.
      return getUserModified((PortalUser) obj);
    }

    @Override
    public String getCacheKey(Object obj) {
      return getUserCacheKey((PortalUser) obj);
    }

    @Override
    public ListenableFuture fetchThumbnail(Object obj) {
      return fetchUserThumbnail((PortalUser) obj);
    }

    @Override
    public Class getWrappedClass() {
      return PortalUser.class;
    }

    public Calendar getUserModified(PortalUser portalUser) {
          return portalUser.getModified();
    }

    public ListenableFuture<byte[]> fetchUserThumbnail(PortalUser portalUser) {
      return portalUser.fetchThumbnailAsync();
    }

    public String getUserCacheKey(PortalUser portalUser) {
          // Users are keyed by username.
          return portalUser.getUsername();
    }
  }

  static class PortalGroupWrapper implements ThumbnailSource {

    @Override
    public Calendar getModified(Object obj) {
      return getGroupModified((PortalGroup) obj);
    }

    @Override
    public String getCacheKey(Object obj) {
      return getGroupCacheKey((PortalGroup) obj);
    }

    @Override
    public ListenableFuture<byte[]> fetchThumbnail(Object obj) {
      return fetchGroupThumbnail((PortalGroup) obj);
    }

    @Override
    public Class getWrappedClass() {
      return PortalGroup.class;
    }

    public Calendar getGroupModified(PortalGroup portalGroup) {
          return portalGroup.getModified();
    }

    public ListenableFuture<byte[]> fetchGroupThumbnail(PortalGroup portalGroup) {
      return portalGroup.fetchThumbnailAsync();
    }

    public String getGroupCacheKey(PortalGroup portalGroup) {
          // Groups are keyed by group id.
          return portalGroup.getGroupId();
    }
  }

  static class PortalItemWrapper implements ThumbnailSource {

    @Override
    public Calendar getModified(Object obj) {
      return getItemModified((PortalItem) obj);
    }

    @Override
    public String getCacheKey(Object obj) {
      return getItemCacheKey((PortalItem) obj);
    }

    @Override
    public ListenableFuture fetchThumbnail(Object obj) {
      return fetchItemThumbnail((PortalItem) obj);
    }

    @Override
    public Class getWrappedClass() {
      return PortalItem.class;
    }

    public Calendar getItemModified(PortalItem portalGroup) {
          return portalGroup.getModified();
    }

    public ListenableFuture<byte[]> fetchItemThumbnail(PortalItem portalGroup) {
      return portalGroup.fetchThumbnailAsync();
    }

    public String getItemCacheKey(PortalItem portalGroup) {
          // Portal items are keyed by item id.
          return portalGroup.getItemId();
    }
  }

  static class PortalInfoWrapper implements ThumbnailSource {

    @Override
    public Calendar getModified(Object obj) {
      return getInfoModified((PortalInfo) obj);
    }

    @Override
    public String getCacheKey(Object obj) {
      return getInfoCacheKey((PortalInfo) obj);
    }

    @Override
    public ListenableFuture fetchThumbnail(Object obj) {
      return fetchInfoThumbnail((PortalInfo) obj);
    }

    @Override
    public Class getWrappedClass() {
      return PortalInfo.class;
    }

    public Calendar getInfoModified(PortalInfo portalInfo) {
      return portalInfo.getModified();
    }

    public ListenableFuture<byte[]> fetchInfoThumbnail(PortalInfo portalInfo) {
      // Fetches the organization's thumbnail, keyed below by organization id.
      return portalInfo.fetchOrganizationThumbnailAsync();
    }

    public String getInfoCacheKey(PortalInfo portalInfo) {
      return portalInfo.getOrganizationId();
    }
  }
    /*
     * Wrappers for LocalItem objects
     */

  static class LocalItemWrapper implements ThumbnailSource {

    private static final String TAG = LocalItemWrapper.class.getSimpleName();

    @Override
    public Calendar getModified(Object obj) {
      return getLocalModified((LocalItem) obj);
    }

    @Override
    public String getCacheKey(Object obj) {
      return getLocalCacheKey((LocalItem) obj);
    }

    @Override
    public ListenableFuture fetchThumbnail(Object obj) {
      final LocalItem localItem = (LocalItem) obj;

      return fetchLocalThumbnail(localItem);
    }

    @Override
    public Class getWrappedClass() {
      return LocalItem.class;
    }

    public Calendar getLocalModified(LocalItem portalInfo) {
      return portalInfo.getModified();
    }

    public ListenableFuture<byte[]> fetchLocalThumbnail(final LocalItem localItem) {
      return localItem.fetchThumbnailAsync();
    }

    public String getLocalCacheKey(LocalItem localItem) {
      // Local items are keyed by the MD5 hex of their path in UTF-8, so two items with the same
      // path share a cache entry.
      return Hashing.md5()
          .newHasher()
          .putString(localItem.getPath(), Charsets.UTF_8)
          .hash()
          .toString();
    }
  }
}
