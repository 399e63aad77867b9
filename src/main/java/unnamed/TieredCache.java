package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.LruCache;

import com.google.common.util.concurrent.FutureCallback;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public class TieredCache<K, V> {

    public interface CacheResolver<K, V> {
        public String getId(K id);
        public Future<V> fetch(K id);
    }

    public interface FileSerializer<T> {
        boolean write(T obj, File location);
        T read(File location);
    }

    // Stores the memory tiers
    private final LruCache<String, V> mMemoryCache;

    // The reference for any callbacks if the resolver supplies a future
    private final Map<K, Set<LoadCallback<V>>> mLoadingObjectCallbackMap;

    // The file cache
    private final FileCache<V> mFileCache;

    // A resolver to call if an item was not in the mem or file cache
    private final CacheResolver<K, V> mResolver;

    private final Map<K, Future<V>> mResolverFutures;

    /**
     * Constructs a new TieredCache with the given parameters
     * @param context The context for the cache to use
     * @param resolver The object that will resolve if not in the file or memory cache
     */
    public TieredCache(@NonNull Context context,
                       String folderName,
                       LruCache<String, V> memCache,
                       CacheResolver<K, V> resolver,
                       FileSerializer<V> fileSerializer) {
        mMemoryCache = memCache;
        mFileCache = new FileCache<V>(context, folderName, fileSerializer);
        mResolver = resolver;
        mLoadingObjectCallbackMap = new HashMap<>();
        mResolverFutures = Collections.synchronizedMap(new HashMap<K, Future<V>>());
    }

    public TieredCache(@NonNull Context context,
                       String folderName,
                       int memCacheSize,
                       CacheResolver<K, V> resolver,
                       FileSerializer<V> fileSerializer) {
        this(context, folderName, new LruCache<String, V>(memCacheSize), resolver, fileSerializer);
    }

    /**
     * Asynchronously puts the given object into the cache and to disk with the given name
     * @param obj The object to add
     */
    public void put(K id, V obj, FutureCallback<Boolean> callback) {
        putMemory(id, obj);
        mFileCache.writeAsync(getCacheId(id), obj, callback);
    }

    /**
     * Gets an object from either the cache, the disk cache, or resolves it
     * @param id The object to supply resolver with and a key for the object
     * @param callback Gets called with the object
     */
    public void load(K id, LoadCallback<V> callback) {
        V obj = mMemoryCache.get(getCacheId(id));
        if (obj != null) {

            // The object was found in the cache!
            if (callback != null) {
                callback.onSuccess(obj);
            }

        } else {

            // Let the object know that the load has started
            if (callback != null) {
                callback.onLoadStart();
            }

            // Add the callback to the mapping
            synchronized (mLoadingObjectCallbackMap) {
                Set<LoadCallback<V>> callbacks = mLoadingObjectCallbackMap.get(id);
                if (callbacks != null) {
                    if (callback != null) {
                        callbacks.add(callback);
                    }
                    return;
                }
                // No callbacks found in mapping, create one and put it in the mapping
                callbacks = new HashSet<>();
                if (callback != null) {
                    callbacks.add(callback);
                }
                mLoadingObjectCallbackMap.put(id, callbacks);
            }

            final String cacheId = getCacheId(id);
            if (mFileCache.exists(cacheId)) {
                // The object was in the disk cache
                mFileCache.readAsync(cacheId, new FutureCallback<V>() {
                    @Override
                    public void onSuccess(final V result) {
                        // Place this into the memory cache if we got a file cache hit
                        putMemory(id, result);
                        notifySuccess(id, result);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        // Fall back to the object creation method if unable to load from disk
                        resolve(id);
                    }
                });
            } else {
                resolve(id);
            }
        }
    }

    /**
     * Checks to see if the object with the given id exists in memory or on disk
     * @param id The id to check for
     */
    public boolean contains(K id) {
        String cacheId = getCacheId(id);
        return ( mMemoryCache.get(cacheId) != null ) || mFileCache.exists(cacheId);
    }

    /**
     * Removes an object form the memory cache and disk cache
     */
    public void remove(K id) {
        String cacheId = getCacheId(id);

        // Cancel any in-progress futures
        Future<V> future = mResolverFutures.get(id);
        if (future != null) {
            future.cancel(true);
            removeResolverFuture(id);
        }

        // Remove it from the caches
        mMemoryCache.remove(cacheId);
        mFileCache.delete(cacheId);
    }

    /**
     * Gets the last modified time of the object
     * @param id The object to look for
     * @return The last modified time of the object
     */
    public long getLastModified(K id) {
        return mFileCache.getLastModified(getCacheId(id));
    }

    /**
     * Gets the cache resolver for this cache
     * @return The cache resolver for this cache
     */
    protected CacheResolver<K, V> getResolver() {
        return mResolver;
    }

    /**
     * Gets a reference to the underlying fileCache object
     * @return The reference to the FileCache
     */
    public FileCache<V> getFileCache() {return mFileCache;}

    private void resolve(final K id) {
        final Future<V> fetchFuture = mResolver.fetch(id);
        mResolverFutures.put(id, fetchFuture);
        FutureUtils.addCallback(fetchFuture, new FutureCallback<V>() {
            @Override
            public void onSuccess(final V result) {
                // Cache the result and notify the callbacks
                final Runnable successRunnable = new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(id, result);
                        removeResolverFuture(id);
                    }
                };

                if (result != null) {
                    put(id, result, new FutureCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            successRunnable.run();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            notifyFailure(id, throwable);
                            removeResolverFuture(id);
                        }
                    });
                } else {
                    successRunnable.run();
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                notifyFailure(id, throwable);
                removeResolverFuture(id);
            }
        });
    }

    private void notifySuccess(final K id, final V object) {
        synchronized (mLoadingObjectCallbackMap) {
            Set<LoadCallback<V>> callbacks = mLoadingObjectCallbackMap.remove(id);
            if (callbacks != null) {
                for (final LoadCallback<V> cb : callbacks) {
                    cb.onSuccess(object);
                }
            }
        }
    }

    private void notifyFailure(final K id, final Throwable throwable) {
        synchronized (mLoadingObjectCallbackMap) {
            Set<LoadCallback<V>> callbacks = mLoadingObjectCallbackMap.remove(id);
            if (callbacks != null) {
                for (final LoadCallback<V> cb : callbacks) {
                    if ( throwable instanceof CancellationException ) {
                        cb.onCancelled();
                    } else {
                        cb.onFailure(throwable);
                    }
                }
            }
        }
    }

    private String getCacheId(K id) {
        String cacheId = mResolver.getId(id);
        if (cacheId == null) {
            throw new IllegalArgumentException("Cache behavior was unable to create an id for " + id.toString());
        }
        return cacheId;
    }

    private void putMemory(K id, V obj) {
        String cacheId = getCacheId(id);
        mMemoryCache.put(cacheId, obj);
    }

    final void removeResolverFuture(K id) {
        if (mResolverFutures.containsKey(id)) {
            mResolverFutures.remove(id);
        }
    }
}
