/*
 * Drives a RecyclerView from a list of view models through data binding. Each model's layout
 * resource ID is its view type, and binding sets the model as a binding variable on the row.
 * setViewModels hops to the main thread and snapshots the current list and a generation counter.
 * It then computes a DiffUtil diff on a background executor and posts back to install a copy of
 * the new list and dispatch the updates. A result is dropped if a newer submission has reached the
 * main thread by then.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class ViewModelAdapter extends RecyclerView.Adapter {

    private static final String TAG = ViewModelAdapter.class.getSimpleName();
    private List<? extends BaseViewModel> mViewModels;
    /**
     * Bound to the main looper, so posted work runs on the main thread whatever thread calls
     * setViewModels.
     */
    private Handler mHandler;
    // Incremented on the main thread for each submitted list; only the latest diff is applied.
    private int mGeneration;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        bindItem((DataBindingViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewModelAdapter( List<? extends BaseViewModel> viewModels ) {
        this.mViewModels = viewModels;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sets view models on this adapter.
     *
     * @param viewModels The view models to apply.
     */
    public void setViewModels( final List<? extends BaseViewModel> viewModels ) {

        // Run the new view models through DiffUtil to find the diff and dispatch the diff updates. This
        // is run on the multithreadexecutor.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: submissions A then B get generations 1 and 2; if A's diff returns after
                // B was posted, 1 != 2 and it is dropped, and B's diff, taken against the list
                // before A, is applied.
                final int generation = ++mGeneration;
                final List<? extends BaseViewModel> oldViewModels = mViewModels;
        // Only calculateDiff runs on the executor; every read and write of adapter state stays on
        // the main thread.
        ThreadPools.getMultipleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Diffs off the main thread against mViewModels as read on the main thread at
                // submission. true enables move detection.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ViewModelDiffCallback(oldViewModels, viewModels), true);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer submission supersedes this diff.
                        if (generation != mGeneration) {
                            return;
                        }
                        if (viewModels != null) {
                            // keep a copy so later changes to the caller's list don't affect the adapter
                            mViewModels = Lists.newArrayList(viewModels);
                        } else {
                            mViewModels = Collections.emptyList();
                        }

                        // mViewModels must already hold the new list when updates are dispatched,
                        // so the counts RecyclerView sees afterwards agree with the diff.
                        diffResult.dispatchUpdatesTo(ViewModelAdapter.this);
                    }
                });
            }
        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mViewModels != null ? mViewModels.size() : 0;
    }

    @Override
    public int getItemViewType( int position ) {
        final BaseViewModel baseViewModel = mViewModels.get(position);
        // The layout resource ID doubles as the view type, which createItemViewHolder inflates
        // directly.
        return baseViewModel.getLayoutResId();
    }

    public BaseViewModel getViewModel( int position ) {
        return mViewModels.get(position);
    }

    @UiThread
    public DataBindingViewHolder createItemViewHolder( ViewGroup parent, int viewType ) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to parent; RecyclerView attaches the row itself.
        final ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, viewType, parent, false);
        return new DataBindingViewHolder(binding.getRoot());
    }

    public void bindItem( DataBindingViewHolder holder, int position ) {
        final BaseViewModel baseViewModel = mViewModels.get(position);
        holder.getBinding().setVariable(BindingKeys.viewModel, baseViewModel);
        // Applies bindings immediately so the row shows this model during the current bind rather
        // than on a later frame.
        holder.getBinding().executePendingBindings();
    }


    /**
     * Class that is used by <code>DiffUtil</code> to compare the old and new view models.
     */
    class ViewModelDiffCallback extends DiffUtil.Callback {

        /**
         * Lists captured at submission; either may be null, which the size and lookup methods
         * treat as empty.
         */
        private List<? extends BaseViewModel> mOldViewModels;
        private List<? extends BaseViewModel> mNewViewModels;

        public ViewModelDiffCallback( List<? extends BaseViewModel> oldViewModels, List<? extends BaseViewModel> newViewModels ) {
            this.mOldViewModels = oldViewModels;
            this.mNewViewModels = newViewModels;
        }

        @Override
        public int getOldListSize() {
            return mOldViewModels != null ? mOldViewModels.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewViewModels != null ? mNewViewModels.size() : 0;
        }

        @Override
        public boolean areItemsTheSame( int oldItemPosition, int newItemPosition ) {
            final BaseViewModel oldItem = getItemAt(oldItemPosition, mOldViewModels);
            final BaseViewModel newItem = getItemAt(newItemPosition, mNewViewModels);

            return Preconditions.equal(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame( int oldItemPosition, int newItemPosition ) {
            // The content check repeats the item check, so a matched pair never yields a change
            // notification, only inserts, removes and moves.
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }

        private BaseViewModel getItemAt( int position, List<? extends BaseViewModel> collection ) {
            // A null list or a position past its end yields null rather than an exception.
            if (collection == null || collection.size() <= position) {
                return null;
            }

            return collection.get(position);

        }

    }
}
