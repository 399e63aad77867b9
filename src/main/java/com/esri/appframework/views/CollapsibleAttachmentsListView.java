/*
 * Shows a feature's attachments in a list inside a collapsible section whose title carries the
 * attachment count. setAttachments sets the title and visibility from the new collection, hands
 * the feature and attachments to the recycler view, then hooks an adapter observer. After that,
 * inserts, removals and full changes on the adapter rerun the same title and visibility update
 * through refreshState. When the count is zero the whole view is hidden.
 */
package com.esri.appframework.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.appframework.R;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import java.util.Collection;

import unnamed.BaseItemAdapter;

public class CollapsibleAttachmentsListView extends FrameLayout {
    private CollapsibleView mCollapsibleView;
    private AttachmentsRecyclerView mRecyclerView;

    /**
     * Created once per view and reused, so the same instance can be unregistered and registered
     * again on each setAttachments call.
     */
    private RecyclerView.AdapterDataObserver mDataObserver;

    public CollapsibleAttachmentsListView(Context context) {
        super(context);
        initView();
    }

    public CollapsibleAttachmentsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollapsibleAttachmentsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CollapsibleAttachmentsListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.eaf_attachments_view, this);
        mCollapsibleView = (CollapsibleView) findViewById(R.id.eaf_attachments_collapsibleView);
        mRecyclerView = (AttachmentsRecyclerView) findViewById(R.id.eaf_attachments_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Range-change and move notifications are not overridden, so only inserts, removals and
        // full changes refresh the count-based title and visibility.
        mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refreshState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refreshState();
            }
        };
    }

    /**
     * Returns the attachments recycler view.
     * @return The attachments recycler view.
     */
    @NonNull
    public AttachmentsRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @NonNull
    public CollapsibleView getCollapsibleView() {
        return mCollapsibleView;
    }

    /**
     * Update the adapter's items.
     * @param feature The feature that owns the attachments.
     * @param attachments The updated attachments.
     */
    public void setAttachments(ArcGISFeature feature, Collection<Attachment> attachments) {
        // attachments must be non-null, since its size is read before anything else. Example:
        // three attachments give a title from the plural resource with 3 as both quantity and
        // format argument, and the view becomes VISIBLE.
        int size = attachments.size();
        setupTitle(size);
        setupVisibility(size);
        mRecyclerView.setAttachments(feature, attachments);
        registerAdapterObserver();
    }

    private void refreshState() {
        // Reads the count from the adapter rather than a saved value, so edits made straight to
        // the adapter are reflected too.
        int itemCount = mRecyclerView.getAdapter().size();
        setupTitle(itemCount);
        setupVisibility(itemCount);
    }

    private void setupTitle(int size) {
        // An empty list hides the whole view and keeps the previous title, since the title cannot
        // be seen while hidden.
        if (size == 0) {
            setVisibility(GONE);
        } else {
            String attachmentsTxt = getResources().getQuantityString(R.plurals.eaf_attachments_count, size, size);
            mCollapsibleView.setTitle(attachmentsTxt);
        }
    }

    private void setupVisibility(int size) {
        if (size == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    private void registerAdapterObserver() {
        BaseItemAdapter adapter = mRecyclerView.getAdapter();
        // Removing the observer first means repeated setAttachments calls leave a single
        // registration; the IllegalStateException raised when it was not yet registered, as on the
        // first call, is ignored.
        try {
            adapter.unregisterAdapterDataObserver(mDataObserver);
        } catch (IllegalStateException ex) {}
        adapter.registerAdapterDataObserver(mDataObserver);
    }
}
