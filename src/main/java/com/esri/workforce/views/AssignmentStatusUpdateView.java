/*
 * Shows a vertical panel of five AssignmentStatusView rows (start, complete, pause, decline,
 * reset), inflated from one layout. updateStatuses binds each row to a target status, with an icon
 * taken from the WorkerMapModel. It then shows all rows and hides the ones that do not apply to
 * the assignment's current status. setListener routes the four action rows through their own
 * ActionListener, but wires the reset row with a plain click listener that reports ASSIGNED.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.esri.workforce.R;

import unnamed.Assignment;
import unnamed.WorkerMapModel;

public class AssignmentStatusUpdateView extends LinearLayout {
    private AssignmentStatusView startView;
    private AssignmentStatusView completeView;
    private AssignmentStatusView pauseView;
    private AssignmentStatusView declineView;
    private AssignmentStatusView resetView;

    public AssignmentStatusUpdateView(Context context) {
        super(context);
        initViews();
    }

    public AssignmentStatusUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AssignmentStatusUpdateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public AssignmentStatusUpdateView(Context context, AttributeSet attrs, int defStyle,
                                      int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    /**
     * bindAction on the reset row installs its own click listener, which replaces the one set
     * here. Whichever of setListener and updateStatuses runs last therefore decides how a reset
     * click is handled.
     */
    public void setListener(final AssignmentStatusView.ActionListener listener) {
        startView.setListener(listener);
        completeView.setListener(listener);
        pauseView.setListener(listener);
        declineView.setListener(listener);
        resetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset is reported as a request to move the assignment back to ASSIGNED.
                listener.onActionSelected(Assignment.AssignmentStatus.ASSIGNED);
            }
        });
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.START);
        View.inflate(getContext(), R.layout.assignment_status_update_view, this);
        startView = (AssignmentStatusView) findViewById(R.id.start_assignmentStatusView);
        completeView = (AssignmentStatusView) findViewById(R.id.complete_assignmentStatusView);
        pauseView = (AssignmentStatusView) findViewById(R.id.pause_assignmentStatusView);
        declineView = (AssignmentStatusView) findViewById(R.id.decline_assignmentStatusView);
        resetView = (AssignmentStatusView) findViewById(R.id.reset_assignmentStatusView);
    }

    public void updateStatuses(WorkerMapModel itemSource, Assignment assignment) {
        startView.bindAction(itemSource, Assignment.AssignmentStatus.STARTED);
        completeView.bindAction(itemSource, Assignment.AssignmentStatus.COMPLETED);
        declineView.bindAction(itemSource, Assignment.AssignmentStatus.DECLINED);
        pauseView.bindAction(itemSource, Assignment.AssignmentStatus.PAUSED);
        resetView.bindAction(itemSource, Assignment.AssignmentStatus.ASSIGNED);
        // Rows are reused across calls, so every row is made visible again before the switch hides
        // some. Without this, a row hidden for an earlier status would stay hidden.
        startView.setVisibility(VISIBLE);
        completeView.setVisibility(VISIBLE);
        declineView.setVisibility(VISIBLE);
        pauseView.setVisibility(VISIBLE);
        resetView.setVisibility(VISIBLE);

        // For ASSIGNED, pause and reset are hidden. For STARTED, only start is hidden. For PAUSED,
        // pause is hidden and start is relabelled as resume. For COMPLETED, only reset stays
        // visible. Any other status, such as DECLINED, leaves all five rows visible. The resume
        // label does not persist, because bindAction at the top of the next call sets the start
        // label again.
        switch (assignment.getStatus()) {
            case ASSIGNED:
                pauseView.setVisibility(GONE);
                resetView.setVisibility(GONE);
                break;
            case STARTED:
                startView.setVisibility(GONE);
                break;
            case PAUSED:
                pauseView.setVisibility(GONE);
                startView.setText(R.string.assignment_status_action_resume);
                break;
            case COMPLETED:
                pauseView.setVisibility(GONE);
                startView.setVisibility(GONE);
                completeView.setVisibility(GONE);
                pauseView.setVisibility(GONE);
                declineView.setVisibility(GONE);
                break;
        }
    }

}
