/*
 * Extends SwipeableView with an AssignmentSummaryView as the top view and a leave-behind layout as
 * the bottom view. The bottom layout holds start and finish buttons plus a single text that serves
 * as the updating, acknowledge or resume control. setAssignment manages listener registration the
 * same way AssignmentSummaryView does. Both refresh and property events decide which bottom
 * controls appear and whether swiping is allowed. All clicks go to one ItemCallbacks, and direct
 * top or bottom click listeners are rejected. dismiss closes the row if needed, then slides the
 * container off to the right and fades the removal notification, reporting progress to the
 * caller's Animator listener.
 */
package com.esri.workforce.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.esri.workforce.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.Assignment;
import unnamed.AssignmentUtils;

/**
 * Layout to display Assignments that can handle swipe gestures
 */
public class AssignmentSwipeableView extends SwipeableView implements PropertyChangeListener {

    private static final String TAG2 = AssignmentSwipeableView.class.getSimpleName();

    private AssignmentSummaryView summaryView;
    private View newItemBar;
    private AssignmentSwipeableView.ItemCallbacks clickListener;

    private TextView startText;
    private TextView finishText;
    private TextView acknowledgeText;

    private View startFinishContainer;

    private Assignment assignment;
    /**
     * These fields are non-null only while a dismiss animation is running. The cancel methods
     * below clear them, and isSwiping reads them.
     */
    private ViewPropertyAnimator containerAnimator;
    private ViewPropertyAnimator notificationAnimator;

    public AssignmentSwipeableView(final Context context) {
        super(context);
    }

