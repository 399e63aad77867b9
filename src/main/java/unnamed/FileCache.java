package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.esri.appframework.R;
import com.google.common.util.concurrent.FutureCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A class that asynchronously writes and reads  cache object to the disk
 */
public class FileCache<T> {

    private static final String TAG = FileCache.class.getSimpleName();

    private final TieredCache.FileSerializer<T> mFileSerializer;
    private final ExecutorService mExecutorService;
    private final String mFolderName;
    private Context mContext;

    /**
     * The basic constructor for this class
     * @param context The context of the caller
     */
    public FileCache(@NonNull Context context, String folderName, TieredCache.FileSerializer<T> fileSerializer) {
        mContext = context;
        mFolderName = folderName;
        mFileSerializer = fileSerializer;
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    //region Data Management
    /**
     * Gets the age of the file named by the key
     * @param key The key for the file
     * @return The last modified stamp of the file or 0 if not found
     */
    public long getLastModified(String key) {
        return getFile(key).lastModified();
    }

    /**
     * Reads in a new object from the disk
     * @param key The key to lookup the file
     * @param callback The callback for any data or errors
     */
    public Future<T> readAsync(final String key, final FutureCallback<T> callback) {
        final Handler handler = ThreadPools.getMainHandler();
        return mExecutorService.submit(new Callable<T>() {
            @Override
            public T call() {
                File file = getFile(key);
                if (!file.exists()) {
                    postFailure(handler, callback, new FileNotFoundException("No file found for key " + key));
                    return null;
                }

                // Read the file
                T obj = mFileSerializer.read(file);
                if (obj == null) {

                    // The file failed to deserialize properly
                    Throwable error = new IOException("The " + mFileSerializer + " was unable to deserialize the file.");
                    Log.d(TAG, "Unable to read file for " + key, error);
                    file.delete();
                    postFailure(handler, callback, error);
                    return null;
                }

                return postSuccess(handler, callback, obj);
            }
        });
    }

    /**
     * Writes the contents of the object to disk
     * @param key The key to lookup the file
     * @param obj The object to save
     * @param callback The callback for any errors, will always pass true on success
     */
    public Future<Boolean> writeAsync(final String key, final T obj, final FutureCallback<Boolean> callback) {
        final Handler handler = ThreadPools.getMainHandler();
        return mExecutorService.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File cacheDir = getCacheDirectory();

                // Make sure the cache directory exists
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        return postFailure(handler, callback, new IOException("Unable to create the cache directory"));
                    }
                }

                // Make sure the supplied file exists
                File file = getFile(key);
                File fileParent = file.getParentFile();
                if (!fileParent.exists()) {
                    if (!fileParent.mkdirs()) {
                        return postFailure(handler, callback, new IOException("Unable to create path to the file"));
                    }
                }

                // Write the file to disk
                boolean result = mFileSerializer.write(obj, file);
                return postSuccess(handler, callback, result);
            }
        });
    }

    /**
     * Checks to see if there is an object cache on disk
     * @param key The key for the file
     * @return Return whether a file exists for the given key
     */
    public boolean exists(String key) {
        return getFile( key ).exists();
    }

    /**
     * Deletes a file from disk
     * @param key The key for the file
     */
    public void delete( String key ) {
        File f = getFile( key );
        if (f.exists())
            f.delete();
    }
    //endregion

    //region Keys and helpers

    /**
     * Gets the full directory file handle for the cache
     * @return The file handle to the cache directory
     */
    @NonNull
    public File getCacheDirectory() {
        File cacheDir = mContext.getCacheDir();
        return new File( cacheDir, mFolderName );
    }

    /**
     * returns the full path handle to a file in the cache directory
     * @param key The key for the file
     * @return The file handle
     */
    @NonNull
    public File getFile( String key ) {
        return new File(getCacheDirectory(), key);
    }

    /**
     * Get the file content uri
     * @param key The key for the file
     * @return A content uri for the data
     */
    public Uri getContentUri(String key) {
        return FileProvider.getUriForFile(
                mContext,
                mContext.getString(R.string.eaf_file_provider_authority),
                getFile(key));
    }
    //endregion

    //region Helper methods

    private <R> R postSuccess(Handler handler, final FutureCallback<R> callback, final R result) {
        if (callback == null) {
            return result;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });

        return result;
    }

    private boolean postFailure(Handler handler, final FutureCallback callback, final Throwable throwable) {
        if (callback == null) {
            return false;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(throwable);
            }
        });

        return false;
    }

    //endregion

}
