/*
 * Shows a summary frame for an Assignment: a status icon, the assignment's details in a nested
 * AssignmentView, and an icon that marks whether it has notes. The view listens for property
 * changes on its current assignment only while attached to a window. It adds itself in
 * onAttachedToWindow or setAssignment, and removes itself on detach or when the assignment is
 * replaced. Change events are posted to the view's queue, and only status and notes trigger
 * partial updates. Attaching and setAssignment both do a full refresh.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.esri.workforce.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.Assignment;
import unnamed.StringUtils;

/**
 * Displays a summary of an Assignment.
 */
public class AssignmentSummaryView extends FrameLayout implements PropertyChangeListener {

    private ImageView statusImage;
    private AssignmentView assignmentView;
    private ImageView notesImage;
    private View container;

    private Assignment assignment;

    public AssignmentSummaryView(final Context context) {
        super(context);
        initViews();
    }

    public AssignmentSummaryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AssignmentSummaryView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public AssignmentSummaryView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.assignment_summary_view_inner, this);
        statusImage = (ImageView) findViewById(R.id.assignment_item_status_image_view);
        assignmentView = (AssignmentView) findViewById(R.id.assignment_view);
        notesImage = (ImageView) findViewById(R.id.assignment_item_notes_image_view);
        container = findViewById(R.id.assignment_view_container);
    }

    /**
     * The listener is removed on detach, so re-registering here and refreshing catches up on any
     * changes made while the view was detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (assignment != null) {
            assignment.addPropertyChangeListener(this);
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (assignment != null) {
            assignment.removePropertyChangeListener(this);
        }
    }

    /**
     * Selection is passed on to the inner container so that its state-dependent drawables follow
     * the row's selected state.
     */
    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        container.setSelected(selected);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // post runs the update on the UI thread through the view's message queue, whatever thread
        // fired the event. Property names other than status and notes are ignored.
        post(new Runnable() {
            @Override
            public void run() {
                switch (event.getPropertyName()) {
                    case "status":
                        updateStatusImage();
                        break;
                    case "notes":
                        updateNotesVisibility();
                        break;
                }
            }
        });
    }

    /**
     * A non-null window token means the view is attached. The old assignment loses this listener
     * before the swap, so it stops driving this view. When the view is detached, registration
     * waits for onAttachedToWindow. The assignment must not be null, because both the registration
     * and refresh dereference it.
     */
    public void setAssignment(Assignment assignment) {
        final boolean attached = getWindowToken() != null;
        if (attached && this.assignment != null) {
            this.assignment.removePropertyChangeListener(this);
        }
        this.assignment = assignment;
        if (attached) {
            assignment.addPropertyChangeListener(this);
        }
        refresh();
    }

    private void refresh() {
        updateAssignmentView();
        updateNotesVisibility();
        updateStatusImage();
    }

    private void updateAssignmentView() {
        assignmentView.setAssignment(assignment);
    }

    /**
     * The notes icon is shown only when StringUtils.isNotEmpty accepts the notes, and it is
     * removed from layout otherwise.
     */
    private void updateNotesVisibility() {
        if (StringUtils.isNotEmpty(assignment.getNotes())) {
            notesImage.setVisibility(View.VISIBLE);
        } else {
            notesImage.setVisibility(View.GONE);
        }
    }

    private void updateStatusImage() {
        statusImage.setImageDrawable(assignment.getStatusDrawable());
    }
}