    public AssignmentSwipeableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AssignmentSwipeableView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public AssignmentSwipeableView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                   final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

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
     * Events are handled on the UI thread. priority recolors the new-item bar, while isCommitting
     * and read rebuild the bottom controls. status disables swiping for COMPLETED, and otherwise
     * re-enables it and rebuilds the controls.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        post(new Runnable() {
            @Override
            public void run() {
                switch (event.getPropertyName()) {
                    case "priority":
                        settle();
                        break;
                    case "isCommitting":
                        createGestureListener();
                        break;
                    case "status":
                        if (assignment.getStatus() == Assignment.AssignmentStatus.COMPLETED) {
                            setSwipeable(false);
                        } else {
                            setSwipeable(true);
                            createGestureListener();
                        }
                        break;
                    case "read":
                        createGestureListener();
                        break;
                }
            }
        });

    }

    /**
     * Both direct setters throw, so callers must go through setOnClickListener(ItemCallbacks).
     * initViews reaches the superclass setter directly to install its own top listener.
     */
    @Override
    public void setTopClickListener(final OnClickListener l) {
        throw new RuntimeException("Cannot set listener directly, use AssignmentListItemView.OnClickListener instead");
    }

    @Override
    public void setBottomClickListener(final OnClickListener l) {
        throw new RuntimeException("Cannot set listener directly, use AssignmentListItemView.OnClickListener instead");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The cast requires the top view to be an AssignmentSummaryView.
        summaryView = (AssignmentSummaryView) getTopView();
        startText = (TextView) findViewById(R.id.assignment_list_item_start_textView);
        finishText = (TextView) findViewById(R.id.assignment_list_item_finish_textView);
        acknowledgeText = (TextView) findViewById(R.id.assignment_list_item_acknowledge_textView);
        startFinishContainer = findViewById(R.id.start_finish_pause_container);
        newItemBar = findViewById(R.id.assignment_new_item_bar_view);

        // clickListener and assignment are read at click time, so the callbacks and the assignment
        // can be set after this listener is installed.
        super.setTopClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (clickListener != null) {
                    clickListener.onAssignmentClick(
                            AssignmentSwipeableView.this,
                            assignment);
                }
            }
        });
    }

    @Override
    protected View createTopView() {
        // attachToRoot is false, so the container only supplies layout params and the returned
        // view is not yet added to it.
        return LayoutInflater.from(getContext())
                .inflate(R.layout.assignment_summary_view, getTopContainerView(), false);
    }

    @Override
    protected View createBottomView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.assignment_list_item_leave_behind_view, getBottomContainerView(), false);
    }

    public void setOnClickListener(final ItemCallbacks listener) {
        clickListener = listener;
    }

    public void setRemovalString(final String string) {
        TextView tv = (TextView) findViewById(R.id.assignment_remove_notification);
        tv.setText(string);
    }

    public void setAssignment(Assignment assignment) {
        setAssignment(assignment, false);
    }

    /**
     * When shouldDismiss is true, the inherited close runs after the refresh, so the row returns
     * to its closed position showing the new data.
     */
    public void setAssignment(Assignment assignment, boolean shouldDismiss) {
        boolean attached = getWindowToken() != null;
        if (attached && this.assignment != null) {
            this.assignment.removePropertyChangeListener(this);
        }
        this.assignment = assignment;
        if (attached && assignment != null) {
            assignment.addPropertyChangeListener(this);
        }
        refresh();

        if (shouldDismiss) {
            close();
        }
    }

    /**
     * dispatchTopClick clears any offset, fade or dismiss animator left over from earlier use of
     * this row before the new assignment is shown. Completed assignments cannot be swiped. Every
     * other status gets swiping plus freshly built bottom controls.
     */
    private void refresh() {
        summaryView.setAssignment(assignment);
        dispatchTopClick();
        if (assignment.getStatus() == Assignment.AssignmentStatus.COMPLETED) {
            setSwipeable(false);
        } else {
            setSwipeable(true);
            createGestureListener();
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout. Showing the bar also recolors it to the
     * assignment's priority.
     */
    public void setNewItemBarVisible(boolean visible) {
        if (visible) {
            newItemBar.setVisibility(View.VISIBLE);
            settle();
        } else {
            newItemBar.setVisibility(View.INVISIBLE);
        }
    }

    private void settle() {
        newItemBar.setBackgroundColor(AssignmentUtils.getPriorityColor(assignment));
    }

    /**
     * createBehavior returns true when it has shown the single text control. Only when it returns
     * false are the start and finish buttons set up.
     */
    private void createGestureListener() {
        if (!createBehavior()) {
            updateStartFinishButtons();
        }
    }

    /**
     * The checks are ordered: pending changes win over critical-and-unread, which win over paused.
     * For example, a critical, unread, paused assignment with pending changes shows the updating
     * text. Once its changes are saved it shows acknowledge, and once it has been read it shows
     * resume.
     */
    private boolean createBehavior() {
        boolean result = true;
        if (assignment.hasPendingChanges()) {
            acknowledgeText.setBackgroundResource(R.color.eaf_dark_gray);
            // The updating state removes the click handler, so tapping does nothing until the
            // pending changes clear.
            acknowledgeText.setOnClickListener(null);
            acknowledgeText.setText(R.string.updating);
            acknowledgeText.setAllCaps(false);
            acknowledgeText.setVisibility(VISIBLE);
            startFinishContainer.setVisibility(GONE);
        } else if (!assignment.isRead() && assignment.getPriority() == Assignment.Priority.CRITICAL) {
            acknowledgeText.setBackgroundResource(R.color.priority_critical);
            acknowledgeText.setText(R.string.acknowledge);
            acknowledgeText.setAllCaps(true);
            acknowledgeText.setVisibility(VISIBLE);
            startFinishContainer.setVisibility(GONE);
            acknowledgeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAcknowledgeClick(AssignmentSwipeableView.this, assignment);
                    }
                }
            });
        } else if (assignment.getStatus() == Assignment.AssignmentStatus.PAUSED) {
            acknowledgeText.setBackgroundResource(R.color.not_priority_critical);
            acknowledgeText.setText(R.string.assignment_status_action_resume);
            acknowledgeText.setAllCaps(true);
            acknowledgeText.setVisibility(VISIBLE);
            startFinishContainer.setVisibility(GONE);
            // Resume is reported to onActionClick as a request for STARTED.
            acknowledgeText.setOnClickListener(createActionListener(Assignment.AssignmentStatus.STARTED));
        } else {
            // When none of the cases apply, the text is removed and the method returns false, so
            // the caller shows the start and finish buttons instead.
            acknowledgeText.setVisibility(GONE);
            result = false;
        }
        return result;
    }

    private void updateStartFinishButtons() {
        startFinishContainer.setVisibility(VISIBLE);

        // ASSIGNED offers start, and STARTED offers pause. For any other status, gesture stays
        // null, the start text keeps its previous label, and its click reports a null status to
        // onActionClick.
        Assignment.AssignmentStatus gesture = null;
        switch (assignment.getStatus()) {
            case ASSIGNED:
                gesture = Assignment.AssignmentStatus.STARTED;
                break;
            case STARTED:
                gesture = Assignment.AssignmentStatus.PAUSED;
                break;
        }

        if (gesture != null) {
            switch (gesture) {
                case STARTED:
                    startText.setText(R.string.assignment_status_action_start);
                    startText.setBackgroundResource(R.color.workforce_blue);
                    break;
                case PAUSED:
                    startText.setText(R.string.assignment_status_action_pause);
                    startText.setBackgroundResource(R.color.workforce_blue);
                    break;
            }
        }

        startText.setOnClickListener(createActionListener(gesture));
        // The finish button always requests COMPLETED, whatever the current status.
        finishText.setOnClickListener(createActionListener(Assignment.AssignmentStatus.COMPLETED));
    }

    private OnClickListener createActionListener(final Assignment.AssignmentStatus status) {
        return new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (clickListener != null) {
                    clickListener.onActionClick(AssignmentSwipeableView.this, assignment, status);
                }
            }
        };
    }

    public boolean isSwiping() {
        return containerAnimator != null || notificationAnimator != null;
    }

    /**
     * A swipeable row is first animated closed, and the dismiss animation starts when that ends. A
     * row that cannot be swiped, such as a completed one, starts the dismiss animation at once.
     */
    public void dismiss(final Animator.AnimatorListener listener) {
        if (isSwipeable()) {
            animateClose(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    startDismissAnimation(listener);
                }
            });
        } else {
            startDismissAnimation(listener);
        }
    }

    /**
     * Puts the container back at x 0 and the removal notification at full alpha, and cancels any
     * running animation on either view. It also drops both animator fields with their listeners
     * detached, so earlier dismiss callbacks cannot fire later.
     */
    public void dispatchTopClick() {
        View vg = findViewById(R.id.assignment_view_container);
        vg.animate().cancel();
        vg.clearAnimation();
        vg.setX(0);
        cancelContainerAnimation();

        vg = findViewById(R.id.assignment_remove_notification);
        vg.animate().cancel();
        vg.clearAnimation();
        vg.setAlpha(1f);
        cancelNotificationAnimation();
    }

    private void startDismissAnimation(final Animator.AnimatorListener listener) {
        dispatchTopClick();
        // After the reset, both animations start on a later pass of the message queue.
        post(new Runnable() {
            @Override
            public void run() {
                animateContainer(listener);
                animateNotification(listener);
            }
        });
    }

    /**
     * The container slides right by the view's width over 1000 ms. The caller hears about the
     * start and about a cancel from here. The end only clears this field, because the caller's end
     * comes from the notification animation.
     */
    private void animateContainer(final Animator.AnimatorListener listener) {
        containerAnimator = findViewById(R.id.assignment_view_container).animate();
        containerAnimator
                .setDuration(1000)
                .translationX(getWidth())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        listener.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        cancelContainerAnimation();
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        listener.onAnimationCancel(animation);
                        cancelContainerAnimation();
                        cancelNotificationAnimation();
                    }
                });
    }

    private void animateNotification(final Animator.AnimatorListener listener) {
        notificationAnimator = findViewById(R.id.assignment_remove_notification).animate();
        // The fade waits 1000 ms, the length of the slide, and then runs for 2000 ms. The caller's
        // onAnimationEnd therefore arrives about 3000 ms after the start, and it clears both
        // animator fields.
        notificationAnimator
                .setDuration(2000)
                .setStartDelay(1000)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        listener.onAnimationEnd(animation);
                        cancelNotificationAnimation();
                        cancelContainerAnimation();
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        listener.onAnimationCancel(animation);
                        cancelNotificationAnimation();
                        cancelContainerAnimation();
                    }
                });
    }

    /**
     * View.animate() returns the same animator each time. Detaching the listener keeps this
     * dismiss's callbacks from firing for later animations on the same view.
     */
    private void cancelNotificationAnimation() {
        if (notificationAnimator != null) {
            notificationAnimator.setListener(null);
            notificationAnimator = null;
        }
    }

    private void cancelContainerAnimation() {
        if (containerAnimator != null) {
            containerAnimator.setListener(null);
            containerAnimator = null;
        }
    }

    /**
     * Because the interface extends SwipeListener, one object can serve as both the click
     * callbacks and the swipe listener. AssignmentListItemView passes it in through
     * setOnClickListener.
     */
    public interface ItemCallbacks extends SwipeListener {
        void onAssignmentClick(final AssignmentSwipeableView view, final Assignment assignment);

        void onActionClick(final AssignmentSwipeableView view, final Assignment assignment, final Assignment.AssignmentStatus status);

        void onAcknowledgeClick(final AssignmentSwipeableView view, final Assignment assignment);
    }
}
