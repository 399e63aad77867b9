/*
 * Callback for a finished load, receiving a list of LoadResult values, each pairing a data source
 * with the error, if any, from loading it.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

public interface DataProviderListener {

    void onDataLoaded(List<LoadResult> loadResults);

    class LoadResult {
        @NonNull
        private final ItemCollection<?> mDataSource;

        /**
         * Null when the load succeeded; hasError tests only this field.
         */
        private final Throwable mThrowable;

        public LoadResult(@NonNull ItemCollection<?> dataSource, Throwable throwable) {
            mDataSource = dataSource;
            mThrowable = throwable;
        }

        @NonNull
        public ItemCollection<?> getDataSource() {
            return mDataSource;
        }

        public boolean hasError() {
            return mThrowable != null;
        }
    }
}
