/*
 * Provides a vertical list row that inflates an inner layout holding an AssignmentSwipeableView
 * and a ProjectFeatureProgressBar. It forwards click, swipe, new-item-bar and assignment calls to
 * the swipeable view. The two-argument setAssignment also tells the progress bar which assignment
 * properties to watch, then hands it the assignment. Every constructor calls initViews, so both
 * child fields are filled before any setter can run.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.esri.workforce.R;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.Assignment;

/**
 * Displays an Assignment in the App's list.
 */
public class AssignmentListItemView extends LinearLayout {

    private AssignmentSwipeableView swipeableView;
    private ProjectFeatureProgressBar progressBar;

    public AssignmentListItemView(Context context) {
        super(context);
        initViews();
    }

    public AssignmentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AssignmentListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AssignmentListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The layout is inflated straight into this view, so findViewById finds its children here. If
     * the layout lacks either id, findViewById returns null and the forwarding methods below would
     * throw.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.assignment_list_item_view_inner, this);
        swipeableView = (AssignmentSwipeableView) findViewById(R.id.assignment_swipeable_view);
        progressBar = (ProjectFeatureProgressBar) findViewById(R.id.assignment_committing_progress_bar);
    }

    public void setOnClickListener(final AssignmentSwipeableView.ItemCallbacks itemCallbacks) {
        swipeableView.setOnClickListener(itemCallbacks);
    }

    public void setSwipeListener(final SwipeableView.SwipeListener listener) {
        swipeableView.setSwipeListener(listener);
    }

    public void setNewItemBarVisible(boolean visible) {
        swipeableView.setNewItemBarVisible(visible);
    }

    /**
     * Only the swipeable view is updated here, with shouldDismiss false. The progress bar keeps
     * whatever properties and feature an earlier two-argument call gave it.
     */
    public void setAssignment(Assignment assignment) {
        swipeableView.setAssignment(assignment, false);
    }

    public void setAssignment(Assignment assignment, boolean shouldDismiss) {
        swipeableView.setAssignment(assignment, shouldDismiss);
        // The status property is always watched, and read is watched only for critical
        // assignments. For example, a CRITICAL assignment gives ["status", "read"], while any
        // other priority gives ["status"].
        Collection<String> properties = new ArrayList<String>();
        properties.add("status");

        if (assignment.getPriority() == Assignment.Priority.CRITICAL) {
            properties.add("read");
        }

        progressBar.setPropertiesForProgressIndication(properties);
        progressBar.setProjectFeature(assignment);
    }

    public AssignmentSwipeableView getAssignmentSwipeView() {
        return swipeableView;
    }
}
