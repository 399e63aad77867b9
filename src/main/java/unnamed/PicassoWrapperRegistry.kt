package unnamed

import android.content.Context
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.net.Uri

import com.squareup.picasso.Picasso

/** A registry of [PicassoWrapper]. */
object PicassoWrapperRegistry {

    private val picassoWrappers: ObservableList<PicassoWrapper> = ObservableArrayList()

    /**
     * Invokes [callback] with a newly created [PicassoWrapper] once when either:
     * 1. [addToRegistry] is `false`
     * 2. the new wrapper has been added to the registry and becomes its first entry (i.e. to guarantee a unique instance)
     */
    fun register(addToRegistry: Boolean = true, callback: (PicassoWrapper) -> Unit) {
        // Disposing removes the wrapper from the list, and that removal lets the next waiting
        // wrapper become first.
        val picassoWrapper = PicassoWrapper { picassoWrapper -> picassoWrappers.remove(picassoWrapper) }

        // The callback runs only while this wrapper sits at index 0, so one registered wrapper is
        // active at a time and later ones wait.
        fun checkWrapperList(): Boolean {
            if (picassoWrappers.firstOrNull() == picassoWrapper) {
                callback(picassoWrapper)
                return true
            }
            return false
        }

        // listener invoking the callback once the wrapper is the first one in the registry, then unregistering itself
        val wrapperListCallback = object : ObservableListCallback<ObservableList<PicassoWrapper>>() {
            override fun onItemRangeInserted(sender: ObservableList<PicassoWrapper>?, positionStart: Int, itemCount: Int) {
                if (checkWrapperList()) picassoWrappers.removeOnListChangedCallback(this)
            }

            override fun onItemRangeRemoved(sender: ObservableList<PicassoWrapper>?, positionStart: Int, itemCount: Int) {
                if (checkWrapperList()) picassoWrappers.removeOnListChangedCallback(this)
            }
        }

        if (addToRegistry) {
            with(picassoWrappers) {
                // The listener is attached before the add, so the wrapper's own insertion is
                // observed; into an empty list, the callback fires at once.
                addOnListChangedCallback(wrapperListCallback)
                add(picassoWrapper)
            }
        } else {
            // This wrapper is never in the list, so its dispose removes nothing.
            callback(picassoWrapper)
        }
    }

    class PicassoWrapper internal constructor(private val disposeCallback: (PicassoWrapper) -> Unit) : Picasso.Listener {

        companion object {
            /**
             * Shared by every wrapper: one Picasso instance and one listener collection.
             */
            private var picasso: Picasso? = null
            private var listeners: Collection<Picasso.Listener> = mutableListOf()
        }

        /**
         * Adds [listener] to the stored [listeners] and gets the shared [Picasso] instance or creates a new one using
         * the provided [context].
         */
        fun getOrCreate(context: Context, listener: Picasso.Listener? = null): Picasso {
            if (listener != null) listeners += listener
            // The application context is used so the shared instance does not hold on to a
            // shorter-lived context.
            return picasso ?: Picasso.Builder(context.applicationContext)
                    .listener(this)
                    .build()
                    .also { picasso = it }
        }

        /** Unregisters the [listener] from receiving calls to [onImageLoadFailed] and invalidates [uri]. */
        fun dispose(listener: Picasso.Listener?, uri: Uri?) {
            // The wrapper leaves the registry first, so the next wrapper's callback can run before
            // this wrapper's listener is removed.
            disposeCallback(this)

            if (listener != null) listeners -= listener
            if (uri != null) picasso?.invalidate(uri)
        }

        /** Pass request failures to the stored [listeners]. */
        override fun onImageLoadFailed(picasso: Picasso?, uri: Uri?, exception: Exception?) {
            // Every stored listener receives every failure, whatever its URI.
            listeners.forEach { it.onImageLoadFailed(picasso, uri, exception) }
        }

    }

}
